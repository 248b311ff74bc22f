/*
 * Callback with one no-argument method, handleSlide, for an implementer to run when a slide
 * happens.
 */
package com.torsavio.driver_taxi.ui.enums;

public interface SlideButtonListener {
    public void handleSlide();
}
