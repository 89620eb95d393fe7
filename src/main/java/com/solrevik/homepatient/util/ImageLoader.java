/*
 * Loads remote images into ImageView widgets with Glide, first turning relative paths into full
 * URLs under AvatarUploader.uploadUrl. Instance methods serve avatars, banners and width-fitted
 * bitmaps. The static display methods also skip null views and finishing activities and swallow
 * load errors.
 */
package com.solrevik.homepatient.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solrevik.homepatient.R;

public class ImageLoader {

	/**
	 * Created lazily by getInstance without locking; the object holds no state.
	 */
	public static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	//用户头像
	public void loadAvatar(Context context, String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
			String relativeUrl = url.replace(AvatarUploader.uploadUrl, "");
			url = AvatarUploader.uploadUrl + relativeUrl;
		}
		// Source data is kept in the disk cache, and the default avatar drawable is passed into
		// the request.
		Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(ResourceUtils.getDrawableCompat(context, R.drawable.default_image_touxiang))
				.dontAnimate().centerCrop().into(imageView);
	}

	public void loadBanner(final Context context, final ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
			String relativeUrl = url.replace(AvatarUploader.uploadUrl, "");
			url = AvatarUploader.uploadUrl + relativeUrl;
		}
		Glide.with(context).load(url)
				.placeholder(R.drawable.gray_1px_80_alpha)
				.error(R.drawable.banner)
				.fitCenter().dontAnimate().into(imageView);
	}

	public void loadFitWidthBitmap(final Context context, final ImageView imageView,
								   String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
			String relativeUrl = url.replace(AvatarUploader.uploadUrl, "");
			url = AvatarUploader.uploadUrl + relativeUrl;
		}
		Glide.with(context).load(url)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						final int imageWidth = resource.getWidth();
						int imageHeight = resource.getHeight();

						// The width is two thirds of the display dimension and the height keeps
						// the image's aspect ratio. On a 1080 px display, a 400x300 image becomes
						// 720 wide and 300*720/400 = 540 high.
						final int currentWidth = DensityUtil.getDisplayDimension(context) * 2 / 3;
						imageHeight = imageHeight * currentWidth / imageWidth;

						// Assumes the view already has layout params, that is, it has been given
						// them or attached to a parent.
						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						lp.height = imageHeight;
						lp.width = currentWidth;
						imageView.setImageBitmap((resource));
					}
				});
	}

	public static void display(ImageView imageView, String imageUrl) {
		if (imageView == null) {
			Log.e("GlideUtils", "GlideUtils -> display -> imageView is null");
			return;
		}
		Context context = imageView.getContext();
		if (context instanceof Activity) {
			// Returns early for a finishing activity, so no request is started for a screen that
			// is going away.
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
			String relativeUrl = imageUrl.replace(AvatarUploader.uploadUrl, "");
			imageUrl = AvatarUploader.uploadUrl + relativeUrl;
		}
		try {
			Glide.with(context)
					.load(imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.dontAnimate()
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void displayAvatar(ImageView imageView, String imageUrl) {
		if (imageView == null) {
			Log.e("GlideUtils", "GlideUtils -> display -> imageView is null");
			return;
		}

		// Unlike display, the URL is normalised before the lifecycle check, and a default avatar
		// mipmap is passed to the request.
		if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
			String relativeUrl = imageUrl.replace(AvatarUploader.uploadUrl, "");
			imageUrl = AvatarUploader.uploadUrl + relativeUrl;
		}

		Context context = imageView.getContext();
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		try {
			Glide.with(context)
					.load(imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.error(R.mipmap.ic_deault_avatar)
					.dontAnimate()
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
