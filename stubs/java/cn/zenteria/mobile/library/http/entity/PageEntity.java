// Replaces the maker's HTTP library page entity (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http.entity;

import java.util.List;

public class PageEntity<T> {

    private List<T> list;

    private int pageSize;

    private int totalPage;

    private int nextPage;

    private boolean lastPage;

    public List<T> getList() {
        return list;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
