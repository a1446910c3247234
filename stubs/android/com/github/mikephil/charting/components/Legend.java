// Stand-in for MPAndroidChart 3.0.x Legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, SQUARE, LINE }

    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;

    /**
     * Only stored; this stub never draws a legend.
     */
    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

}
