/*
 * Shows the stores of one hotel business entity in a grid and opens MallTabActivity for a tapped
 * store. loadData reads the entity from the fragment argument info, asks MallEntityBuss for the
 * locally stored list for its id, and binds that list through MallListAdapter. The handler passed
 * to MallEntityBuss closes the host's progress dialog and may show a toast for messages it posts.
 */
package cn.zenteria.mobile.zhongnan.activity.district.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.district.adapter.MallListAdapter;
import cn.zenteria.mobile.zhongnan.activity.district.mall.MallTabActivity;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;
import cn.zenteria.mobile.zhongnan.bussiness.mall.MallEntityBuss;
import cn.zenteria.mobile.zhongnan.model.mall.BusinessModelEntity;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HotelFragment extends SampleBaseFragment {

    private MallEntityBuss buss;
    private GridView mallGv;
    private List<MallInfoEntity> mallList;
    private MallListAdapter mallListAdapter;
    /**
     * Set from arguments in loadData. If it is null, nothing is loaded and the grid gets no
     * adapter, so it shows no items to tap.
     */
    protected BusinessModelEntity entityJd = null;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_hotel_list, null);
        return view;
    }

    @Override
    protected void fillView() {
        super.fillView();
        // The lookup goes through the activity, not this fragment's view, so hotel_list_gv must be
        // unique in the whole activity layout and already attached when this runs.
        mallGv = (GridView) getActivity().findViewById(R.id.hotel_list_gv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mallGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // The tap opens only when isTooFaster returns false. The adapter item at position
                // i is sent as the info extra to MallTabActivity.
                if (!isTooFaster()) {
                    MallInfoEntity info = (MallInfoEntity) mallListAdapter.getItem(i);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MallTabActivity.class);
                    intent.putExtra("info", info);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
        //获取传值的酒店id
        entityJd = (BusinessModelEntity) getArguments().get("info");
        // The info key matches what DistrictTabActivity puts. getStoreInfosLocal returns the list
        // directly and it is bound at once, keyed by the entity id.
        if (entityJd != null) {
            mallList = new ArrayList<MallInfoEntity>();
            //实例化
            buss = new MallEntityBuss(getActivity(), handler);
            //本地获取门店列表
            mallList = buss.getStoreInfosLocal(entityJd.getId());
            mallListAdapter = new MallListAdapter(getActivity(), mallList);
            mallGv.setAdapter(mallListAdapter);
            mallGv.invalidate();
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment is detached, when getActivity returns null.
            // Returning early avoids the cast and the dialog calls.
            if (getActivity() == null) {
                return;
            }
            // -1 closes the progress dialog and shows a toast with the msg string when it is
            // non-empty. 100 only closes the dialog. Other codes are ignored. The cast requires a
            // BaseActivity host.
            switch (msg.what) {
                case -1:
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    String sMsg = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(sMsg)) {
                        showMessageToast(sMsg);
                    }
                    break;
                case 100:
                    ((BaseActivity) getActivity()).stopProgressDialog();
                    break;

                default:
                    break;
            }
        }
    };

}
