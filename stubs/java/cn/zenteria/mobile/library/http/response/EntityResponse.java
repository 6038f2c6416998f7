// Replaces the maker's HTTP library reply wrapper (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http.response;

public class EntityResponse<T> {

    private T object;

    public T getObject() {
        return object;
    }
}
