/*
 * Thin wrappers that start an activity by class, optionally with an int extra or for a result.
 */
package com.solrevik.homepatient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityNavigator {

	// startActivity series methods
	public static void startActivity(Context context, Class<?> activity) {
		context.startActivity(new Intent(context, activity));
	}

	public static void startActivityWithModel(Context context, Class<?> activity, int model) {
		Intent intent = new Intent(context, activity);
		// Target activities read this value from the "common_model" int extra, so the key must
		// match on both sides.
		intent.putExtra("common_model", model);
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity fromActivity, Class<?> activity,
			int requestcode) {
		fromActivity.startActivityForResult(new Intent(fromActivity, activity),
				requestcode);
	}
}
