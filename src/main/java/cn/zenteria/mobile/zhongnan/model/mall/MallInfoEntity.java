package cn.zenteria.mobile.zhongnan.model.mall;

import cn.zenteria.mobile.zhongnan.model.Entity;
import com.adffice.library.dbhelper.annotation.Table;

@Table(name = "t_mall")
public class MallInfoEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String businessModelId;
	private String name;
	private String shortName;
	private String nameFirstSpell;
	private String organizationCode;
	private String logoImageUrl;
	private String imageUrl;
	private String contactNumber;
	private String description;
	private String address;
	private String transport;
	private String startShopHours;
	private String endShopHours;
	private int sortOrder;
	private double longitude1;
	private double latitude1;
	private double longitude2;
	private double latitude2;
	private double longitude3;
	private double latitude3;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setShortName(String shortName) { this.shortName = shortName; }
	public void setNameFirstSpell(String nameFirstSpell) { this.nameFirstSpell = nameFirstSpell; }
	public void setOrganizationCode(String organizationCode) { this.organizationCode = organizationCode; }
	public String getLogoImageUrl() { return logoImageUrl; }
	public void setLogoImageUrl(String logoImageUrl) { this.logoImageUrl = logoImageUrl; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getContactNumber() { return contactNumber; }
	public void setContactNumber(String contactNumber) { this.contactNumber = contactNumber; }
	public void setDescription(String description) { this.description = description; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getTransport() { return transport; }
	public void setTransport(String transport) { this.transport = transport; }
	public String getStartShopHours() { return startShopHours; }
	public String getEndShopHours() { return endShopHours; }
	public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
	public void setLongitude1(double longitude1) { this.longitude1 = longitude1; }
	public void setLatitude1(double latitude1) { this.latitude1 = latitude1; }
	public double getLongitude2() { return longitude2; }
	public void setLongitude2(double longitude2) { this.longitude2 = longitude2; }
	public double getLatitude2() { return latitude2; }
	public void setLatitude2(double latitude2) { this.latitude2 = latitude2; }
	public void setLongitude3(double longitude3) { this.longitude3 = longitude3; }
	public void setLatitude3(double latitude3) { this.latitude3 = latitude3; }
}
