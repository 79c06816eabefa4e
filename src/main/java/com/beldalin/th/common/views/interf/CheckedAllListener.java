/*
 * Callback that hands the implementer a SparseBooleanArray of per-item selection states.
 */
package com.beldalin.th.common.views.interf;

import android.util.SparseBooleanArray;

//选择所有item的接口
public interface CheckedAllListener {
    void CheckAll(SparseBooleanArray isSelected);
}
