// Stand-in for the mall backend's page object (the library's PageEntity: same keys).
package mserver;

import java.util.ArrayList;
import java.util.List;

public class Page {
    public List<Object> list;
    public int pageIndex, pageSize, totalPage, totalCount, nextPage;
    public boolean lastPage;

    public static Page of(List<?> all, int pageIndex, int pageSize) {
        Page p = new Page();
        p.pageIndex = Math.max(1, pageIndex);
        p.pageSize = pageSize < 1 ? 10 : pageSize;
        p.totalCount = all.size();
        p.totalPage = (p.totalCount + p.pageSize - 1) / p.pageSize;
        p.lastPage = p.pageIndex >= p.totalPage;
        p.nextPage = p.lastPage ? p.pageIndex : p.pageIndex + 1;
        int from = Math.min(all.size(), (p.pageIndex - 1) * p.pageSize);
        p.list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + p.pageSize)));
        return p;
    }
}
