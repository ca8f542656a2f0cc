package com.eldenia.slovaizslovaclassic.ui;

import android.view.View;

/** Runs after a view's press effect. */
public interface ClickAction {
    /**
     * Gets the tapped view; with one method, a lambda fits.
     */
    void onClick(View view);
}
