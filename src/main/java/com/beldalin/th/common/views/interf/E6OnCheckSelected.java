/*
 * Callback that passes a compound button and its new checked state to the implementer.
 */
package com.beldalin.th.common.views.interf;

import android.widget.CompoundButton;

/**
 * 复选框选中回调监听
 */

public interface E6OnCheckSelected {
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
