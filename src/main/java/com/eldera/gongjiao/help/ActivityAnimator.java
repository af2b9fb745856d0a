/*
 * Applies slide transitions to an activity: stackAnimation for opening a screen,
 * stackBackAnimation for leaving one, each called right after the start or finish it animates.
 */
package com.eldera.gongjiao.help;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.eldera.gongjiao.R;

@SuppressLint("NewApi")
public class ActivityAnimator 
{
    public void stackAnimation(Activity activity) 
    {
        activity.overridePendingTransition(
                R.anim.slide_right_in, 
                R.anim.slide_left_out );
    }

    public void stackBackAnimation(Activity activity) 
    {
        activity.overridePendingTransition(
                R.anim.slide_left_in, 
                R.anim.slide_right_out);
    }
}
