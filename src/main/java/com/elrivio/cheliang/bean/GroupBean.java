/*
 * Groups ChildBean entries under a title and a search value. Unlike ChildBean's id lists, list has
 * no initializer, so getList returns null until setList is called.
 */
package com.elrivio.cheliang.bean;

import java.util.ArrayList;

public class GroupBean {
    private String searchValue;
    private String title;
    private ArrayList<ChildBean> list;

    public ArrayList<ChildBean> getList() {
        return list;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public String getTitle() {
        return title;
    }

    public void setList(ArrayList<ChildBean> list) {
        this.list = list;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
