/*
 * Shows one remote image across the screen: getLayoutId supplies the layout, the url comes from
 * the launching intent, and a tap on the image ends the screen.
 */
package com.solrevik.homepatient.activity;

import android.view.View;
import android.widget.ImageView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;

import com.solrevik.homepatient.util.ImageLoader;

/**
 * Shows the picture at the "common_model" url full size; a tap closes it.
 */
public class BigImageActivity extends BaseActivity {
    ImageView ivImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initViews() {
        ivImage = (ImageView) findViewById(R.id.iv_image);
        ImageLoader.display(ivImage, getIntent().getStringExtra("common_model"));
    }

    @Override
    public void initListeners() {
        // Closes without setting any result, so a caller that started this screen for a result
        // sees it as cancelled.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
