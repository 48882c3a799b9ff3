// Stand-in for NorsaDex's purchase order.
package com.norsadex.gamesdk.core.open.entity;

public class NorsaDexPayInfo {

    private String currency;
    private String cpOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String productPrice;
    private String extString;
    private NorsaDexRoleInfo roleInfo;

    public NorsaDexPayInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public NorsaDexPayInfo setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public NorsaDexPayInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public NorsaDexPayInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public NorsaDexPayInfo setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public NorsaDexPayInfo setProductPrice(String productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public NorsaDexPayInfo setExtString(String extString) {
        this.extString = extString;
        return this;
    }

    public NorsaDexPayInfo setRoleInfo(NorsaDexRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        return this;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtString() {
        return extString;
    }

    public NorsaDexRoleInfo getRoleInfo() {
        return roleInfo;
    }
}
