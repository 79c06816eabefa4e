/* Stand-in for Android-PickerView (time picker widget, not served by the configured registries): called whenever the shown time changes. */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
