package cn.zenteria.mobile.zhongnan.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子 View 缓存：以 SparseArray 存在行 View 的 tag 中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
