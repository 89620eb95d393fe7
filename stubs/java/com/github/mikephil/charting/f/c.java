// Stand-in for MPAndroidChart 2.x Highlight (obfuscated name f.c): the app only passes arrays of it around.
package com.github.mikephil.charting.f;

public class c {
}
