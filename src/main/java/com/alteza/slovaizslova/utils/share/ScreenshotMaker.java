/*
 * Captures the current game screen to a PNG on external storage and shares it. sendScreenshot
 * swaps a fresh AndEngine ScreenCapture entity into the given menu scene and asks it to capture a
 * display-sized image to a fixed file. The callback registers that file with the media store and
 * opens the share chooser through ShareUtils. A failed capture or a failed media store insert
 * shows a toast through the activity.
 */
package com.alteza.slovaizslova.utils.share;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;

import java.io.FileNotFoundException;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.util.ScreenCapture;

public class ScreenshotMaker {

    private static final String SCREENSHOT_FILENAME = "com_slovaizslova2_screenshot.png";

    /**
     * Kept across calls so the previous capture entity can be detached before a new one is
     * attached, leaving only one on the scene.
     */
    private static ScreenCapture capture;

    public static void sendScreenshot(final MenuScene menuChildScene, final MainActivity activity) {
        if (capture != null) {
            menuChildScene.detachChild(capture);
        }

        capture = new ScreenCapture();
        menuChildScene.attachChild(capture);

        // Every call targets this same path because the file name is fixed.
        final String filePath = Environment.getExternalStorageDirectory() + "/" + SCREENSHOT_FILENAME;

        DisplayMetrics dm = new DisplayMetrics();
        // The capture size comes from the default display's pixel size, so the image matches the
        // full screen resolution.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        capture.capture(dm.widthPixels, dm.heightPixels, filePath, new ScreenCapture.IScreenCaptureCallback() {

            @Override
            public void onScreenCaptured(String pFilePath) {
                try {
                    // insertImage copies the saved file into the media store and returns a content
                    // URI string, or null when the insert fails; the share intent needs that URI.
                    String strUri = MediaStore.Images.Media.insertImage(
                            activity.getContentResolver(), filePath, SCREENSHOT_FILENAME,
                            SCREENSHOT_FILENAME);
                    if (strUri != null) {
                        Uri uri = Uri.parse(strUri);
                        ShareUtils.share(activity, uri, R.string.help_me_to_open_all_words, R.string.share_with);
                    } else {
                        activity.gameToast("\u041d\u0435 \u043c\u043e\u0433\u0443 \u0441\u0434\u0435\u043b\u0430\u0442\u044c \u0441\u043a\u0440\u0438\u043d\u0448\u043e\u0442 \u044d\u043a\u0440\u0430\u043d\u0430");
                    }
                } catch (FileNotFoundException e) {
                    // A missing file is only printed, and the player sees no message in this case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                // Shows the same message as the null-URI branch above.
                activity.gameToast("\u041d\u0435 \u043c\u043e\u0433\u0443 \u0441\u0434\u0435\u043b\u0430\u0442\u044c \u0441\u043a\u0440\u0438\u043d\u0448\u043e\u0442 \u044d\u043a\u0440\u0430\u043d\u0430");
            }
        });
    }
}
