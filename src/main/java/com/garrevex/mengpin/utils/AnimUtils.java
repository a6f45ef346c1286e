package com.garrevex.mengpin.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * 属性动画
 * <p>
 * createAnimator().play(...).with(...).playAnimDelay(0) runs the animators together in one
 * AnimatorSet. The property name is capitalised into its setter, so "ScaleX" and "scaleX" both
 * animate setScaleX.
 */
public class AnimUtils {

    public static Builder createAnimator() {
        return new Builder();
    }

    public static class Builder {
        private final AnimatorSet mAnimatorSet = new AnimatorSet();
        private AnimatorSet.Builder mBuilder;

        /**
         * @param repeatCount -1 为无限循环
         */
        public Builder play(View view, String property, TimeInterpolator interpolator, int repeatCount, long duration, float... values) {
            mBuilder = mAnimatorSet.play(create(view, property, interpolator, repeatCount, duration, values));
            return this;
        }

        /**
         * Runs together with the animator given to play.
         */
        public Builder with(View view, String property, TimeInterpolator interpolator, int repeatCount, long duration, float... values) {
            mBuilder.with(create(view, property, interpolator, repeatCount, duration, values));
            return this;
        }

        public void playAnimDelay(long delay) {
            mAnimatorSet.setStartDelay(delay);
            mAnimatorSet.start();
        }

        private ObjectAnimator create(View view, String property, TimeInterpolator interpolator, int repeatCount, long duration, float... values) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
            animator.setInterpolator(interpolator);
            animator.setRepeatCount(repeatCount);
            animator.setDuration(duration);
            return animator;
        }
    }
}
