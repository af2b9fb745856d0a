package com.eldera.android.gj_query.help;

/**
 * Screen transitions of the current screens. The body is the one of com.eldera.gongjiao.help
 * .ActivityAnimator; callers find stackAnimation(Activity) and stackBackAnimation(Activity) by
 * name with getMethod, which also returns inherited public methods.
 */
public class ActivityAnimator extends com.eldera.gongjiao.help.ActivityAnimator {
}
