/*
 * Holds one selectable entry with a title, a description, a type and two lists of string ids.
 * Unlike the other beans here, it is not Serializable.
 */
package com.elrivio.cheliang.bean;

import java.util.ArrayList;
import java.util.List;

public class ChildBean {
    private String title;
    private String Desc;
    private boolean ischeck;
    private String commodityType;
    /**
     * Both id lists start as empty ArrayLists, so the title constructor gives non-null lists. The
     * setters and the two-list constructor store whatever reference is passed, including null.
     */
    private List<String> CheckId = new ArrayList<>();
    private List<String> OutCheckId = new ArrayList<>();

    public ChildBean(String title) {
        this.title = title;
    }

    public List<String> getCheckId() {
        return CheckId;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getDesc() {
        return Desc;
    }

    public List<String> getOutCheckId() {
        return OutCheckId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setCheckId(List<String> checkId) {
        CheckId = checkId;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setOutCheckId(List<String> outCheckId) {
        OutCheckId = outCheckId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Field initializers run before this body, so two fresh lists are created and then replaced.
     * title stays null.
     */
    public ChildBean(List<String> checkId, List<String> outCheckId) {
        CheckId = checkId;
        OutCheckId = outCheckId;
    }


}
