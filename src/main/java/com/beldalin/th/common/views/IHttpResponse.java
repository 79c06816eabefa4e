/*
 * Callback pair receiving an HTTP call's outcome as a response string or an error string.
 */
package com.beldalin.th.common.views;

public interface IHttpResponse {

    public void onSuccess(String response);

    public void onFailure(String error);
}
