// Stand-in for MPAndroidChart 2.x Highlight: the app only passes it around.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
