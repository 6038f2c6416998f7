/*
 * Shows a mall's position on a Baidu map and, when the title-bar button is tapped, plans a driving
 * route to it from the device's current location. init takes the map manager from the application
 * object or creates one. loadData then reads the MapEntity extra, drops a marker at the mall and
 * sets up a LocationClient whose fixes keep refreshing the my-location overlay. Tapping the button
 * sets mIsRequest and asks for a fix, after which MyLocationListener calls getRoutePlan and
 * DrivingResultSearchListener draws the returned route or searches again with the first candidate
 * points. fillView must have set mMapView before loadData runs, because every map step uses it.
 */
package cn.zenteria.mobile.zhongnan.activity.map;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.BaseApplicition;
import cn.zenteria.mobile.zhongnan.base.SampleBaseActivity;
import cn.zenteria.mobile.zhongnan.model.map.MapEntity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 
 * 地图界面
 * 
 */
public class MapActivity extends SampleBaseActivity {

    /**
     * Constructed with the field, but only bound to the map manager and the driving listener in
     * loadData, and only when the "map" extra is present.
     */
    private MKSearch mSearch = new MKSearch();
    private MapView mMapView;
    private BMapManager mMapManager;

    private LocationClient mLocClient;
    private MyLocationOverlay mLocationOverlay = null;  // 定位图层
    private LocationData mLocData = null;               // 定位相关数据

    private GeoPoint mStartGeoPoint;    // 当前点
    private GeoPoint mEndGeoPoint;      // 商场

    /**
     * Start and end nodes of the current driving search; they are rebuilt for each request,
     * including the retry made from candidate points.
     */
    MKPlanNode stNode = null;
    MKPlanNode enNode = null;

    private boolean mIsSearching = false;   // 状态，是否正在搜索中。防止重复搜索
    private boolean mIsRequest = false;     // 是否为导航请求的定位

    // 得到的商场实体类
    private MapEntity mapInfo;

    @Override
    protected void init() {

        // 如果Application中初始化了则使用，否则自己初始化
        BaseApplicition app = (BaseApplicition) this.getApplication();
        // Reuses the application's manager when it has one, so that onDestroy can tell an owned
        // manager from a shared one by comparing references.
        if (app.mMapManager == null) {
            mMapManager = new BMapManager(this.getApplicationContext());
            mMapManager.init(new GeneralListener());
        } else {
            mMapManager = app.mMapManager;
        }

        setContentView(R.layout.activity_mall_map);
    }

    @Override
    protected void fillView() {
        super.fillView();
        mMapView = (MapView) findViewById(R.id.mall_mapView);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The right title-bar text acts as the navigation button; its clicks reach onClick under
        // R.id.title_right_text.
        mTitlebarRightTv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        mTitlebarRightTv.setText("导航");
        setTitleBarStates3();

        // Without this extra, no search listener, marker or location client is set up, so
        // mEndGeoPoint and mLocClient stay null.
        mapInfo = (MapEntity) getIntent().getSerializableExtra("map");
        if (mapInfo != null) {
            setTitle(mapInfo.getName());

            // All driving-route results for mSearch arrive in
            // DrivingResultSearchListener.onGetDrivingRouteResult.
            mSearch.init(mMapManager, new DrivingResultSearchListener());

            // 设置商场地址
            setMallLocation(mapInfo);

            // 设置当前位置
            myLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mMapView != null)
            mMapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The map view is paused and resumed along with the activity; the null check covers a view
        // that was never found.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Search, location updates and the map view are released before the manager they depend
        // on.
        if (mSearch != null) {
            mSearch.destory();
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mMapView != null) {
            mMapView.destroy();
        }
        // Only a manager created in init is destroyed here; the application's shared instance is
        // left alive for other screens.
        if (mMapManager != null && mMapManager != ((BaseApplicition) this.getApplication()).mMapManager) {
            mMapManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_im:

                finish();

                break;

            // 导航事件
            case R.id.title_right_text:

                // Rapid repeat taps return early here, before any new location request is issued.
                if (isTooFaster())
                    return;

                searchProcess();

                break;
        }
    }

    private void setMallLocation(MapEntity info) {
        Double longitude = info.getLongitude1();
        Double latitude = info.getLatitude1();
        // GeoPoint takes integer microdegrees, latitude first: a latitude of 30.5 becomes
        // 30500000. The cast truncates toward zero.
        mEndGeoPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));

        // 调用controller，即可操作地图的缩放、定位、地图展示模式。
        MapController mMapController = mMapView.getController();
        // The view is centred on the mall at zoom 18 before any location is known.
        mMapController.setZoom(18);
        mMapController.setCenter(mEndGeoPoint);

        @SuppressWarnings({
                "unchecked", "rawtypes"
        })
        // 投放商场的图标
        ItemizedOverlay marker = new ItemizedOverlay(getResources().getDrawable(R.drawable.base_map_mark_a_icon), mMapView);
        // The marker drawable is given both to the overlay and to the item itself.
        OverlayItem mOverlayItem = new OverlayItem(mEndGeoPoint, "覆盖物1", "");
        mOverlayItem.setMarker(getResources().getDrawable(R.drawable.base_map_mark_a_icon));
        marker.addItem(mOverlayItem);
        mMapView.getOverlays().add(marker);
        mMapView.refresh();
    }

    /**
     * Leaves route planning to the next location fix: MyLocationListener starts the search once it
     * sees mIsRequest set.
     */
    private void searchProcess() {
        // 进行定位之后再进行导航搜索
        if (mLocClient.isStarted())
            mLocClient.requestLocation(); // 定位SDK已经启动，需要重新请求一次
        else
            mLocClient.start();

        mIsRequest = true;
    }

    private void myLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListener());

        // 我的位置展示图层
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests periodic fixes every 3000 ms, so onReceiveLocation keeps firing and the
        // position overlay keeps moving after the first fix.
        option.setScanSpan(3000);
        mLocClient.setLocOption(option);

        mLocData = new LocationData();
        // The overlay shares the mLocData object, which each fix overwrites before calling setData
        // again.
        mLocationOverlay = new MyLocationOverlay(mMapView);
        mLocationOverlay.setData(mLocData);
        mLocationOverlay.enableCompass();
        mMapView.getOverlays().add(mLocationOverlay);
        mMapView.refresh();
    }

    /**
     * 我的位置监听
     * 
     */
    class MyLocationListener implements BDLocationListener {

        /**
         * Every fix updates mLocData and mStartGeoPoint, but a route search starts only when a
         * navigation request is pending.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)

                return;

            mLocData.latitude = location.getLatitude();
            mLocData.longitude = location.getLongitude();
            mLocData.accuracy = location.getRadius(); // 测量精度半径
            mLocData.direction = location.getDerect();
            // Uses the same microdegree conversion as setMallLocation, so both endpoints share
            // units for the route search.
            mStartGeoPoint = new GeoPoint((int) (mLocData.latitude * 1e6), (int) (mLocData.longitude * 1e6));

            // 一直刷新我的位置
            mLocationOverlay.setData(mLocData);
            mMapView.refresh();

            // 如果是导航请求的定位，直接进入路线查询
            if (mIsRequest) {
                // The flag is cleared before searching, so later periodic fixes only refresh the
                // overlay and do not start further route searches.
                mIsRequest = false;
                // 移动到我的位置
                mMapView.getController().animateTo(mStartGeoPoint);
                // Following mode keeps the view centred on the device as new fixes arrive.
                mLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);

                // This blocks a second driving search while one is outstanding. mIsSearching is
                // cleared once a route has been drawn or the search has failed.
                if (mIsSearching) {
                    return;
                }

                getRoutePlan();
            }

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Checks that both endpoints exist before searching; the toast names whichever one is missing.
     */
    private void getRoutePlan() {
        if (mStartGeoPoint == null) {
            Toast.makeText(this, "不能获得当前位置...", Toast.LENGTH_SHORT).show();
            return;
        } else if (mEndGeoPoint == null) {
            Toast.makeText(this, "不能获得目标位置...", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Set before the asynchronous search is issued, and cleared only in the result
            // listener's success, failure or exception paths.
            mIsSearching = true;
            String city = "";

            stNode = new MKPlanNode();
            enNode = new MKPlanNode();
            stNode.pt = mStartGeoPoint;
            enNode.pt = mEndGeoPoint;
            mSearch.drivingSearch(city, stNode, city, enNode);

            Toast.makeText(this, "路线获取中...", Toast.LENGTH_SHORT).show();
        }
    }

    class DrivingResultSearchListener implements MKSearchListener {

        @Override
        public void onGetAddrResult(MKAddrInfo res, int error) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
            // An error code of 0 with a non-null result is the only case treated as success.
            if (error == 0 && res != null) {
                RouteOverlay routeOverlay = new RouteOverlay(MapActivity.this, mMapView);
                // Only the first route of the first plan is drawn, even when the result holds
                // several.
                routeOverlay.setData(res.getPlan(0).getRoute(0));
                // Clearing removes the mall marker and the my-location overlay added earlier,
                // leaving only the route on the map.
                mMapView.getOverlays().clear();
                mMapView.getOverlays().add(routeOverlay);
                mMapView.refresh();
                // 移动到起始点
                mMapView.getController().animateTo(res.getStart().pt);

                // Cleared only after the route is drawn, which lets the next button tap start a
                // new search.
                mIsSearching = false;
            } else if (res == null || res.getAddrResult().mStartPoiList == null
                    || res.getAddrResult().mStartPoiList.isEmpty() || res.getAddrResult().mEndPoiList == null
                    || res.getAddrResult().mEndPoiList.isEmpty()) {
                mIsSearching = false;
                Toast.makeText(MapActivity.this, "抱歉,未找到结果", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The endpoints were ambiguous, so the search is repeated with the first
                    // candidate for each end and that candidate's own city. mIsSearching stays
                    // true until this second result arrives.
                    MKPoiInfo stPoiInfo = res.getAddrResult().mStartPoiList.get(0);
                    MKPoiInfo enPoiInfo = res.getAddrResult().mEndPoiList.get(0);
                    stNode = new MKPlanNode();
                    stNode.pt = stPoiInfo.pt;
                    enNode = new MKPlanNode();
                    enNode.pt = enPoiInfo.pt;

                    mSearch.drivingSearch(stPoiInfo.city, stNode, enPoiInfo.city, enNode);
                } catch (Exception e) {
                    mIsSearching = false;
                    Toast.makeText(MapActivity.this, "抱歉,未找到结果", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int error) {
        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError) {
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
        }
    }

    class GeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // 2: 网络连接错误，3: 网络数据错误
            if (iError == 2) {
                Toast.makeText(MapActivity.this, "您的网络出错啦！", Toast.LENGTH_LONG).show();
            } else if (iError == 3) {
                Toast.makeText(MapActivity.this, "输入正确的检索条件！", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Only 0 is taken as a successful key check; every other value is shown in the
            // message.
            if (iError != 0) {
                Toast.makeText(MapActivity.this, "请在检查是否输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MapActivity.this.getApplicationContext(), "key认证成功", Toast.LENGTH_LONG).show();
            }
        }
    }

}
