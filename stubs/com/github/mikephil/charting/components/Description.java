// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, served by no registry): a chart's caption.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Drawn in the chart's bottom right corner when not empty. */
public class Description {
    private String text = "";
    private int textColor = Color.BLACK;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
