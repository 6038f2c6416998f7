/*
 * Shows a two-row list of group-buying links for one store and opens the tapped link in
 * WebViewActivity. loadData reads the StoreEntity passed under the "info" argument and keeps its
 * two URLs. It then builds one map per row from the label array and picArr, which a SimpleAdapter
 * binds to the row layout. onItemClick maps row positions 0 and 1 to those stored URLs. fillView
 * must run before setListener and loadData, since both use listView.
 */
package cn.zenteria.mobile.zhongnan.activity.district.mall.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.model.mall.StoreEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGroupBuyingFragment extends SampleBaseFragment implements
        AdapterView.OnItemClickListener {

	private StoreEntity storeEntity;

    private ListView listView = null;
    /**
     * Row icons kept in step with the label array in loadData: icon i goes with label i, so both
     * arrays need the same length and order.
     */
    private int[] picArr = {R.drawable.iv_meituan_ic, R.drawable.iv_dazhongdianping_iv};

    private String meiTuanUrl;
    private String daZhongDianPingUrl;


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_store_details_groupbuying,
                null);

        return view;
    }

    @Override
    protected void fillView() {
        super.fillView();
        // The list is found through the activity's view hierarchy rather than the inflated view,
        // so the fragment view must already be attached.
        listView = (ListView) getActivity().findViewById(R.id.tuangou_lv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Precondition: the arguments must hold a StoreEntity under "info"; if they don't, the
        // next line throws a NullPointerException.
        storeEntity = (StoreEntity) getArguments().get("info");
        meiTuanUrl = storeEntity.getMeiTuanUrl();
        daZhongDianPingUrl = storeEntity.getDaZhongDianPingUrl();
        List<Map<String, Object>> lsmap = new ArrayList<Map<String, Object>>();
        String[] arr = {"美团", "大众点评"};
        for (int i = 0; i < arr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", arr[i]);
            map.put("img", picArr[i]);
            lsmap.add(map);
        }
        // For each row, SimpleAdapter puts the "name" value into R.id.tv and the "img" value into
        // R.id.pic, pairing the key and id arrays by index.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), lsmap, R.layout.adapter_tuangou,
                new String[]{"name", "img"}, new int[]{R.id.tv, R.id.pic});
        listView.setAdapter(simpleAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // The position equals the row index built in loadData. Position 0 opens the first stored
        // URL with the first label as title, 1 opens the second, and any other position does
        // nothing. Nothing opens while isTooFaster() returns true.
        switch (position) {
            case 0:
                if (!isTooFaster()) {
                    intent.putExtra("title", "美团");
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", meiTuanUrl);
                    startActivity(intent);
                }
                break;
            case 1:
                if (!isTooFaster()) {
                    intent.putExtra("title", "大众点评");
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", daZhongDianPingUrl);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
