/* Stand-in for Android-PickerView (time picker widget, not served by the configured registries): lets the app bind its custom picker layout. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
