package com.pellelix.hzb.library.materialshowcaseview;

/**
 * Receives both ends of a showcase's life: display once the reveal animation has finished, and
 * dismissal by the user.
 */
public interface IShowcaseListener {

    /**
     * Called when the showcase view has finished its reveal animation and has been displayed in full
     * @param showcaseView A reference to the showcase view that was displayed
     */
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    /**
     * Called when the showcase view has been dismissed by the user
     * @param showcaseView A reference to the showcase view that was dismissed
     */
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView);

}
