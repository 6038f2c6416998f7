/*
 * Holds a store group row's title and arrow views, kept in the row's tag by StoreEpLvAdapter.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {
    public ImageView img;
    public TextView txt;
}
