package com.pellelix.hzb.library.materialshowcaseview;

import android.graphics.Point;
import android.view.View;

/**
 * Public API for supporting custom animations
 */
public interface IAnimationFactory {

    /**
     * Listener for checking when animations have started
     */
    public interface AnimationStartListener {
        /**
         * Invoked by the factory when a fade-in started through fadeInView begins.
         */
        public void onAnimationStart();
    }

    /**
     * Listener for checking when animations have ended
     */
    public interface AnimationEndListener {
        /**
         * Invoked when a fade-out started through fadeOutView ends. Detach listeners are
         * documented to fire only after this one finishes.
         */
        public void onAnimationEnd();
    }

    /**
     * Animate the target of a material showcase view to a certain position
     * @param materialShowcaseView The showcase view this relates to
     */
    public void animateTargetToPoint(MaterialShowcaseView materialShowcaseView, Point point);

    /**
     * Fade in a view
     * @param showView The view to fade in
     */
    public void fadeInView(View showView, long fadeDuration, AnimationStartListener listener);

    /**
     * Fade out a view
     * @param fadeOutView The view to fade out
     */
    public void fadeOutView(View fadeOutView, long fadeDuration, AnimationEndListener listener);
}
