// Replaces the maker's HTTP library reply wrapper (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http.response;

import cn.zenteria.mobile.library.http.entity.PageEntity;

public class PageResponse<T> {

    private PageEntity<T> page;

    public PageEntity<T> getPage() {
        return page;
    }
}
