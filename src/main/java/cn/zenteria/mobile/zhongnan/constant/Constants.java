/*
 * Holds the app's shared static values in one place: preference keys, broadcast action strings,
 * Handler message codes, server endpoint URLs, a default page size, a plate-province list, and
 * reusable number and date formatters. It has no methods, so callers read the fields directly.
 * Each formatter and each non-final field is a single object that every caller shares. Constants'
 * own fields are set up on first access to Constants, and each nested class is set up separately
 * on its own first access. The DecimalFormat fields group digits by three and round half-even with
 * the default locale's symbols, so df2 turns 1234.5 into 1,234.50 and df1 turns 1234.5 into 1,234.
 */
package cn.zenteria.mobile.zhongnan.constant;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 常量集
 */
@SuppressLint("SimpleDateFormat")
public final class Constants {
	/**
	 * This flag is not final, so any class can set it, and the change is seen process-wide until
	 * the process ends. It starts false each time the class is loaded in a new process.
	 */
	public static boolean USERDATA_HAS_CHANGE = false;
	public static final String API_KEY = "YOUR_API_KEY";
	public static final String API_SECRET = "YOUR_API_SECRET";
	public static final String SHARE_PREFERENCES = "sample";

	/**
	 * DEVELOPER_MODE is a static final boolean set from a literal, so javac inlines it into
	 * callers and drops code guarded by it when it is false. After changing it, the code that
	 * reads it must be recompiled.
	 */
	public static class Config {
		/** 是否为开发者模式 */
		public static final boolean DEVELOPER_MODE = false;
	}

	/** 存储preferences的键值 */
	public static class PrefrencesKeys {
		/**
		 * These string values are the stored key names. Renaming a constant is harmless, but
		 * editing a value leaves data saved under the old key unreadable through the new one.
		 */
		public static final String KEY_FIRST_LAUNCH = "firstLaunch";
		public static final String KEY_APP_VERSION = "appVersion";
		public static final String KEY_INIT_DATA = "initData";
		public static final String KEY_CONFIG_FILE_VERSION = "configVersion";
		/**
		 * The value "category" does not echo the constant's name, so search by value when tracing
		 * stored data.
		 */
		public static final String KEY_INIT_CATEGORY_DATA = "category";
		/**
		 * These keys mix underscore style and camel case, so each value must be kept exactly as
		 * written.
		 */
		public static final String KEY_MALL_ID = "mall_id";
		public static final String KEY_MALL_NAME = "mall_name";
		public static final String KEY_BIND_CHANNELID = "channelId";
		public static final String KEY_BIND_USERID = "userId";
		public static final String KEY_PHONE = "phone";
		public static final String KEY_CARDNO = "cardNo";
		public static final String KEY_SETTING_PAY = "pay";
		public static final String KEY_NOTIFYNUM = "notifyNum";
		/**
		 * This key lacks the KEY_ prefix but belongs to the same set of preference key names.
		 */
		public static final String ZIP_TIME_STAMP = "zipTimeStamp";
	}

	/** 广播Action常量 */
	public static final String BROADCAST_ACTION_UPDATE_MEMBER_INFO = "broadcast.action.update.member.info";
	/**
	 * Android matches a broadcast action to an IntentFilter by exact string equality. The sender
	 * and the receiver must both use this constant, not a retyped copy.
	 */
	public static final String BROADCAST_ACTION_PUSH_MESSAGE = "broadcast.action.push.message";
	public static final String BROADCAST_ACTION_HOTEL_ORDER_LIST = "broadcast.action.hotel.order.list";
	// 搜索内容，返回列表内容广播
	public final static String BROADCAST_ACTION_SERCH_STORE_LIST = "broadcast.action.search.store.list";

	/** 返回显示msg的what */
	public static final int SHOW_RETURN_MSG = 1;
	/**
	 * Handler message codes are compared by value. The four codes 1, -1, -2 and -3 are all
	 * distinct, and any new code must avoid them, or a switch on msg.what would take the wrong
	 * branch.
	 */
	public static final int SHOW_RETURN_ERROR_MSG = -1;
	public static final int SHOW_RETURN_VERSION_MSG = -2;
	public static final int SHOW_RETURN_CATEGORY_MSG = -3;

	/** 网络异常,请检查网络连接! */
	public static String MESSAGE_NO_NETWORK="网络异常,请检查网络连接!";
	/** 广播 */
	public static final String BROADCAST_ACTION_SECKILLING_ALL = "broadcast.action.seckilling.all";
	/**
	 * The four seckilling actions share one prefix and differ only in the last segment, so a
	 * receiver has to register each action it wants separately.
	 */
	public static final String BROADCAST_ACTION_SECKILLING_JD = "broadcast.action.seckilling.jd";
	public static final String BROADCAST_ACTION_SECKILLING_SC = "broadcast.action.seckilling.sc";
	public static final String BROADCAST_ACTION_SECKILLING_CS = "broadcast.action.seckilling.cs";

	/**
	 * Http请求地址
	 */
	public static class HttpURL {

		/** 服务器部署路径 */
		public static final String ZENTERIA_SERVER_MALL_URL = "http://mall-api.example/mserver";

		/** 获取最新的Version版本 */
		public static final String ZENTERIA_GET_VERSION_URL = ZENTERIA_SERVER_MALL_URL
				+ "/getAndroidVersion.bdo";

		/**
		 * The base is a static final String literal, so each base + path concatenation is a
		 * compile-time constant folded into one string. Callers get it inlined, and they must be
		 * recompiled if the base changes. The fully qualified form used below gives the same
		 * result.
		 */
		public static final String REGISTER_URL = ZENTERIA_SERVER_MALL_URL
				+ "/member/register.bdo";
		/** 获取广告图 */
		public static final String GET_ADV_URL = Constants.HttpURL.ZENTERIA_SERVER_MALL_URL
				+ "/findAdvertisements.bdo";
		/**获取所有广告信息**/
		public static final String FINDADVERTISEMENTSANDIMAGES_URL = Constants.HttpURL.ZENTERIA_SERVER_MALL_URL
				+ "/findAdvertisementsAndImages.bdo";
		/**通过广告id查询广告信息**/
		public static final String GETADVERTISEMENT_URL= Constants.HttpURL.ZENTERIA_SERVER_MALL_URL
				+ "/getAdvertisement.bdo";
				
		/** 首页广告配置信息 */
		public static final String MALL_HOME_URL = ZENTERIA_SERVER_MALL_URL
				+ "/app/findIndexColumnDataForApp.bdo";

		/** 获取系统消息 */
		public static final String PUSHRECORDS = ZENTERIA_SERVER_MALL_URL
				+ "/pushRecords.bdo";

		/** 删除系统消息 */
		public static final String PUSH_DEL_RECORDS = ZENTERIA_SERVER_MALL_URL
				+ "/delRecords.bdo";

		/** 用户反馈 */
		public static final String USER_FEEDBACK_URL = ZENTERIA_SERVER_MALL_URL
				+ "/userAdvice.bdo";

		/** 登陆 */
		public static final String LOGIN_URL = ZENTERIA_SERVER_MALL_URL
				+ "/member/login.bdo";

		/** 获取会员积分 */
		public static final String GET_MEMBER_SCORE = ZENTERIA_SERVER_MALL_URL
				+ "/member/getMemberIntegralAccount.bdo";

		/** 获得会员信息 */
		public static final String GET_MEMBER_INFO_URL = ZENTERIA_SERVER_MALL_URL
				+ "/member/getMemberInfo.bdo";

		/** 会员修改个人资料接口 */
		public static final String UPDATE_MEMBER_INFO_URL = ZENTERIA_SERVER_MALL_URL
				+ "/member/updateMemberInfo.bdo";

		/** 会员积分账户变化 */
		public static final String GET_MEMBER_INTEGRALCHANGE = ZENTERIA_SERVER_MALL_URL
				+ "/member/pageMemberIntegralAccountChange.bdo";

		/** 零售店商品列表接口 */
		public static final String FIND_PRODUCTS = ZENTERIA_SERVER_MALL_URL
				+ "/product/pageProducts.bdo";

		/** （会员）取券 */
		public static final String GET_MEMBERTICKET_LIST = ZENTERIA_SERVER_MALL_URL
				+ "/member/getMemberDiscountTicketList.bdo";

		/** （会员）可领取的秒杀券列表 */
		public static final String GET_SECKILLTICKE_TLIST = ZENTERIA_SERVER_MALL_URL
				+ "/ticket/getSecKillTicketList.bdo";

		/** 根据业务模式获取会员可领取的秒杀优惠券列表 */
		public static final String GET_SECKILLTICKE_TLIST_BYBUSINESSMODEL = ZENTERIA_SERVER_MALL_URL
				+ "/ticket/getSecKillTicketListByBusinessModelCode.bdo";

		/** 门店（会员）可领取的优惠券列表，不分页 */
		public static final String GETSTOREDISCOUNTTICKETS = ZENTERIA_SERVER_MALL_URL
				+ "/getStoreDiscountTickets.bdo";
		/**收藏商品*/
		public static final String FAVORITE_PRODUCTS=ZENTERIA_SERVER_MALL_URL+"/product/favoriteProduct.bdo";
		/** 兑换商品 */
		public static final String EXCHANGE_PRODUCTS = ZENTERIA_SERVER_MALL_URL
				+ "/member/exchangeProduct.bdo";
		/** 获得验证码,注册时时使用 */
		public static final String GET_REGISTER_VERIFY = ZENTERIA_SERVER_MALL_URL
				+ "/member/getCaptcha.bdo";
		/** 忘记密码时获得验证码 */
		public static final String GET_FORGET_PASSWODRD_VERIFY = ZENTERIA_SERVER_MALL_URL
				+ "/member/forgetPasswordSendCaptcha.bdo";
		/** 验证验证码是否正确 */
		public static final String VALIDATE_CAPTHCA = ZENTERIA_SERVER_MALL_URL
				+ "/member/validateCaptcha.bdo";
		/** 忘记密码时重置密码 */
		public static final String RESET_PASSWORD = ZENTERIA_SERVER_MALL_URL
				+ "/member/forgetPassword.bdo";
		/** 新验证码注册接口 */
		public static final String NEW_REGISTER = ZENTERIA_SERVER_MALL_URL
				+ "/member/newRegister.bdo";

		/** 获得优惠券详情 */
		public static final String GET_TICKET_DETAIL = ZENTERIA_SERVER_MALL_URL
				+ "/ticket/getTicketDetail.bdo";

		/** 获得门店 */
		public static final String FINDSTORE_URL = ZENTERIA_SERVER_MALL_URL
				+ "/findStore.bdo";
		
		/** 获得商城列表 */
		public static final String FINDBUSINESSMODELANDMALLS = ZENTERIA_SERVER_MALL_URL
				+ "/findBusinessModelAndMalls.bdo";

		/**
		 * 通过code查询所查领域内所有的零售店
		 */
		public static final String FINDSTORESLIST = ZENTERIA_SERVER_MALL_URL
				+ "/findStoresList.bdo";

		/**
		 * 领取优惠券
		 */
		public static final String TAKETICKET = ZENTERIA_SERVER_MALL_URL
				+ "/member/takeTicket.bdo";

		/** 购物中心活动列表,不分页 */
		public static final String FINDMALLACTIVITY = ZENTERIA_SERVER_MALL_URL
				+ "/findMallActivity.bdo";
		/** 绑定设备 */
		public static final String BINDDEVICE = ZENTERIA_SERVER_MALL_URL
				+ "/member/bindDevice.bdo";
		/** 车牌号绑定 */
		public static final String BINDCARNO = ZENTERIA_SERVER_MALL_URL
				+ "/member/bindCarNo.bdo";
		/** 车牌号解绑 */
		public static final String UNBINDCARNO = ZENTERIA_SERVER_MALL_URL
				+ "/member/unbindCarNo.bdo";
		/** 会员绑定的车牌 */
		public static final String FINDBINDCARLIST = ZENTERIA_SERVER_MALL_URL
				+ "/member/findBindCarList.bdo";
		/** 查询停车费用 */
		public static final String QUERYPARKINGFEE = ZENTERIA_SERVER_MALL_URL
				+ "/security/queryParkingFee.bdo";
		/** 获取支付宝快捷支付字符串 */
		public static final String GETALIPAYPAYSTRINGFORKUAIJIE = ZENTERIA_SERVER_MALL_URL
				+ "/security/getAlipayPayStringForKuaiJie.bdo";
		/** 支付停车费 */
		public static final String PAYPARKINGFEE = ZENTERIA_SERVER_MALL_URL
				+ "/security/payParkingFee.bdo";
		/** 创建停车订单 */
		public static final String CREATEPARKINGORDER = ZENTERIA_SERVER_MALL_URL
				+ "/security/createParkingOrder.bdo";
		/**创建秒杀券订单**/
		public static final String CREATESECKILLORDER = ZENTERIA_SERVER_MALL_URL
				+ "/security/createSeckillOrder.bdo";
		/** 签到接口 */
		public static final String MEMBERSIGN = ZENTERIA_SERVER_MALL_URL
				+ "/member/memberSign.bdo";

		/** 领取签到活动奖品 */
		public static final String TAKEMEMBERSIGNPRIZE = ZENTERIA_SERVER_MALL_URL
				+ "/member/takeMemberSignPrize.bdo";

		/** 获取会员签到活动 */
		public static final String GETSIGNACTIVITY = ZENTERIA_SERVER_MALL_URL
				+ "/member/getSignActivity.bdo";
		/** 会员签到奖品列表 */
		public static final String GETMEMBERSIGNACTIVITYPRIZE = ZENTERIA_SERVER_MALL_URL
				+ "/member/getMemberSignActivityPrize.bdo";
		/** 优惠券列表 */
		public static final String GETDISCOUNTTICKETS = ZENTERIA_SERVER_MALL_URL
				+ "/ticket/getDiscountTicketList.bdo";

		/** 根据业务模式获取会员优惠券列表 */
		public static final String GETDISCOUNTTICKETS_BY_MODELCODE = ZENTERIA_SERVER_MALL_URL
				+ "/ticket/getDiscountTicketListByBusinessModelCode.bdo";
		/** 获取核销列表 */
		public static final String GETHEXIAOLIST = ZENTERIA_SERVER_MALL_URL
				+ "/member/getHeXiaoList.bdo";
		/** 获取酒店列表接口 */
		public static final String GETHOTELLIST = ZENTERIA_SERVER_MALL_URL
				+ "/security/getHotelList.bdo";
		/** 创建酒店订单 */
		public static final String CREATEHOTELORDER = ZENTERIA_SERVER_MALL_URL
				+ "/security/createHotelOrder.bdo";
		/** 查询某会员所有订单列表 */
		public static final String GETHOTELORDERLISTBYMEMBER = ZENTERIA_SERVER_MALL_URL
				+ "/security/getHotelOrderListByMember.bdo";
		/** 取消订单 */
		public static final String CANCELHOTELORDER = ZENTERIA_SERVER_MALL_URL
				+ "/security/cancelHotelOrder.bdo";
		
		/** 获取分享活动 */
		public static final String GETCAMPAIGN = ZENTERIA_SERVER_MALL_URL
				+ "/activity/getCampaign.bdo";
		
		
		/** 分页所有的分享活动与消息活动 */
		public static final String PAGECAMPAIGNS_LIST = ZENTERIA_SERVER_MALL_URL
				+ "/activity/pageCampaigns.bdo";

		/** 热门活动列表，分步活动 */
		public static final String CHOOSE_ACTIVITY_LIST = ZENTERIA_SERVER_MALL_URL
				+ "/activity/chooseActivityList.bdo";
		/** 兑奖活动列表 */
		public static final String GET_EXCHANGEPRICE_ACTIVITYS = ZENTERIA_SERVER_MALL_URL
				+ "/activity/getExchangePrizeActivityList.bdo";
		/** 分步活动详情 */
		public static final String CHOOSE_ACTIVITYD_ETAIL = ZENTERIA_SERVER_MALL_URL
				+ "/activity/chooseActivityDetail.bdo";

		/** 进入活动,优惠券分步领取活动 */
		public static final String JOIN_ACTIVITY_RIGHTNOW = ZENTERIA_SERVER_MALL_URL
				+ "/activity/joinActivityRightNow.bdo";
		/** 分步领取活动操作 */
		public static final String DO_ACTIVITY_BY_STEP = ZENTERIA_SERVER_MALL_URL
				+ "/activity/doExchangePrizeActivityByStep.bdo";
		/** 兑奖活动详情 */
		public static final String GET_EXCHANGEPRIZEACTIVITYDETAIL_ACTIVITYS = ZENTERIA_SERVER_MALL_URL
				+ "/activity/getExchangePrizeActivityDetail.bdo";

		/** 获取积分规则 */
		public static final String SCORERULE = "http://mall-api.example/mserver/page/score/scoreRule.html";
		/** 下载应用页面 */
		public static final String DOWNLOADAPP = "http://mall-api.example/mserver/downloadApp.jsp?";
		/** 获取会员收藏的商品 */
		public static final String GET_FAVORITE_PRODUCTS = ZENTERIA_SERVER_MALL_URL
				+ "/product/getMemberFavoriteList.bdo";
		/** 活动评论 */
		public static final String CHOOSE_ACTIVITY_COMMENT = ZENTERIA_SERVER_MALL_URL
				+ "/activity/chooseActivityComment.bdo";
		/**
		 * The page URLs just below end with "?", so callers can append a query string directly
		 * without adding the separator.
		 */
		public static final String CHOOSE_ACTIVITY_FAVORITE = ZENTERIA_SERVER_MALL_URL
				+ "/activity/chooseActivityFavorite.bdo";
		/** 活动图片页面地址 */
		public static final String CHOOSEACTIVITYIMAGE_URL = "http://mall-api.example/mserver/page/chooseActivity/chooseActivityImage.html?";
		/** 分享活动页面地址 */
		public static final String CAMPAIGN_URL = "http://mall-api.example/mserver/page/campaign/campaign.html?";

		/**上传会员头像地址**/
		public static final String UPLOADMEMBERPHONE = "http://mall-api.example/mserver/member/uploadMemberPhoto.bdo";
        /**
         * This field and the ones after it are written as whole literals, not built from
         * ZENTERIA_SERVER_MALL_URL. The same holds for SCORERULE, DOWNLOADAPP and the page URLs
         * above, so editing the base leaves all of them unchanged.
         */
        public static final String GETORDERDETAIL = "http://mall-api.example/mserver/security/getOrderDetail.bdo";
        
        /**获得酒店的房间**/
        public static final String GETORDERROOMPRICE = "http://mall-api.example/mserver/security/getOrderRoomPrice.bdo";
        /**获取酒店对应房间的房价和对应库存**/
        public static final String GETORDERROOMPRICEANDCHECKROOM_URL ="http://mall-api.example/mserver/security/getOrderRoomPriceAndCheckRoom.bdo";
        /**检查秒杀券是否已售完**/
        public static final String CHECKISSECKILLTICKETSOLDOUT = "http://mall-api.example/mserver/security/checkIsSeckillTicketSoldOut.bdo";
       /**分享活动回调接口 */
public static final String SHARECAMPAIGNCALLBACK="http://mall-api.example/mserver/member/shareCampaignCallBack.bdo";
	}

	/**
	 * 其它常量
	 */
	// 列表默认分页大小
	public static final int LIST_DEFAULT_PAGE_SIZE = 20;

	/**
	 * The Unicode escape compiles to the single character U+00A5, whatever encoding the source
	 * file is read in. The 31-entry province array that follows is indexed from 0.
	 */
	public static final String RENMINGBI_FUHAO = "\u00a5";

	// 车牌省份简称
	public static final String[] mProvinceArr = new String[] { "京", "津", "冀",
			"晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫",
			"鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青",
			"宁", "新"};

	// 退出登录广播
	public static final String ACTION_OUTLOGIN = "com.broadcast.outlogin";

	/** 保留1位小数格式化 */
	public static DecimalFormat df = new DecimalFormat("###,###,##0.0");
	/** 保留2位小数格式化 */
	public static DecimalFormat df2 = new DecimalFormat("###,###,##0.00");
	/** 时间相关拼装 */

	public static SimpleDateFormat ssdf = new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * These formatters use the default locale and time zone current when the class loads, since no
	 * Locale or TimeZone is passed. This one yields a 10-character date such as yyyy-MM-dd.
	 */
	public static SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * SimpleDateFormat treats only ASCII letters as pattern letters, so the Chinese characters
	 * pass through literally without needing quotes.
	 */
	public static SimpleDateFormat sSdf = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * This format has hour precision only, so parsing a string with it gives zero minutes and
	 * seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat longHourSdf = new SimpleDateFormat("yyyy-MM-dd HH");
	/**
	 * Here mm means minutes, while MM in the date part means month. Swapping their case would
	 * silently print the wrong field.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat longsdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/** 剔除小数格式化 */
	public static DecimalFormat df1 = new DecimalFormat("###,###,##0");
	/** 时间相关拼装 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat sdfm = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/** 时间/日期格式 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd ");

	/**
	 * This format has no date fields, so its output carries only the time of day.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * This gives the same fields as sdfm but with slash-separated dates, so strings from the two
	 * formats can't be compared or parsed interchangeably.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat dateAndTimeFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * This has the same pattern as sdfm but is a separate instance, so a time-zone or leniency
	 * change made on one does not affect the other.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * This is the slash-separated form of longsdf. It shows minute precision and drops seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat longsdfFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm");
	
	/**
	 * The output has no year, so strings from different years look alike and sort only by month
	 * and day.
	 */
	public static SimpleDateFormat monthDayFormat =  new SimpleDateFormat("MM月dd日");

}
