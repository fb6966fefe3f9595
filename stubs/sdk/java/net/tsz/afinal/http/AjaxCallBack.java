package net.tsz.afinal.http;

/**
 * Stand-in for the afinal HTTP library: the callback of one request. FinalHttp calls these on the
 * main thread; onSuccess gets the response body text.
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
