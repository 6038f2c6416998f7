/*
 * Shows the unpacked guide images as swipeable pages and then hands off to the home tabs. loadData
 * reads the path list from the launching intent and builds one inflated page per decodable image.
 * It also schedules a delayed COUNTTIMEWHAT message that opens the home tabs after time
 * milliseconds, unless the user taps a jump image first. The adapter serves the prebuilt pageViews
 * list directly. startHomeActivity forwards the launching intent's extras, minus the list, so
 * share details reach the home screen.
 */
package cn.zenteria.mobile.zhongnan.activity.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.activity.home.HomeTabActivity;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示.
 */
@SuppressLint("HandlerLeak")
public class ViewPagerActivity extends BaseActivity {

    private int[] imageResId; // 图片ID
    private ImageView[] imageViews; // 滑动的图片集合
    /**
     * Prebuilt page views, one per image that decoded; this is the adapter's only data source.
     */
    private ArrayList<View> pageViews;
    private ViewPager viewPager;
    private LinearLayout layout;
    private ImageView newIv;
    private Button goBtn;
    private ImageView ivJump;
    private int size = -1;
    private List<String> mList;
    /**
     * What-code of the delayed message that ends the guide automatically.
     */
    private static final int COUNTTIMEWHAT = 11;
    private ImageView pointIv;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTTIMEWHAT:
                    startHomeActivity(); // 跳转到HomeTabActivity
                    break;
            }
        };
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_whatsnew_viewpager);
    }

    @Override
    protected void fillView() {
        super.fillView();
        viewPager = (ViewPager) findViewById(R.id.new_vp);
        layout = (LinearLayout) findViewById(R.id.new_ll);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // viewPager is used further down, so fillView must already have run to bind it.
        mList = getIntent().getStringArrayListExtra("list");
        pageViews = new ArrayList<View>();
        if (mList != null && mList.size() > 0) {
            // Clears any pending auto-advance before scheduling a new one, so only one timer is
            // live.
            handler.removeMessages(COUNTTIMEWHAT);
            setViewData();
            // After time milliseconds (10000, ten seconds) the handler opens the home tabs.
            handler.sendEmptyMessageDelayed(COUNTTIMEWHAT, time);
        } else {
            startHomeActivity();
        }

        // 绑定适配器
        viewPager.setAdapter(new GuidePageAdapter());
        // 绑定监听事件
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message keeps a destroyed pager, for example one left through the
        // jump tap, from opening home a second time.
        handler.removeMessages(COUNTTIMEWHAT);
    }

    /**
     * Auto-advance delay in milliseconds.
     */
    long time = 10000;

    private void setViewData() {
        LayoutInflater inflater = getLayoutInflater();
        // 定义数组长度
        size = mList.size();
        imageViews = new ImageView[size];
        View view;
        for (int i = 0; i < size; i++) {
            view = inflater.inflate(R.layout.adapter_viewpager_item_layout, null);
            // newIv, goBtn and ivJump are overwritten on each pass, so after the loop they refer
            // to the last page only.
            newIv = (ImageView) view.findViewById(R.id.im_pic);
            Bitmap bitmap = Utils.getPrizeRes(mList.get(i));
            if (bitmap != null) {
                newIv.setImageBitmap(bitmap);
            } else {
                // An image that fails to decode ends the guide: home opens and the loop stops,
                // leaving only the pages built so far.
                startHomeActivity();
                break;
            }
            goBtn = (Button) view.findViewById(R.id.go_app_btn);
            ivJump = (ImageView) view.findViewById(R.id.im_jump);
            // 跳转到HomeTabActivity
            ivJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHomeActivity();
                }
            });
            pageViews.add(view);
        }
    }

    private void startHomeActivity() {
        Intent myIntent = new Intent(); // 定义一个意图
        myIntent.setClass(ViewPagerActivity.this, HomeTabActivity.class); // 设置要跳转的activity
        // Copies every extra from the launching intent, then drops list so the home screen gets
        // only the share details.
        myIntent.putExtras(getIntent()); // the share extras that SplashActivity handed on
        myIntent.removeExtra("list");
        startActivity(myIntent); // 开始跳转
        finish();
    }

    /**
     * OnPageChangeListener监听器.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int incr) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }

    /**
     * 绑定适配器.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            // The same view is returned as the page key that isViewFromObject compares against.
            return pageViews.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, and restoreState ignores its input.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

    }
}
