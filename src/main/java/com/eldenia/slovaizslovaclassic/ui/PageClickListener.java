package com.eldenia.slovaizslovaclassic.ui;

/** Told which page (or season button) of a Paging was tapped. */
public interface PageClickListener {
    /**
     * It has one method only, so a lambda can serve as the listener.
     */
    void onPageClick(int page);
}
