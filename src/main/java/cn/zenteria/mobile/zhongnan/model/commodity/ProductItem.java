/*
 * Describes one variant of a product: up to two property/value pairs, each carried as an id and a
 * name, plus its own stock counts, prices, display order and title. It extends the http library's
 * Entity, not the model package's Entity used by the other classes here. All members are plain
 * accessors; none validates input or computes one field from another.
 */
package cn.zenteria.mobile.zhongnan.model.commodity;

import cn.zenteria.mobile.library.http.entity.Entity;

/**
 * 
 * 商品子项
 * 
 */

public class ProductItem extends Entity {

    /**
     * A fixed small version id; serialized copies read back only while it matches.
     */
    private static final long serialVersionUID = 3L;

    // 商品ID
    private String id;

    // 属性1_id
    private String propId1;

    // 属性1_name
    private String propName1;

    // 值属性1_id
    private String propValueId1;

    // 值属性1_name
    private String propValueName1;

    // 属性2_id
    private String propId2;

    // 属性2_name
    private String propName2;

    // 值属性2_id
    private String propValueId2;

    // 值属性2_name
    private String propValueName2;

    // 库存总量
    private int stock;

    // 剩余库存
    private int remainingStock;

    // 已卖出数量
    private int soldQty;

    // 标准价
    private double standardPrice;

    // 销售价
    private double salesPrice;

    // 物流费
    private double logisticsFee;

    // 显示顺序
    private int sortOrder;

    // 长标题
    private String title;

    /**
     * The variant id, null until set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Pair 1 and pair 2 are independent sets of four strings. Nothing requires pair 2 to be filled
     * when pair 1 is, and unset ones stay null.
     */
    public String getPropId1() {
        return propId1;
    }

    public void setPropId1(String propId1) {
        this.propId1 = propId1;
    }

    public String getPropName1() {
        return propName1;
    }

    public void setPropName1(String propName1) {
        this.propName1 = propName1;
    }

    public String getPropValueId1() {
        return propValueId1;
    }

    public void setPropValueId1(String propValueId1) {
        this.propValueId1 = propValueId1;
    }

    public String getPropValueName1() {
        return propValueName1;
    }

    public void setPropValueName1(String propValueName1) {
        this.propValueName1 = propValueName1;
    }

    public String getPropId2() {
        return propId2;
    }

    public void setPropId2(String propId2) {
        this.propId2 = propId2;
    }

    public String getPropName2() {
        return propName2;
    }

    public void setPropName2(String propName2) {
        this.propName2 = propName2;
    }

    public String getPropValueId2() {
        return propValueId2;
    }

    public void setPropValueId2(String propValueId2) {
        this.propValueId2 = propValueId2;
    }

    public String getPropValueName2() {
        return propValueName2;
    }

    public void setPropValueName2(String propValueName2) {
        this.propValueName2 = propValueName2;
    }

    /**
     * stock, remainingStock and soldQty are stored separately, and nothing here keeps
     * remainingStock equal to stock minus soldQty. A caller changing one must set the others
     * itself.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getRemainingStock() {
        return remainingStock;
    }

    public void setRemainingStock(int remainingStock) {
        this.remainingStock = remainingStock;
    }

    public int getSoldQty() {
        return soldQty;
    }

    public void setSoldQty(int soldQty) {
        this.soldQty = soldQty;
    }

    /**
     * Prices are binary doubles, so decimal sums are inexact: 0.1 + 0.2 gives 0.30000000000000004,
     * and totals shown to users need rounding.
     */
    public double getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(double standardPrice) {
        this.standardPrice = standardPrice;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        this.salesPrice = salesPrice;
    }

    /**
     * A plain int, 0 until set; this class does not sort by it.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public double getLogisticsFee() {
        return logisticsFee;
    }

    public void setLogisticsFee(double logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
