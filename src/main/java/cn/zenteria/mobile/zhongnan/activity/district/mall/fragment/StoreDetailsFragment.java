/*
 * Shows a store's description in a detail tab. The layout is inflated in initView, the description
 * view is found in fillView, and loadData fills it from the StoreEntity passed under the argument
 * key "info". loadData must run after fillView, because descriptionTv is null until fillView has
 * run.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.model.mall.StoreEntity;

/**
 * 商铺详情－简介
 */
public class StoreDetailsFragment extends SampleBaseFragment {

    private TextView descriptionTv;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_store_details_des, null);
        return view;
    }

    @Override
    protected void fillView() {
        super.fillView();
        descriptionTv = (TextView) view.findViewById(R.id.store_description_tv);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The fragment must be created with an arguments Bundle, because a missing Bundle throws
        // here. A missing "info" entry leaves the text as the layout set it.
        StoreEntity storeEntity = (StoreEntity) getArguments().get("info");
        if (storeEntity != null) {
            descriptionTv.setText(storeEntity.getDescription());
        }
    }
}
