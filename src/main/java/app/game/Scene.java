package app.game;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;

/** A screen of program B: it builds its views for the activity, which knows the current one. */
public abstract class Scene {
    private final MainActivity activity;

    public Scene(MainActivity activity) {
        this.activity = activity;
    }

    public MainActivity getActivity() {
        return activity;
    }

    /** Shows the current tips balance, or count when it is given; screens with a tips count override it. */
    public void updateTipsCount(Integer count) {
    }

    /** Rebuilds the level field after all levels were unlocked; the level screen overrides it. */
    public void refreshField() {
    }
}
