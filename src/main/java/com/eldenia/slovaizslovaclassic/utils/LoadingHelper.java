package com.eldenia.slovaizslovaclassic.utils;

import android.view.View;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

/** The loading text the activity shows while it loads. */
public abstract class LoadingHelper {

    public static void hideLoading(MainActivity activity) {
        View loading = activity.getWindow().getDecorView().findViewWithTag("loading");
        // Without a view tagged "loading", nothing happens.
        if (loading != null) {
            // GONE also frees the space the text took in the layout.
            loading.setVisibility(View.GONE);
        }
    }
}
