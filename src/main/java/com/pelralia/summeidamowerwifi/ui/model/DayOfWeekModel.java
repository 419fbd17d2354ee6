/*
 * Pairs a day label with a checked flag; both are set in the constructor and can be changed later,
 * and nothing checks the label's content.
 */
package com.pelralia.summeidamowerwifi.ui.model;

public class DayOfWeekModel {

    private boolean isCheck;
    private String mDayString;

    public DayOfWeekModel(boolean isCheck, String dayString) {
        this.isCheck = isCheck;
        mDayString = dayString;
    }

    public String getDayString() {
        return mDayString;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDayString(String dayString) {
        mDayString = dayString;
    }

}
