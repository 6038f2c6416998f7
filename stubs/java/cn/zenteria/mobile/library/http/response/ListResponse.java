// Replaces the maker's HTTP library reply wrapper (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http.response;

import java.util.List;

public class ListResponse<T> {

    private List<T> items;

    private long time;

    public List<T> getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }
}
