/*
 * Holds a store child row's views, kept in the row's tag by StoreEpLvAdapter so recycled rows skip
 * the lookups.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    public ImageView img;
    public ImageView groupBuyingIv;
    public ImageView couponsIv;
    public TextView txt;
    public TextView noActivityTv;
    public TextView mTvDes;
}
