package com.pellelix.hzb.library.materialshowcaseview;

/**
 * Tells the owner that a showcase view has left its root view. userDismissed separates a user
 * dismissal from any other detach.
 */
public interface IDetachedListener {
    /**
     * Called when the showcase view has been fully removed from it's Activity root view,
     * after an optional {@link com.pellelix.hzb.library.materialshowcaseview.IAnimationFactory.AnimationEndListener} has finished.
     * @param showcaseView The showcase view that has been detached
     * @param userDismissed Whether or not the user dismissed the view to trigger this detach event
     */
    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean userDismissed);
}
