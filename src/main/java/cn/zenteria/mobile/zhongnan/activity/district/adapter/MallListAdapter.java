/*
 * Feeds a grid of malls in which each cell shows a mall's logo, loaded through the shared image
 * loader, and the mall's name. New cells are inflated once and carry a ViewHolder in their tag, so
 * a recycled cell skips the view lookups. The adapter keeps a reference to the caller's list
 * rather than a copy, so changes to that list show after the owner calls notifyDataSetChanged.
 */
package cn.zenteria.mobile.zhongnan.activity.district.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;

import java.util.List;

/**
 * 商场列表（网格）：每项显示商场 logo 和名称
 */
public class MallListAdapter extends SampleBaseAdapter {

    private List<MallInfoEntity> list;

    public MallListAdapter(Context context, List<MallInfoEntity> list) {
        super(context);
        this.list = list;
        // Replaces the options that the base constructor chose, so a loading logo or an empty logo
        // URL shows the default_image_m placeholder.
        setImageOptionsM();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means any layout_* attributes on the item layout's root
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_market_gv_item, null);
            viewHolder.picIv = (ImageView) convertView.findViewById(R.id.market_list_item_pic_iv);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.market_list_item_name_tv);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always comes from the branch above, so its tag is this adapter's
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MallInfoEntity info = list.get(position);
        // Until the image arrives, and for an empty URL, the cell shows the placeholder from
        // mOptions.
        mImageLoader.displayImage(info.getLogoImageUrl(), viewHolder.picIv, mOptions);
        viewHolder.nameTv.setText(info.getName());
        return convertView;
    }

    private class ViewHolder {
        public ImageView picIv;
        public TextView nameTv;
    }
}
