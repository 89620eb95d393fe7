/*
 * Shows a modal dialog with a row of spots that slide across a fixed width in a staggered,
 * repeating wave, plus an optional message and cancel link. onCreate inflates the layout and adds
 * one SpotView for each spot that ProgressLayout reports. onStart builds one animator per spot and
 * hands them to a fresh AnimatorLooper, which onStop halts after its current pass.
 */
package com.solrevik.homepatient.seehealth.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrevik.homepatient.R;

public class LoadingDialog extends AlertDialog {

    private SpotView[] spots;
    private int spotCount;
    private AnimatorLooper loopAnimator;
    private String message="";
    private TextView titleView;
    private TextView cancelView;
    LoadingDialog self;
    Context context;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context,String msg)
    {
        super(context);
        message=msg;
        this.context=context;
    }

    public LoadingDialog(Context context) {
        this(context,R.style.e_SpotsDialogDefault);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self=this;
        setContentView(R.layout.e_dialog);
        setCanceledOnTouchOutside(false);
        initTextViews();
        initSpots();
    }

    private void initTextViews()
    {
        titleView = (TextView) findViewById(R.id.title);
        cancelView = (TextView) findViewById(R.id.cancel);

        // The cancel link is shown and wired only when a non-empty message came through the
        // two-argument constructor, which is also the only constructor that sets the context the
        // click uses.
        if(!message.isEmpty())
        {
            titleView.setText(message);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    self.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("com.solrevik.common.frame.seehealth.StateTestFragment");
                    intent.putExtra("type",1);
                    context.sendBroadcast(intent);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new looper on each start means the stopped flag from an earlier onStop never carries
        // over.
        loopAnimator = new AnimatorLooper(createAnimators());
        loopAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loopAnimator.stop();
    }

    private void initSpots() {
        ProgressLayout progressLayout = (ProgressLayout) findViewById(R.id.progress);

        spotCount = progressLayout.getSpotCount();
        spots = new SpotView[spotCount];

        int size = getContext().getResources().getDimensionPixelSize(R.dimen.e_spot_size);
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.e_progress_width);

        for (int i = 0; i < spots.length; i++) {
            SpotView spot = new SpotView(getContext());
            spot.setBackgroundResource(R.drawable.e_spot);
            spot.setWidth(width);
            // A factor of -1 puts each spot one full width to the left, at x = -width, until its
            // animator first moves it.
            spot.setXFactor(-1f);
            progressLayout.addView(spot, size, size);
            spots[i] = spot;
        }
    }

    private Animator[] createAnimators() {
        long moveDuration = 1500;
        int delay = 150;

        Animator[] animators = new Animator[spotCount];

        for (int i = 0; i < spots.length; i++) {
            // The property name "xFactor" resolves to SpotView.setXFactor, so going from 0 to 1
            // moves a spot from x 0 to x equal to the progress width.
            Animator animator = ObjectAnimator.ofFloat(spots[i],"xFactor", 0f, 1f);
            animator.setDuration(moveDuration);
            animator.setInterpolator(new SemiCircleInterpolator());
            // Example with 5 spots: the delays are 0, 150, 300, 450 and 600 ms, so one pass of the
            // set lasts 600 + 1500 = 2100 ms before the looper starts the next one.
            animator.setStartDelay(i * delay);
            animators[i] = animator;
        }

        return animators;
    }


}
