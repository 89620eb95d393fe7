/*
 * Holds one search match (its text, page number and covering rectangles) plus a single static slot
 * recording whichever hit is current, shared process-wide and null until first set.
 */
package com.solrevik.homepatient.seehealth.artifex.mupdf;

import android.graphics.RectF;

class SearchHit
{
    public final String text;
    public final int page;
    public final RectF[] quads;
    
    SearchHit(final String text, final int page, final RectF[] quads) {
        this.text = text;
        this.page = page;
        this.quads = quads;
    }
    
    private static SearchHit current;
    
    public static SearchHit getCurrent() {
        return current;
    }
    
    public static void setCurrent(final SearchHit hit) {
        current = hit;
    }
}
