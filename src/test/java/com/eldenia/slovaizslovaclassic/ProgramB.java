package com.eldenia.slovaizslovaclassic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.BillingManager;
import com.eldenia.slovaizslovaclassic.utils.GameSettings;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game.Scene;

/** Starts program B as a device would (landscape, 800 x 480) and does a player's part: taps, back, time, dialog views. */
public final class ProgramB {

    public final MainActivity activity;

    /**
     * These purchase and unlock flags are static and outlive an activity, so each start resets
     * them and begins with nothing bought.
     */
    private ProgramB(boolean wait) {
        GameSettings.unlockAll = false;
        BillingManager.adsDisabled = false;
        BillingManager.bonusLevelsUnlocked = false;
        BillingManager.allLevelsUnlocked = false;
        // Set before the activity is built so that its resources come from a Russian 800 x 480
        // landscape mdpi configuration; at mdpi one dp is one pixel, so tap coordinates are screen
        // pixels.
        RuntimeEnvironment.setQualifiers("ru-w800dp-h480dp-land-mdpi");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (wait) {
            waitSeconds(1);
        }
    }

    /** Started and loaded: the levels page shows. */
    public static ProgramB start() {
        return new ProgramB(true);
    }

    /** Created, before anything was loaded. */
    public static ProgramB launch() {
        return new ProgramB(false);
    }

    /** A view's private state, as it is drawn. */
    public static Object field(Object view, String name) {
        try {
            java.lang.reflect.Field field = view.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game's preferences before it starts, to set up a stored state. */
    public static SharedPreferences storedPrefs() {
        return SecurePrefs.getPreferences(RuntimeEnvironment.getApplication());
    }

    public Scene scene() {
        return activity.getCurrentScene();
    }

    public SharedPreferences prefs() {
        return SecurePrefs.getPreferences(activity);
    }

    /** A finger down and up at screen coordinates, on the open dialog if there is one. */
    public void tap(float x, float y) {
        // While a dialog shows, touches go to its window, which lies over the activity's.
        View root = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the middle of the view. */
    public void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A horizontal drag from (x, y) by dx, then time for the page to settle. */
    public void swipe(float x, float y, float dx) {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart spread the drag evenly: a dx of -400 moves 40 pixels per step, and
        // the up at 120 ms ends at x + dx.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Swipes always go to the activity's window, even while a dialog is open.
        waitSeconds(1);
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            activity.onBackPressed();
        }
        settle();
    }

    /** Time passes with the main looper running. */
    public void waitSeconds(float seconds) {
        // Rounded to tenths: 1 s runs ten 100 ms steps, and 0.04 s runs none and only settles.
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        settle();
    }

    public void click(String id) {
        view(id).performClick();
        settle();
    }

    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
        settle();
    }

    public Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog stays recorded after it is dismissed, so a hidden one counts as no
        // dialog.
        return latest == null || !latest.isShowing() ? null : latest;
    }

    /** The open dialog's title, "(untitled)" for one without, null without a dialog. */
    public String dialogTitle() {
        CharSequence title = dialog() == null ? null : shadowOf(dialog()).getTitle();
        return dialog() == null ? null : title == null || title.length() == 0 ? "(untitled)" : title.toString();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Does a device's part for one line of input: tap X Y, back, wait SECONDS, click ID or type ID TEXT. */
    public void play(String line) {
        // Split into at most three parts so that the TEXT of "type ID TEXT" keeps its spaces. An
        // empty line fails as unknown input. "tap" with a missing coordinate throws
        // ArrayIndexOutOfBoundsException.
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].equals("tap")) {
            tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
        } else if (words[0].equals("back")) {
            back();
        } else if (words[0].equals("wait")) {
            waitSeconds(Float.parseFloat(words[1]));
        } else if (words[0].equals("click")) {
            click(words[1]);
        } else if (words[0].equals("type")) {
            // "type ID" without text clears the field.
            type(words[1], words.length > 2 ? words[2] : "");
        } else {
            throw new IllegalArgumentException("unknown input line: " + line);
        }
    }

    /** The views of this type on the screen, in drawing order. */
    public <T> List<T> find(Class<T> type) {
        // Breadth-first from the activity's decor view, so a parent always comes before its
        // children; views in a dialog's window are not searched.
        List<T> found = new ArrayList<T>();
        List<View> queue = new ArrayList<View>();
        queue.add(activity.getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View view = queue.remove(0);
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return found;
    }

    /** The activity's window with an open dialog drawn in its middle. */
    public Bitmap screenshot() {
        View decor = activity.getWindow().getDecorView();
        // At least 1 x 1, because createBitmap throws for a zero size, as it would be before the
        // first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            // Centred: a 400 x 200 dialog on 800 x 480 is drawn from (200, 140).
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        return bitmap;
    }

    private View view(String id) {
        // Looks in the app's ids first, then in the platform's, so "button1" resolves to
        // android.R.id.button1; an unknown id stays 0 and finds no view.
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        if (resId == 0) {
            resId = activity.getResources().getIdentifier(id, "id", "android");
        }
        // Only views of an open dialog are looked up; without a dialog every id fails.
        View view = dialog() == null ? null : dialog().findViewById(resId);
        if (view == null) {
            throw new AssertionError("no view " + id + " in an open dialog");
        }
        return view;
    }

    /**
     * Runs the main looper until it and the background tasks (a level is built off the UI thread) are done:
     * AsyncTask's serial executor holds a task as active from its start until it has run.
     */
    private void settle() {
        // At most 3000 rounds of 10 ms, about 30 s; after that it stops waiting without failing.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The serial executor's methods synchronize on it, so holding its lock reads mActive
            // between one task and the next.
            synchronized (AsyncTask.SERIAL_EXECUTOR) {
                if (field(AsyncTask.SERIAL_EXECUTOR, "mActive") == null) {
                    break;
                }
            }
            try {
                // The task runs on its own thread; the sleep gives it time before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs whatever a finished task posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
