/*
 * Stand-in for the image chooser library's listener, which no registry here serves.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
