package com.solrevik.homepatient.seehealth;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the chart screens.
 */
public abstract class DemoBase extends FragmentActivity {
}
