package com.pellelix.hzb.library.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pellelix.hzb.library.materialshowcaseview.target.Target;

/**
 * A shape drawn with the given paint around a showcase target. draw centres it on x, y and adds
 * the user padding. Width and height are reported in pixels.
 */
public interface Shape {

    /**
     * Draw the shape onto the canvas
     * @param canvas Canvas that holds the shape
     * @param eraseColour Paint used to draw with
     * @param x The x position to center the shape on
     * @param y The y position to center the shape on
     * @param padding The padding around the shape that was defined by the user
     */
    public void draw(Canvas canvas, Paint eraseColour, int x, int y, int padding);


    /**
     * Get the width of the shape in pixels
     * @return The width of the shape in pixels
     */
    public int getWidth();


    /**
     * Get the height of the shape in pixels
     * @return the height of the shape in pixesl
     */
    public int getHeight();

    /**
     * Update the target that the shape is related to
     * @param target target to use
     */
    public void updateTarget(Target target);

}
