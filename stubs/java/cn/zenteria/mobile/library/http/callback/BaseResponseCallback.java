// Replaces the maker's HTTP library callback (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http.callback;

import cn.zenteria.mobile.library.http.exception.HttpUtilsException;

public abstract class BaseResponseCallback<T> {

    /** Called once on the main thread: e == null and result set on success, e set on failure. */
    public abstract void onCompleted(HttpUtilsException e, T result);
}
