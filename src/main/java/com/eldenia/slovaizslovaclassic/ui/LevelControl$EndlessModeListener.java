package com.eldenia.slovaizslovaclassic.ui;

import android.view.View;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import com.eldenia.slovaizslovaclassic.utils.EventHelper;

/**
 * The LevelControl argument is not kept; only the activity is needed to start endless mode.
 */
class LevelControl$EndlessModeListener implements ClickAction {
        final MainActivity activity;

        LevelControl$EndlessModeListener(LevelControl control, MainActivity mainactivity) {
            activity = mainactivity;
        }

        @Override
        public void onClick(View view) {
            // A new callback per click, so each click gets its own run-once flag.
            EventHelper.maybeShowInterstitial(activity, "endless_mode", new LevelControl$EndlessModeListener$EndlessModeCallback(this));
        }
}
