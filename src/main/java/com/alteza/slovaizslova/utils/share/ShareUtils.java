package com.alteza.slovaizslova.utils.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtils {
    /**
     * Sends an ACTION_SEND chooser. The text is always attached, and the image only when it is
     * non-null.
     */
    public static void share(Context activity, Uri image, String text, int shareDialogTitleResId) {
        Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);

        // NEW_TASK lets this start from a context that is not an Activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (image != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, image);
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.setType("image/*");


        activity.startActivity(Intent.createChooser(emailIntent,
                (activity.getString(shareDialogTitleResId))));
    }

    public static void share(Context activity, Uri image, int textResId, int shareDialogTitleResId) {
        share(activity, image, activity.getString(textResId), shareDialogTitleResId);
    }

}
