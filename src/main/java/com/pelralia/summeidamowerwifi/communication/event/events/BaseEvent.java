/*
 * Root type for every bus event; clone makes a shallow field copy and returns null if cloning is
 * refused.
 */
package com.pelralia.summeidamowerwifi.communication.event.events;

/**
 * 所有事件的父类
 */
public abstract class BaseEvent implements Cloneable {
    /**
     * 浅复制
     * @return 当前对象的复制
     */
    @Override
    public BaseEvent clone() {
        try {
            return (BaseEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
