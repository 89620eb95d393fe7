// Stand-in for MPAndroidChart 2.x Legend.
package com.github.mikephil.charting.components;

/**
 * Only the form is kept; the stub chart never draws a legend.
 */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) { this.form = form; }
}
