package com.beldalin.th.store.presenter;

import com.beldalin.th.store.view.reverse.IReverseOrderSaveView;

/**
 * Holds only its view. It makes no requests.
 */
public class ReverseOrderSavePresenter {
    private IReverseOrderSaveView iView;

    public ReverseOrderSavePresenter(IReverseOrderSaveView iView) {
        this.iView = iView;
    }

}
