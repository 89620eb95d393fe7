/*
 * Full-screen pager for viewing images; its behaviour depends on the integer parsed from the
 * position extra. Mode 1000 shows one stretched ECG image loaded from a file path, with send and
 * delete hidden. Other modes page through the bitmaps in the shared SelectedPhotos.photoItems
 * list. Delete removes the current page from both that shared list and the pager. The back paths
 * clear the shared list (mode 3), simply finish (mode 1000), or return to PhotosActivity with the
 * same Intent. The page index tracked by the change listener is the one delete acts on.
 */
package com.solrevik.homepatient.seehealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.utils.AppManager;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.seehealth.utils.SelectedPhotos;
import com.solrevik.homepatient.seehealth.view.PhotoView;
import com.solrevik.homepatient.seehealth.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * GalleryActivity 图片查看页面
 */
public class GalleryActivity extends Activity {
    private Button backButton; // 返回按钮
    private Button sendButton; //发送按钮
    private Button deleteButton; // 删除按钮
    private ViewPagerFixed viewPager;
    private Intent intent;

    private int currentIndex = 0;
    private int mode;
    private Context context;
    private ArrayList<View> pageViews = null;

    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public List<String> imagePaths = new ArrayList<String>();
    public List<String> selectedPaths = new ArrayList<String>();
    private PhotoPagerAdapter pagerAdapter;
    private String ecgImagePath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = this.getIntent();

        // The position extra must be a numeric string; the callers shown pass "1000" for the ECG
        // view and "3" for downloaded attachments. A missing or non-numeric extra makes parseInt
        // throw NumberFormatException.
        mode = Integer.parseInt(intent.getStringExtra("position"));
        AppManager.activities.add(this);
        setContentView(R.layout.e_plugin_camera_gallery);

        context = this;

        backButton = (Button) findViewById(R.id.btn_back);
        sendButton = (Button) findViewById(R.id.send_button);
        deleteButton = (Button) findViewById(R.id.gallery_del);
        backButton.setOnClickListener(new BackListener());
        sendButton.setOnClickListener(new ToPhotosListener());
        deleteButton.setOnClickListener(new DeleteListener());
        // Runs before the mode 1000 branch, which then hides send and delete whatever
        // updateButtons set.
        updateButtons();

        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        viewPager.setOnPageChangeListener(pageChangeListener);

        if(mode==1000){
            deleteButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            ecgImagePath = intent.getStringExtra("ECGImage");
            addPage(ColorUtils.loadBitmap(ecgImagePath));

        } else{
            // Each selected photo becomes one page in list order, so page indices match
            // SelectedPhotos.photoItems indices, which DeleteListener relies on.
            for (int i = 0; i < SelectedPhotos.photoItems.size(); i++) {
                addPage(SelectedPhotos.photoItems.get(i).getBitmap());
            }
        }

        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(this.getResources().getDimensionPixelOffset(R.dimen.e_ui_10_dip));
        // ID picks the starting page; both callers shown pass 0.
        int id = intent.getIntExtra("ID", 0);
        viewPager.setCurrentItem(id);
        sendButton.setText("完成");
    }
    /**
     * 返回按钮监听
     * 
     */
    private class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Mode 1000 just closes. Mode 3 drops the shared selection and its loaded count before
            // closing. Any other mode goes back to PhotosActivity with this same Intent, so its
            // extras, position included, go along.
            if (mode != 3) {
                if(mode == 1000){
                    finish();
                }else {
                    intent.setClass(context, PhotosActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else { //mode为3时清空已选照片
                SelectedPhotos.photoItems.clear();
                SelectedPhotos.loadedCount = 0;
                finish();
            }
        }

    }

    private void addPage(Bitmap bitmap) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView imageView = new PhotoView(this);
        imageView.setBackgroundColor(0xff000000);
        if(mode==1000){
            // ECG pages are scaled by 1.2 horizontally and 3.0 vertically with filtering; for
            // example, a 1000 by 200 bitmap becomes 1200 by 600.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(1.2f, 3.0f);
            imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, true));
        }else {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        pageViews.add(imageView);

    }

    /**
     * 删除按钮监听
     * 
     */
    private class DeleteListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The last page is not removed in place. Instead the shared selection is emptied, a
            // data.broadcast.action broadcast is sent, and the pager closes.
            if (pageViews.size() == 1) {
                SelectedPhotos.photoItems.clear();
                SelectedPhotos.loadedCount = 0;
                Intent intent = new Intent("data.broadcast.action");
                sendBroadcast(intent);
                finish();
            } else {
                // currentIndex comes from onPageSelected. The same index is removed from the
                // shared list and from pageViews so the two stay aligned, and loadedCount is
                // lowered by one to match.
                SelectedPhotos.photoItems.remove(currentIndex);
                SelectedPhotos.loadedCount -= 1;
                // Views are detached and the adapter's count refreshed before
                // notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager
                // rebuilds every page from the new list.
                viewPager.removeAllViews();
                pageViews.remove(currentIndex);
                pagerAdapter.setPages(pageViews);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 照片选择页面转跳监听
     * 
     */
    private class ToPhotosListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            intent.setClass(context, PhotosActivity.class);
            startActivity(intent);
        }
    }

    public void updateButtons() {
        // With no selected photos, send is shown unpressed, unclickable and greyed. With some,
        // mode 3 hides send and delete, and other modes enable send.
        if (SelectedPhotos.photoItems.size() > 0) {
            if (mode == 3) {
                sendButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                sendButton.setPressed(true);
                sendButton.setClickable(true);
                sendButton.setTextColor(Color.WHITE);
            }

        } else {
            sendButton.setPressed(false);
            sendButton.setClickable(false);
            sendButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageSelected(int index) {
            currentIndex = index;
        }
    };

    /**
     * 监听Android系统的返回键
     * 
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, so no key event reaches the default Activity handling.
        // Back always finishes, and in mode 3 it first clears the shared selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (mode == 3) {
                SelectedPhotos.photoItems.clear();
                SelectedPhotos.loadedCount = 0;
            }else if(mode==1000){
                finish();
            }
            finish();
        }
        return true;
    }

    /**
     * 
     * PhotoPagerAdapter
     * 
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<View> pages;
        private int count;

        public PhotoPagerAdapter(ArrayList<View> pages) {
            super();
            this.pages = pages;
            // count is cached from the list, so setPages must be called after the page list
            // changes and before the pager is notified.
            this.count = pages == null ? 0 : pages.size();
        }

        public void setPages(ArrayList<View> pages) {
            this.pages = pages;
            this.count = pages == null ? 0 : pages.size();
        }

        @Override
        public int getCount() {

            return count;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPagerFixed) arg0).removeView(pages.get(arg1 % count));

        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // Positions are reduced modulo count, and the page is inserted at child index 0. Any
            // exception from addView is ignored, and the view is still returned as the page key.
            try {
                ((ViewPagerFixed) arg0).addView(pages.get(arg1 % count), 0);
            } catch (Exception e) {
            }
            return pages.get(arg1 % count);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so the key returned by instantiateItem is compared
            // by identity.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
