/*
 * Describes one commodity attribute: its own id and name, the id and name of its parent attribute,
 * free text in inputContext, and three int-coded properties. It is a plain holder with a getter
 * and setter for each field and no checks, so keeping the parent id and parent name consistent is
 * up to whoever fills it.
 */
package com.elrivio.cheliang.bean;

import java.io.Serializable;

public class CommidityAttributeDetailBean implements Serializable{

    private int parentAttributeId;
    /**
     * The int-coded fields default to 0 when never set, and nothing here limits them to particular
     * values. A 0 left by an absent value therefore cannot be told apart from a 0 that was
     * supplied.
     */
    private int attributeType;
    private String parentAttributeName;
    private int isAuditType;
    private String attributeName;
    private String inputContext;
    private int categoryAttributeId;
    private int isCarBrand;

    public String getAttributeName() {
        return attributeName;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public int getCategoryAttributeId() {
        return categoryAttributeId;
    }

    public String getInputContext() {
        return inputContext;
    }

    public int getIsAuditType() {
        return isAuditType;
    }

    public int getIsCarBrand() {
        return isCarBrand;
    }

    public int getParentAttributeId() {
        return parentAttributeId;
    }

    public String getParentAttributeName() {
        return parentAttributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }

    public void setCategoryAttributeId(int categoryAttributeId) {
        this.categoryAttributeId = categoryAttributeId;
    }

    public void setInputContext(String inputContext) {
        this.inputContext = inputContext;
    }

    public void setIsAuditType(int isAuditType) {
        this.isAuditType = isAuditType;
    }

    public void setIsCarBrand(int isCarBrand) {
        this.isCarBrand = isCarBrand;
    }

    public void setParentAttributeId(int parentAttributeId) {
        this.parentAttributeId = parentAttributeId;
    }

    public void setParentAttributeName(String parentAttributeName) {
        this.parentAttributeName = parentAttributeName;
    }
}
