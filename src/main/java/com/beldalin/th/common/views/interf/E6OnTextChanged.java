/*
 * Callback that delivers an int id together with the changed text string.
 */
package com.beldalin.th.common.views.interf;

/**
 * 输入框
 */

public interface E6OnTextChanged {
    void onTextChanged(int id,String s);
}
