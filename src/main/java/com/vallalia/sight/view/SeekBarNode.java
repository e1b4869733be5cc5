package com.vallalia.sight.view;

import java.io.Serializable;

/**
 * One stop on a seek bar: the value it stands for and the text drawn under it.
 */
public class SeekBarNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int value;
    private final String showName;

    public SeekBarNode(int value, String showName) {
        this.value = value;
        this.showName = showName;
    }

    public int getValue() {
        return value;
    }

    public String getShowName() {
        return showName;
    }

    @Override
    public String toString() {
        return showName;
    }
}
