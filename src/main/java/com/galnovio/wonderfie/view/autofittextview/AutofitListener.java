package com.galnovio.wonderfie.view.autofittextview;

/**
 * Registered with an AutofitHelper by the views it fits.
 */
public interface AutofitListener {
}
