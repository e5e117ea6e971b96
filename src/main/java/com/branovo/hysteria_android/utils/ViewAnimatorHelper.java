/*
 * Builds a one-shot animation for one view from alpha and position animators, each tagged with an
 * order number. start sorts them by order, plays animators with equal order together, and starts
 * each higher order when the last animator of the previous order ends. The view is shown while the
 * set runs and then gets back the visibility it had when the helper was built. floatUpAndFade uses
 * this to make a view rise from its place to the top of its parent while fading out.
 */
package com.branovo.hysteria_android.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewAnimatorHelper
{
    private List<Pair<Integer, Animator>> animatorList = null;
    private View view = null;

    private int viewStatus;

    /**
     * Ascending by order; Collections.sort is stable, so animators with equal order keep the order
     * in which they were added.
     */
    private class PairCompare implements Comparator<Pair<Integer, Animator>>
    {

        @Override
        public int compare(Pair<Integer, Animator> o1, Pair<Integer, Animator> o2)
        {
            if (o1.first > o2.first)
            {
                return 1;
            } else if (o1.first < o2.first)
            {
                return -1;
            } else
            {
                return 0;
            }
        }
    }

    /**
     * 从原位置上浮到顶部并渐隐（送出、领到玫瑰时的 "+N"）
     */
    public static void floatUpAndFade(View view)
    {
        // Hiding the view first makes the helper record INVISIBLE, so it is shown for the 1200 ms
        // run and hidden again at the end.
        view.setVisibility(View.INVISIBLE);
        // getLeft and getTop give the layout position in the parent, which equals the x and y
        // being animated while the translation is zero.
        Point pointStart = new Point(view.getLeft(), view.getTop());
        new ViewAnimatorHelper(view)
                .setAlphaAnimation(1f, 0f, 0, 1200)
                .setPositionAnimation(pointStart, new Point(pointStart.x, 0), 0, 1200)
                .start();
    }

    public ViewAnimatorHelper(View view)
    {
        animatorList = new ArrayList<>();
        this.view = view;
        // Snapshot of the visibility at construction, restored when the animation ends.
        viewStatus = this.view.getVisibility();
    }

    public ViewAnimatorHelper setAlphaAnimation(float from, float to, int order, int duration)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);

        animatorList.add(new Pair<>(order, animator));

        return this;
    }

    public ViewAnimatorHelper setPositionAnimation(Point from, Point to, int order, int duration)
    {
        // x and y get equal durations and the same order, so start plays them together and the
        // view moves in a straight line.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "x", from.x, to.x);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "y", from.y, to.y);
        xAnimator.setDuration(duration);
        yAnimator.setDuration(duration);

        animatorList.add(new Pair<>(order, xAnimator));
        animatorList.add(new Pair<>(order, yAnimator));

        return this;
    }

    /**
     * placeholder for a background color animation, currently adds nothing
     */
    private ViewAnimatorHelper setBackgroundColorAnimation(float from, float to, int order, int duration)
    {
        return this;
    }

    public void start()
    {
        AnimatorSet animators = new AnimatorSet();
        // An interpolator set on the AnimatorSet is applied to every child animator.
        animators.setInterpolator(new AccelerateDecelerateInterpolator());
        Collections.sort(animatorList, new PairCompare());
        for (int i = 0; i < animatorList.size(); i++)
        {
            if(i == 0)
            {
                animators.play(animatorList.get(i).second);
            }
            else
            {
                // e.g. sorted orders 0, 0, 1 give play(a0).with(a1) and then play(a1).before(a2),
                // so a2 starts when a1 ends.
                if(animatorList.get(i-1).first.equals(animatorList.get(i).first))
                {
                    animators.play(animatorList.get(i-1).second).with(animatorList.get(i).second);
                }
                else
                {
                    animators.play(animatorList.get(i-1).second).before(animatorList.get(i).second);
                }
            }
        }

        /**
         * show the view while animating, restore its visibility afterwards
         */
        animators.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                // Visible only while running, whatever the view's visibility was before.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                view.setVisibility(viewStatus);
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });

        animators.start();
    }
}
