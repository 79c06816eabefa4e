/*
 * Callback that passes the clicked View on to the implementer.
 */
package com.beldalin.th.common.views.interf;

import android.view.View;

/**
 * 点击事件回调
 */

public interface E6OnClickListener {
    void onClick(View view);
}
