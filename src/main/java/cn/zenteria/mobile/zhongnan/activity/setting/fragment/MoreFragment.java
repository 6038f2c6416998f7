/*
 * Builds a settings menu screen: initView inflates the layout, fillView looks up the list and the
 * phone icon, setListener wires their clicks, and loadData fills the list with six labels. Views
 * are found through getActivity() rather than through the inflated view, so they must already be
 * in the activity's view tree when fillView runs. A row's position picks the screen that
 * onItemClick opens. Tapping the phone icon starts a call intent.
 */
package cn.zenteria.mobile.zhongnan.activity.setting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.webview.WebViewActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.BindShareActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.DevelopInfoActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.FeedbackActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.SettingActivity;
import cn.zenteria.mobile.zhongnan.activity.setting.VersionInfoActivity;
import cn.zenteria.mobile.zhongnan.activity.share.ShareSDKActivity;
import cn.zenteria.mobile.zhongnan.base.SampleBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFragment extends SampleBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Root view returned by initView; it is kept here but not read again in this class.
     */
    private View view;
   private ListView listView = null;
	private ImageView telIv;

    @Override
    protected void fillView() {
        super.fillView();
        listView = (ListView) getActivity().findViewById(
                R.id.setting_lv);
        telIv = (ImageView) getActivity()
				    .findViewById(R.id.tel_iv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemClickListener(this);
        // Tapping the phone icon does nothing when isTooFaster() reports true; otherwise it starts
        // a call.
        telIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isTooFaster()){
					return;
				}
                    String phone="4000000000";
					// ACTION_CALL places the call directly instead of opening the dialer, so
					// Android requires the CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phone));
					startActivity(intent);
			}
		});
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Each row is a one-entry map under the key "name", and SimpleAdapter binds that key to
        // R.id.tv in adapter_setting. The array order sets the positions that onItemClick switches
        // on: for example, index 3 becomes position 3, which opens BindShareActivity.
        List<Map<String, String>> lsmap = new ArrayList<Map<String, String>>();
        String[] arr = { "示例商场介绍", "意见反馈", "设置", "分享绑定", "软件版本",
                "开发者信息" };
        for (int i = 0; i < arr.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", arr[i]);
            lsmap.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), lsmap,
                R.layout.adapter_setting, new String[] { "name" },
                new int[] { R.id.tv });
        listView.setAdapter(simpleAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        // Each position equals an index into the label array in loadData, so reordering that array
        // means reordering these cases. Every branch starts its activity only when isTooFaster()
        // reports false.
        switch (position) {
        case 0:
            if(!isTooFaster()){
                // WebViewActivity reads the page title and address from the "title" and "url"
                // extras.
                intent.putExtra("title", "示例商场介绍");
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://mall.example/mserver/desc.jsp");
                startActivity(intent);
            }
            break;
        case 1:
            if(!isTooFaster()){
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
            break;
        case 2:
            if(!isTooFaster()){
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
            break;
        case 3:// 分享绑定
            if(!isTooFaster()){
                intent.setClass(getActivity(), BindShareActivity.class);
                startActivity(intent);
            }
            break;
        case 4:
            if(!isTooFaster()){
                intent.setClass(getActivity(), VersionInfoActivity.class);
                startActivity(intent);
            }
            break;
        case 5:
            if(!isTooFaster()){
                intent.setClass(getActivity(), DevelopInfoActivity.class);
                startActivity(intent);
            }
            break;
        case 6:
            if(!isTooFaster()){
                intent.setClass(getActivity(), ShareSDKActivity.class);
                startActivity(intent);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public View initView(LayoutInflater inflater) {
        // With a null parent, the inflater ignores the root element's layout_* attributes.
        view = inflater.inflate(R.layout.activity_more, null);
        return view;
    }
}
