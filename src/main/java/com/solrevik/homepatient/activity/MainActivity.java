/*
 * Builds the home screen from a three-page pager, the tab views that switch it and a side pane
 * that shows the saved account. The pages are created once in initViews and held in the pages
 * list. The adapter reads that list by position, so list order, adapter position and the indexes
 * chosen in onClick all line up.
 */
package com.solrevik.homepatient.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.fragment.FragmentHealthManage;
import com.solrevik.homepatient.fragment.FragmentKePu;
import com.solrevik.homepatient.fragment.FragmentMsg;
import com.solrevik.homepatient.rong.ConversationListActivity;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.util.SpUtils;
import com.solrevik.homepatient.view.MySlidingPaneLayout;
import com.solrevik.homepatient.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: the three top-level pages in a pager that does not swipe, switched by the tabs below it,
 * under a drawer that shows the user's avatar and name.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    MySlidingPaneLayout mSlidingPaneLayout;
    NoScrollViewPager mViewPager;
    ImageView mAvatarIv;
    TextView mNameTv;
    /**
     * The order here is the page order that onClick maps the tabs onto: index 0 home, 1 kepu, 2
     * msg.
     */
    final List<Fragment> pages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        mSlidingPaneLayout = (MySlidingPaneLayout) findViewById(R.id.slide_layout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.main_pager);
        mAvatarIv = (ImageView) findViewById(R.id.iv_avatar);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        pages.add(FragmentHealthManage.newInstance());
        pages.add(FragmentKePu.newInstance());
        pages.add(FragmentMsg.newInstance());
        // A limit of 2 with three pages keeps every page attached once built, so switching tabs
        // does not rebuild a fragment's views.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        loadAccountInfo();
        ConversationListActivity.connectWithSavedToken(this, null);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_kepu).setOnClickListener(this);
        findViewById(R.id.tab_msg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tab_home and tab_kepu are matched by id, so any other clicked view, tab_msg
        // included, selects page 2. Passing false turns off the smooth scroll, so the page
        // switches at once.
        mViewPager.setCurrentItem(v.getId() == R.id.tab_home ? 0 : v.getId() == R.id.tab_kepu ? 1 : 2, false);
    }

    public void toggleDrawer() {
        // Opens the side pane when it is closed and closes it when it is open, so one control
        // serves both ways.
        if (mSlidingPaneLayout.isOpen()) {
            mSlidingPaneLayout.closePane();
        } else {
            mSlidingPaneLayout.openPane();
        }
    }

    /** Shows the stored avatar and name (the phone until a name is known) in the drawer. */
    public void loadAccountInfo() {
        String name = SpUtils.getString(this, PrefKeys.USER_NAME, "");
        showUserInfo(SpUtils.getString(this, PrefKeys.USER_AVATAR, ""),
                TextUtils.isEmpty(name) ? SpUtils.getString(this, PrefKeys.USER_PHONE, "") : name);
    }

    public void showUserInfo(String avatar, String name) {
        mNameTv.setText(name);
        // An empty avatar leaves whatever image the view already shows, while the name is set even
        // when it is empty.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.displayAvatar(mAvatarIv, avatar);
        }
    }
}
