/*
 * View contract for version checks: supplies the local version and receives parsed version info,
 * and also offers loading dialog, toast and context support.
 */
package com.beldalin.th.common.views.update;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

public interface IUpdateVersionView extends ILoadingDialog, IShowToast, IContextSupport {
    String getLocalVersion();
    void saveVersionInfo(VersionBean versionBean);
}
