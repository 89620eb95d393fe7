/*
 * Each draw clips the canvas to a circle centred in the view, with a radius of half the shorter
 * side, and then lets ImageView draw inside it; loadImage passes the URL to ImageLoader's avatar
 * loading.
 */
package com.solrevik.homepatient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrevik.homepatient.util.ImageLoader;

/**
 * An ImageView drawn inside a circle.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the avatar at url (absolute, or relative to the image host). */
    public void loadImage(String url, Context context) {
        ImageLoader.getInstance().loadAvatar(context, url, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore keep the circular clip from applying to anything drawn after the image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
