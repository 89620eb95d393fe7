package com.solrevik.homepatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.util.ClickBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.functions.Action1;

/**
 * Picks a picture: "select_pic_model" 0 opens the camera, 1 the gallery, 2 lets the user choose.
 * The picture is copied to a local file whose path goes back under "photo_path".
 */
public class SelectPicActivity extends BaseActivity implements Action1<View> {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_pic;
    }

    @Override
    public void initViews() {
        int model = getIntent().getIntExtra("select_pic_model", 2);
        if (model == 0) {
            openCamera();
        } else if (model == 1) {
            openGallery();
        }
    }

    @Override
    public void initListeners() {
        ClickBinder.setThrottledClickListeners(this, findViewById(R.id.tv_camera), findViewById(R.id.tv_gallery),
                findViewById(R.id.tv_cancel));
    }

    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                openCamera();
                break;
            case R.id.tv_gallery:
                openGallery();
                break;
            default:
                finish();
                break;
        }
    }

    private void openCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("photo_path", file.getAbsolutePath()));
        finish();
    }
}
