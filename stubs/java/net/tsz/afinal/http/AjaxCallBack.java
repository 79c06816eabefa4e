/* Stand-in for the afinal library (not served by any registry): written from this app's calls. */
package net.tsz.afinal.http;

/**
 * Result of a {@link net.tsz.afinal.FinalHttp} request, always called on the main thread.
 * Both methods do nothing by default, so subclasses may call super.
 *
 * @param <T> the result type: String for post, File for download
 */
public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    /**
     * @param t      the cause
     * @param strMsg a short message (the HTTP status line or the exception message)
     */
    public void onFailure(Throwable t, String strMsg) {
    }
}
