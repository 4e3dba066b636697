/*
 * Wraps one int that is set at construction and read through getValue.
 */
package com.quareza.zhuawawa.play.model;

public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
