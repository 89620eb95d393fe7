/*
 * Hosts two tabs, a guide page and a training page, in one container. Switching hides both
 * fragments and then adds or shows the chosen one within a single transaction. Fragments are
 * created on first selection and tagged, so that ones the system restores are found again in
 * initViews rather than duplicated. Each tab has an indicator view, and selectTab keeps only the
 * chosen one visible.
 */
package com.solrevik.homepatient.seehealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.fragment.GuideFragment;
import com.solrevik.homepatient.seehealth.fragment.TrainingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生工具
 *
 */
public class DoctorToolActivity extends FragmentActivity {

    private FragmentManager fragmentManager;
    private Fragment guideFragment;
    private Fragment trainingFragment;

    private LinearLayout usermedicalGuideLayout;
    private LinearLayout knowledgeTrainingLayout;

    /**
     * 两个tab的指示器对象
     */
    private TextView tabOneView, tabTwoView;

    /**
     * 两个tab的指示器集合，方便修改是否显示
     */
    private List<TextView> tabViews;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_doctor_tool);

        initViews();

        bindListeners();

        // Opens on the guide tab. After a restore, the re-found guide fragment is shown and a
        // restored training fragment is hidden.
        showFragment(0);
        selectTab(tabOneView);
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        // 旋转屏幕或恢复进程后，系统已重建的fragment按tag找回，不再另加一份
        guideFragment = fragmentManager.findFragmentByTag("guide");
        trainingFragment = fragmentManager.findFragmentByTag("training");

        usermedicalGuideLayout = (LinearLayout) findViewById(R.id.ll_usermedical_guide);
        knowledgeTrainingLayout = (LinearLayout) findViewById(R.id.ll_knowledge_training);
        tabOneView = (TextView) findViewById(R.id._tv_color_1);
        tabTwoView = (TextView) findViewById(R.id._tv_color_2);
        tabViews = new ArrayList<TextView>();
        tabViews.add(tabOneView);
        tabViews.add(tabTwoView);

        backButton = (ImageView) findViewById(R.id._iv_ill_back);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        usermedicalGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(0);
                selectTab(tabOneView);
            }
        });

        knowledgeTrainingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(1);
                selectTab(tabTwoView);
            }
        });
    }

    /**
     * 0:指南，1:培训
     *
     * @param type
     */
    private void showFragment(int type) {
        // Hiding first in the same transaction leaves only the selected fragment visible after
        // commit. A type other than 0 or 1 just hides both.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);

        switch (type) {
            case 0:
                if (guideFragment == null) {
                    guideFragment = new GuideFragment();
                    // The tag must match the one looked up in initViews, or restored fragments
                    // would not be reused and a second copy would be added.
                    transaction.add(R.id.fl_doctor_tool, guideFragment, "guide");
                } else {
                    transaction.show(guideFragment);
                }
                break;
            case 1:
                if (trainingFragment == null) {
                    trainingFragment = new TrainingFragment();
                    transaction.add(R.id.fl_doctor_tool, trainingFragment, "training");
                } else {
                    transaction.show(trainingFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // though the change may then be missing from that saved state.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (guideFragment != null) {
            transaction.hide(guideFragment);
        }
        if (trainingFragment != null) {
            transaction.hide(trainingFragment);
        }
    }

    private void selectTab(TextView tabView) {
        // Indicators are matched with equals. Every indicator other than tabView is set GONE, so
        // exactly one stays visible when tabView is one of the two.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabView.equals(tabViews.get(i))) {
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabViews.get(i).setVisibility(View.GONE);
            }
        }
    }
}
