package com.alteza.slovaizslova;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.scenes.MultiplayerBaseScene;
import com.alteza.slovaizslova.utils.GameData;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.UserExtractor;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Starts program A as a device would and does a player's part: taps, back, time, dialog views. */
public final class ProgramA {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final Engine engine;

    private ProgramA(Intent intent) {
        // Scenes and preferences are kept in statics; a new start in the same JVM begins clean.
        for (String field : new String[] {"currentScene", "gameScene", "gameCreationScene", "levelScene",
                "startGameScene", "multiplayerScene"}) {
            // These are reset before buildActivity because setup runs onCreate, which reads them.
            setStatic(SceneManager.class, field, null);
        }
        setStatic(SharedPrefsHolder.class, "securePreferences", null);
        // the player's e-mail, connection, game and connecting popup of an earlier start
        setStatic(UserExtractor.class, "userEmail", null);
        setStatic(MultiplayerBaseScene.class, "connectingPopup", null);
        if (ResourcesManager.client != null) {
            // The old client is disconnected before it is dropped, so its connection does not go
            // on alongside the new start.
            ResourcesManager.client.disconnect();
            ResourcesManager.client = null;
        }
        GameData.gameId = null;
        // Every sound gets a 1000 ms duration and no preparation delay, so the game's media
        // players can load any data source.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        engine = activity.getEngine();
        // Runs what the activity posted to the main looper during setup, before the first input.
        idle();
    }

    /** The game's preferences before it starts, to set up a stored state. */
    public static SharedPreferences storedPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(CommonConstants.SHARED_PREFS_NAME, 0);
    }

    /** Marks the first words of a stored level found, as an earlier play would have; returns the level. */
    public static FullLevelNew storeFound(int number, int words) {
        Gson gson = new Gson();
        // Fails if the level is not stored (fromJson of null gives null) or words exceeds its word
        // count.
        FullLevelNew level = gson.fromJson(storedPrefs().getString("level" + number, null), FullLevelNew.class);
        level.getOpenedWords().addAll(level.getWords().subList(0, words));
        // commit writes at once, so a start that follows reads the change.
        storedPrefs().edit().putString("level" + number, gson.toJson(level)).commit();
        return level;
    }

    public static ProgramA start() {
        return new ProgramA(null);
    }

    /** Starts the game as this intent (a notification's, a link's) starts it. */
    public static ProgramA start(Intent intent) {
        return new ProgramA(intent);
    }

    public Scene scene() {
        return engine.getScene();
    }

    /** A finger down and up at camera coordinates. */
    public void tap(float x, float y) {
        engine.onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN, 0));
        engine.onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP, 0));
        // One update with no game time, and the looper runs whatever is already due.
        step(0);
    }

    /** A swipe from (x, y) by dx, then time for the page to settle. */
    public void swipe(float x, float y, float dx) {
        engine.onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN, 0));
        // Ten even moves: from x 600 with dx -400 the finger passes 560, 520 … 200.
        for (int i = 1; i <= 10; i++) {
            engine.onTouch(TouchEvent.obtain(x + dx * i / 10, y, TouchEvent.ACTION_MOVE, 0));
        }
        engine.onTouch(TouchEvent.obtain(x + dx, y, TouchEvent.ACTION_UP, 0));
        waitSeconds(2);
    }

    /** The current scene's menu items with this id, in the order they were added. */
    public List<IMenuItem> items(int id) {
        List<IMenuItem> items = new ArrayList<IMenuItem>();
        // Only the child scene, the menu, is searched; without one this fails.
        Scene menu = scene().getChildScene();
        for (int i = 0; i < menu.getChildCount(); i++) {
            IEntity child = menu.getChildByIndex(i);
            if (child instanceof IMenuItem && ((IMenuItem) child).getID() == id) {
                items.add((IMenuItem) child);
            }
        }
        return items;
    }

    public void tapItem(int id) {
        // Fails with IndexOutOfBoundsException when no item has the id.
        tap(items(id).get(0));
    }

    /** Taps the middle of the part of the screen the area covers. */
    public void tap(ITouchArea area) {
        // Every second pixel of the 800 x CAMERA_HEIGHT screen is sampled and the hits averaged.
        // For an area covering 100 ≤ x < 200 and 40 ≤ y < 80, the tap lands at (149, 59).
        float sumX = 0;
        float sumY = 0;
        int n = 0;
        for (int x = 0; x < 800; x += 2) {
            for (int y = 0; y < MainActivity.CAMERA_HEIGHT; y += 2) {
                if (area.contains(x, y)) {
                    sumX += x;
                    sumY += y;
                    n++;
                }
            }
        }
        if (n == 0) {
            throw new AssertionError(area + " is not on the screen");
        }
        tap(sumX / n, sumY / n);
    }

    /** Taps the game's letter buttons (menu id 10) that spell the word. */
    public void typeWord(String word) {
        for (char c : word.toUpperCase().toCharArray()) {
            IMenuItem letter = null;
            for (IMenuItem item : items(10)) {
                // Only enabled buttons count, and the first match is taken; with no match letter
                // stays null and the tap fails on it.
                if (letter == null && item.isEnabled() && item.getUserData().equals(String.valueOf(c))) {
                    letter = item;
                }
            }
            tap(letter);
        }
    }

    /** The entities of this type in the current scene and its menu. */
    public <T> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<T>();
        List<IEntity> queue = new ArrayList<IEntity>();
        queue.add(scene());
        // The child scene is not among the scene's children, so it is queued on its own; a null
        // one fails when its children are read.
        queue.add(scene().getChildScene());
        while (!queue.isEmpty()) {
            // Breadth-first: entities come out level by level, parents before children.
            IEntity entity = queue.remove(0);
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
            for (int i = 0; i < entity.getChildCount(); i++) {
                queue.add(entity.getChildByIndex(i));
            }
        }
        return found;
    }

    /** What the texts of the current scene say. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (Text text : find(Text.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    public SharedPreferences prefs() {
        return SharedPrefsHolder.getPreferences(activity);
    }

    /** Another app on the device (a store, a browser) opens links like this one. */
    public void installAppFor(String uri) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.viewer";
        app.activityInfo.name = "Viewer";
        // Registered for exactly this intent, so a VIEW of the same URI resolves to the viewer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), app);
    }

    public void back() {
        Dialog dialog = dialog();
        // An open dialog takes back ahead of the activity.
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        step(0);
    }

    /** Time passes: engine ticks of 1/60 s with the main looper running alongside. */
    public void waitSeconds(float seconds) {
        // Rounded to whole frames: 2 s gives 120 steps, 0.1 s gives 6, under 1/120 s none.
        for (int i = 0; i < Math.round(seconds * 60); i++) {
            step(1 / 60f);
        }
    }

    /** Frames go on (no game time passes) until the condition holds: what the server sends comes in meanwhile. */
    public void waitFor(BooleanSupplier condition) {
        // The limit is 10 s of real time, not game time; the sleep gives the game's other threads
        // time to deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 10 s in vain");
            }
            step(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void click(String id) {
        view(id).performClick();
        step(0);
    }

    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
        step(0);
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at; if it is dismissed, there is none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public String dialogTitle() {
        Dialog dialog = dialog();
        if (dialog == null) {
            return null;
        }
        CharSequence title = shadowOf(dialog).getTitle();
        // An empty title is reported as "(untitled)" so it is not mistaken for no dialog, which
        // gives null.
        return title == null || title.length() == 0 ? "(untitled)" : title.toString();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The engine's frame with an open dialog drawn in its middle. */
    public Bitmap screenshot() {
        Bitmap bitmap = Bitmap.createBitmap(800, MainActivity.CAMERA_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        engine.onDrawFrame(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            // The dialog gets at most 600 x CAMERA_HEIGHT and is centred; a 400-wide view starts
            // at x 200.
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(MainActivity.CAMERA_HEIGHT, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.translate((800 - view.getWidth()) / 2f, (MainActivity.CAMERA_HEIGHT - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        return bitmap;
    }

    private View view(String id) {
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        // Only the open dialog is searched, never the activity's own views.
        View view = dialog() == null ? null : dialog().findViewById(resId);
        if (view == null) {
            throw new AssertionError("no view " + id + " in an open dialog");
        }
        return view;
    }

    private void step(float seconds) {
        engine.onUpdate(seconds);
        // The looper moves on by the same time as the engine: 1/60 s is rounded to 17 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
