/*
 * Wraps a single boolean flag that is set at construction and can be changed later through
 * setCleanData.
 */
package com.elrivio.cheliang.bean;

public class SendBoolBean {
    boolean isCleanData;

    public SendBoolBean(boolean isCleanData) {
        this.isCleanData = isCleanData;
    }

    public boolean isCleanData() {
        return isCleanData;
    }

    public void setCleanData(boolean cleanData) {
        isCleanData = cleanData;
    }
}
