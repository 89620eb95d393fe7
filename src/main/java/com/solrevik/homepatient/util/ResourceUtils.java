/*
 * Loads drawables and colors from resources in a way that works across Android versions.
 */
package com.solrevik.homepatient.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.solrevik.homepatient.R;

/**
 * 获取资源类工具 
 *
 */
@SuppressLint("NewApi")
public class ResourceUtils {
	 
	@SuppressLint("NewApi")
	public static Drawable getDrawableCompat(Context context, int id) {
		// From Lollipop on, the theme-aware overload resolves theme attributes inside the
		// drawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			return context.getResources().getDrawable(id,context.getTheme());
		} else {
			return context.getResources().getDrawable(id);
		}
	}
	
	@SuppressLint("NewApi")
	public static int getColorCompat(Context context, int id) {
		int color;
		// A missing or unreadable id never throws here: either branch falls back to R.color.white.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			try {
				color=ContextCompat.getColor(context, id);
			} catch (Exception e) {
				color=ContextCompat.getColor(context, R.color.white);
			}
		} else {
			try {
				color=context.getResources().getColor(id);
			} catch (Exception e) {
				color=context.getResources().getColor(R.color.white);
			}
		}
		return color;
	}
	
	
}
