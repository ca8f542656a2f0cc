/*
 * Builds an ACTION_SEND intent with an optional image stream and a text, and launches it through a
 * chooser whose title comes from a string resource. The int overload resolves the text resource
 * first and then delegates.
 */
package com.alteza.slovaizslova.utils.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtils {
    public static void share(Context activity, Uri image, String text, int shareDialogTitleResId) {
        Intent shareIntent = new Intent(
                android.content.Intent.ACTION_SEND);

        // The new-task flag lets the chooser start from a context that is not an activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (image != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, image);
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("image/*");


        activity.startActivity(Intent.createChooser(shareIntent,
                (activity.getString(shareDialogTitleResId))));
    }

    public static void share(Context activity, Uri image, int textResId, int shareDialogTitleResId) {
        share(activity, image, activity.getString(textResId), shareDialogTitleResId);
    }

}
