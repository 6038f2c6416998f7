/*
 * Adapts a list of strings, used here as province short names, to grid cells that each show one
 * string. Cells are reused when the grid offers one. There is no holder, so the TextView is looked
 * up on every getView call.
 */
package cn.zenteria.mobile.zhongnan.activity.seachcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;

import java.util.List;

/**
 * 车牌省份简称（网格），每项一个文字
 */
public class ProvinceAdapter extends SampleBaseAdapter {

    private List<String> listData;

    public ProvinceAdapter(Context context, List<String> listData) {
        super(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is inflated only when there is none to reuse. The item layout's root
            // layout_* attributes are not applied because the parent passed is null.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sel_province_item_layout, null);
        }
        // Runs on both new and recycled views, so each reused cell gets the text for its current
        // position.
        TextView nameTv = (TextView) convertView.findViewById(R.id.province_item_name_tv);
        nameTv.setText(listData.get(position));
        return convertView;
    }
}
