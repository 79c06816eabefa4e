/* Stand-in for Android-PickerView (time picker widget, not served by the configured registries): called with the chosen time. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
