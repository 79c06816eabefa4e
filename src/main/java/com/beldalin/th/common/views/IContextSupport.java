/*
 * Exposes the Context of the current screen to code holding only this interface.
 */
package com.beldalin.th.common.views;

import android.content.Context;

/**
 * 提供当前界面的Context
 */
public interface IContextSupport {
    Context getViewContext();
}
