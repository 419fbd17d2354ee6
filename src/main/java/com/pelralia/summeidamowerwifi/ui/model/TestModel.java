/*
 * Holds two strings passed to the constructor, each readable and replaceable through its own
 * getter and setter, with no validation or other behaviour.
 */
package com.pelralia.summeidamowerwifi.ui.model;

public class TestModel {

    private String infor1;
    private String infor2;

    public TestModel(String infor1, String infor2) {
        this.infor1 = infor1;
        this.infor2 = infor2;
    }

    public String getInfor1() {
        return infor1;
    }

    public String getInfor2() {
        return infor2;
    }

    public void setInfor1(String infor1) {
        this.infor1 = infor1;
    }

    public void setInfor2(String infor2) {
        this.infor2 = infor2;
    }
}
