/*
 * Builds slide animators that move a view vertically between its laid-out position and one full
 * height above it, switching its visibility at the ends of the slide. The caller must start the
 * returned animator.
 */
package com.torsavio.driver_taxi.ui.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtil {

    public static ObjectAnimator getShowFromTopAnimator(final View object) {
        // The height is read now, so a view not yet laid out has height 0 and the slide covers no
        // distance.
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "translationY", -object.getHeight(), 0);

        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the view is seen sliding in from above.
                object.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    public static ObjectAnimator getHideToTopAnimator(final View object) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "translationY", 0, -object.getHeight());
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE, so the view keeps its layout space after sliding
                // away.
                object.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

}
