package cn.zenteria.mobile.zhongnan.model.exchange;

import cn.zenteria.mobile.zhongnan.model.Entity;
import java.util.List;

public class ExchangePrizeEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String address;
	private String smallImageUrl;
	private String productBrandName;
	private double productSalesPrice;
	private String productSmallImageUrl;
	private int totalStepsCount;
	private int currentFinishedStepsCount;
	private boolean hasMemberJoined;
	private List<ExchangePrizeDetailEntity> detailList;

	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getAddress() { return address; }
	public String getSmallImageUrl() { return smallImageUrl; }
	public String getProductBrandName() { return productBrandName; }
	public double getProductSalesPrice() { return productSalesPrice; }
	public String getProductSmallImageUrl() { return productSmallImageUrl; }
	public int getTotalStepsCount() { return totalStepsCount; }
	public int getCurrentFinishedStepsCount() { return currentFinishedStepsCount; }
	public boolean isHasMemberJoined() { return hasMemberJoined; }
	public List<ExchangePrizeDetailEntity> getDetailList() { return detailList; }
}
