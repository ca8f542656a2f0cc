package app.game;

import android.content.Intent;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.ui.BackgroundLayout;

/** A screen of program B: it builds its views for the activity, which knows the current one. */
public abstract class Scene {
    private final MainActivity activity;

    public Scene(MainActivity activity) {
        this.activity = activity;
    }

    public MainActivity getActivity() {
        return activity;
    }

    /** Builds the screen's views and hands the root to the activity. */
    public abstract BackgroundLayout createContentView();

    public BackgroundLayout createView() {
        return createContentView();
    }

    /** The activity leaves this screen or goes to the background. */
    public void onHide() {
    }

    /** A result the activity received while this screen was current. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Shows the current tips balance, or count when it is given; screens with a tips count override it. */
    public void updateTipsCount(Integer count) {
    }

    /** Rebuilds the level field after all levels were unlocked; the level screen overrides it. */
    public void refreshField() {
    }
}
