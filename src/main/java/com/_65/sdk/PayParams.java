/*
 * Plain value object for one purchase. The game fills it through the setters and hands it to an
 * adapter's pay(), which reads it back through the getters. It holds no logic and does no
 * checking, so unset strings stay null and unset numbers stay 0.
 */
package com._65.sdk;

/**
 * One purchase, as the game hands it to an adapter's pay().
 */
public class PayParams {

    /**
     * The game's own order id. TaibaiyouTest shows it sent as orderId in the create-order request
     * and as the NorsaDex CP order id, and shows a second pay with the same id being refused.
     */
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A whole number. The example and the tests use 600, and nothing here fixes a unit.
     */
    private int price;
    /**
     * Free text from the game. The taibaiyou path sends it as channel id + "__" + extension, so
     * channel id "m1" and "ext" give "m1__ext".
     */
    private String extension;
    private String roleId;
    private String roleName;
    /**
     * An int here but a String in UserExtraData. TaibaiyouTest sets 7 and expects "7" in the
     * NorsaDex pay role info.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
