/*
 * A plain mutable bean for one report reason: its display name and whether it is selected. There
 * is no validation, so the name may be null.
 */
package com.welmevel.rightbe.common;

/**
 * One reason in the report list.
 */
public class ReportModel {
    private String name;
    private boolean selectState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }
}
