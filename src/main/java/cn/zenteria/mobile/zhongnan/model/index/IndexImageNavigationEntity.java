/*
 * Supplies the fixed icon menu for an index screen and also serves as the bean for each entry in
 * it. A static initializer builds the list once when the class loads, giving each entry a label, a
 * drawable resource id, and an activity class name formed by appending a suffix to PACKAGENAME.
 * Some entries also carry a login flag or a parameter map. getLstImageNavigation hands that one
 * shared list to every caller. The remaining constructors and setters let other code build or
 * change entries separately.
 */
package cn.zenteria.mobile.zhongnan.model.index;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.model.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexImageNavigationEntity extends Entity {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Must stay declared above the static block, because static initializers run in textual order
	 * and the block reads it. It is not final, but reassigning it later leaves the already built
	 * class names unchanged.
	 */
	private static String PACKAGENAME = "cn.zenteria.mobile.yinhe";
	/**
	 * One list shared by the whole process; getLstImageNavigation returns it directly, so any
	 * change a caller makes affects every later caller.
	 */
	private static List<IndexImageNavigationEntity> lstImageNavigation = null;
	static {
		// Entry order here is the order callers receive, starting with an entry that requires
		// login and has no parameters.
		lstImageNavigation = new ArrayList<IndexImageNavigationEntity>();
		lstImageNavigation.add(new IndexImageNavigationEntity("巨划算", R.drawable.home_group_purchase, PACKAGENAME+".activity.coupon.MyCouponTabActivity", true));
		// Each entry gets its own map, so changing one entry's parameters cannot alter another's.
		HashMap<String, Object> mapPrarm = new HashMap<String, Object>();
		mapPrarm.put("OperType", "discount");
		lstImageNavigation.add(new IndexImageNavigationEntity("评选", R.drawable.home_selection, PACKAGENAME+".activity.brand.BrandOrCampaignListActivity", mapPrarm));
		HashMap<String, Object> mapPrarm1 = new HashMap<String, Object>();
		mapPrarm1.put("OperType", "campaign");
		// Combines the login flag with an OperType parameter of "campaign".
		lstImageNavigation.add(new IndexImageNavigationEntity("兑奖", R.drawable.home_expiry_date, PACKAGENAME+".activity.act.LiveActivitiesActivity", true, mapPrarm1));
		// The last two entries need no login and carry no parameter map, so getMapPrarm returns
		// null for them.
		lstImageNavigation.add(new IndexImageNavigationEntity("会员", R.drawable.home_member, PACKAGENAME+".activity.supremepit.SupremePitActivity"));
		lstImageNavigation.add(new IndexImageNavigationEntity("签到", R.drawable.home_sign, PACKAGENAME+".activity.mall.MallMapActivity"));
	}
	
	
	private String Name;
	private int ImageId;
	private String LinkClass;
	/**
	 * Defaults to false, so only constructors taking isLogin, or setLogin, mark an entry as
	 * needing login.
	 */
	private boolean isLogin = false; //链接是否需要进入登录
	/**
	 * Set only by the (name, imageId, isCall) constructor or by setCall, and false otherwise.
	 */
	private boolean isCall = false;
	private HashMap<String, Object> mapPrarm = null;
	
	
	public IndexImageNavigationEntity() {
		super();
	}
	
	
	public IndexImageNavigationEntity(String name, int imageId, String linkClass) {
		super();
		this.Name = name;
		this.ImageId = imageId;
		this.LinkClass=linkClass;
	}


	public IndexImageNavigationEntity(String name, int imageId,
			String linkClass, HashMap<String, Object> mapPrarm) {
		super();
		this.Name = name;
		this.ImageId = imageId;
		this.LinkClass = linkClass;
		this.mapPrarm = mapPrarm;
	}


	public IndexImageNavigationEntity(String name, int imageId,
			String linkClass, boolean isLogin, HashMap<String, Object> mapPrarm) {
		super();
		this.Name = name;
		this.ImageId = imageId;
		this.LinkClass = linkClass;
		this.isLogin = isLogin;
		this.mapPrarm = mapPrarm;
	}


	public IndexImageNavigationEntity(String name, int imageId,
			String linkClass, boolean isLogin) {
		super();
		this.Name = name;
		this.ImageId = imageId;
		this.LinkClass = linkClass;
		this.isLogin = isLogin;
	}

	/**
	 * Leaves LinkClass and mapPrarm null, so an entry built this way has no class to open.
	 */
	public IndexImageNavigationEntity(String name, int imageId, boolean isCall) {
		super();
		this.Name = name;
		this.ImageId = imageId;
		this.isCall = isCall;
	}

	public static List<IndexImageNavigationEntity> getLstImageNavigation(){
		return lstImageNavigation;
	}


	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getImageId() {
		return ImageId;
	}

	public void setImageId(int imageId) {
		ImageId = imageId;
	}

	public String getLinkClass() {
		return LinkClass;
	}

	public void setLinkClass(String linkClass) {
		LinkClass = linkClass;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public HashMap<String, Object> getMapPrarm() {
		return mapPrarm;
	}

	public void setMapPrarm(HashMap<String, Object> mapPrarm) {
		this.mapPrarm = mapPrarm;
	}


	public boolean isCall() {
		return isCall;
	}


	public void setCall(boolean isCall) {
		this.isCall = isCall;
	}
	
	
	

}
