// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, served by no registry): a key of the lines.
package com.github.mikephil.charting.components;

/**
 * One entry (a form in the line's colour and its label) per line with a label; sizes in dp. Form, alignments and
 * orientation have the one value the chart draws (circles, in a row at the bottom right): those settings are only kept.
 */
public class Legend {

    public enum LegendForm {
        CIRCLE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private LegendForm form = LegendForm.CIRCLE;
    private float formSize = 8f;
    private float textSize = 10f;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.RIGHT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** Whether the legend lies over the plotting area rather than in a row below it. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}
