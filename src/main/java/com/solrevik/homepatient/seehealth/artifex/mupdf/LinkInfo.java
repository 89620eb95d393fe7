/*
 * A link rectangle, as a RectF subtype that adds no fields or methods.
 */
package com.solrevik.homepatient.seehealth.artifex.mupdf;

import android.graphics.RectF;

public class LinkInfo extends RectF {
}
