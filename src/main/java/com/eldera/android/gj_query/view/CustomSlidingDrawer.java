/*
 * Slides a vertical panel up and down from the bottom of its parent by moving its bottomMargin
 * between -moveDistance (mostly hidden) and 0 (fully shown). Touches on the handle button feed a
 * GestureDetector: a tap toggles the panel, a drag moves it with the finger, and lifting after a
 * drag snaps it to the nearer end. Toggling and snapping run through AsynMove, which loops in the
 * background and applies margin steps on the UI thread.
 */
package com.eldera.android.gj_query.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CustomSlidingDrawer extends LinearLayout implements
        GestureDetector.OnGestureListener, View.OnTouchListener {
    private static final String TAG = "CustomSlidingDrawer";
    /**
     * Absolute hidden distance; the lowest bottomMargin any move allows is its negative.
     */
    private int mBottonMargin = 0;
    private boolean mIsScrolling = false;
    private float mScrollY;
    /**
     * This is both the hidden distance and the AsynMove step size, so with hideDistance 300 a move
     * takes 300/300 = 1 step and happens in one jump.
     */
    private int moveDistance;
    private GestureDetector mGestureDetector;
    private Button btnHandler;
    private LinearLayout container;

    public CustomSlidingDrawer(Context context, View otherView, int width,
            int height, int hideDistance) {
        super(context);
        this.moveDistance = hideDistance;
        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setIsLongpressEnabled(false);
        // The cast needs otherView to already carry LinearLayout.LayoutParams; weight 1 lets it
        // take the leftover space in the shared LinearLayout.
        LinearLayout.LayoutParams otherLP = (LayoutParams) otherView
                .getLayoutParams();
        otherLP.weight = 1;
         otherView.setLayoutParams(otherLP);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                height);
        lp.bottomMargin = -moveDistance;// 设置不可见部分的距离
        mBottonMargin = Math.abs(lp.bottomMargin);
        setLayoutParams(lp);

        setOrientation(LinearLayout.VERTICAL);
        btnHandler = new Button(getContext());
        btnHandler.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 60));
        btnHandler.setText("open");
        // Only the handle listens for touches, so drags on the content area do not move the panel.
        btnHandler.setOnTouchListener(this);
        addView(btnHandler);

        container = new LinearLayout(getContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(container);
    }

    public void fillPanelContainer(View v) {
        container.addView(v);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mScrollY = 0;
        mIsScrolling = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LinearLayout.LayoutParams lp = (LayoutParams) this.getLayoutParams();
        if (lp.bottomMargin < 0) {
            new AsynMove().execute(moveDistance);
        } else if (lp.bottomMargin >= 0) {
            new AsynMove().execute(-moveDistance);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        mIsScrolling = true;
        // A positive distanceY means the finger moved up since the last event. The sum is reset
        // in onDown.
        mScrollY += distanceY; // 把移动的距离累加到mScrollY

        LinearLayout.LayoutParams lp = (LayoutParams) this.getLayoutParams();

        if (lp.bottomMargin < -1 && mScrollY > 0) {
            // Dragging up: with bottomMargin -300 and mScrollY 40.7, the margin becomes -260, and
            // it stops at 0 when the panel is fully shown.
            lp.bottomMargin = Math.min(lp.bottomMargin + (int) (mScrollY), 0);
            this.setLayoutParams(lp); // scroll
        } else if (lp.bottomMargin > -mBottonMargin && mScrollY < 0) {
            lp.bottomMargin = Math.max(lp.bottomMargin + (int) (mScrollY),
                    -mBottonMargin);
            this.setLayoutParams(lp); // scroll
        }
        // The whole pixels are applied (or clamped away); only the fraction carries to the next event.
        mScrollY -= (int) mScrollY;

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIsScrolling) {
                LinearLayout.LayoutParams lp = (LayoutParams) this
                        .getLayoutParams();
                // Snap to the nearer end: with mBottonMargin 300 the threshold is -150, so a
                // margin of -120 opens the panel and -200 hides it.
                if (lp.bottomMargin >= -mBottonMargin / 2) {
                    new AsynMove().execute(moveDistance); // backward
                }

                else if (lp.bottomMargin < -mBottonMargin / 2) {
                    new AsynMove().execute(-moveDistance); // forward
                }
            }
        }
        // Every event, ACTION_UP included, still reaches the detector; a plain tap leaves
        // mIsScrolling false, so only onSingleTapUp moves the panel.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * The sign of the single Integer argument picks the direction, and its size sets the step in
     * pixels.
     */
    class AsynMove extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            Log.e(TAG, "AsynMove doInBackground");
            int times;
            // times is mBottonMargin divided by the step and rounded up; for example, 300 with a
            // step of 70 gives 5 steps.
            if (mBottonMargin % Math.abs(params[0]) == 0) {
                times = mBottonMargin / Math.abs(params[0]);
            } else {
                times = mBottonMargin / Math.abs(params[0]) + 1;
            }

            for (int i = 0; i < times; i++) {
                // Steps are posted back to back with no pause, and each one is applied on the UI
                // thread in onProgressUpdate.
                publishProgress(params);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            Log.e(TAG, "AsynMove onProgressUpdate");
            LinearLayout.LayoutParams lp = (LayoutParams) CustomSlidingDrawer.this
                    .getLayoutParams();// 获取当前控件的布局对象
            if (params[0] < 0) // forward
            {
                // The clamps keep the margin within [-mBottonMargin, 0], so the extra step from
                // rounding up stops at the bound.
                lp.bottomMargin = Math.max(lp.bottomMargin + params[0],
                        -mBottonMargin);
            } else {
                lp.bottomMargin = Math
                        .min(lp.bottomMargin + params[0], 0);
            }
            CustomSlidingDrawer.this.setLayoutParams(lp); // scroll

        }
    }
}
