/*
 * Builds, in code, a white full-screen frame for one interstitial. A centered vertical column
 * holds the ad's image, its title and a call-to-action button that opens the ad's click through
 * Util. A close image sits over the column in the top-end corner and gets a fixed id, so the code
 * that shows the frame can find it.
 */
package com.selvanex.lib.sdk.interstitialads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanex.lib.sdk.Util;

/**
 * The full-screen view of an interstitial: its image, title and call to action, and the close
 * button (id 9999) that HADInterstitialAd wires to dismiss it.
 */
public class InterstitialAdViewFrame extends FrameLayout {

    public InterstitialAdViewFrame(final Context context, final Ad ad, InterstitialAdListener listener) {
        super(context);
        setBackgroundColor(Color.WHITE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Image loading is handed to HADInterstitialAd with the image URL. The ImageView is added
        // to the column straight away.
        HADInterstitialAd.downloadAndDisplayImage(image, ad.getImage_url());
        content.addView(image);

        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(22);
        content.addView(title);

        Button cta = new Button(context);
        cta.setText(ad.getCta());
        cta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new Util from the frame's context and passes it the whole
                // ad.
                new Util(context).loadAdClickUrl(ad);
            }
        });
        content.addView(cta);
        // The column fills the frame. FrameLayout draws children in the order they are added, so
        // the close view added next lies on top of it.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(context);
        // Other code looks the close button up by id 9999, and the house-ad test clicks it by that
        // id too. Changing the id breaks both.
        close.setId(9999);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(Color.DKGRAY);
        // WRAP_CONTENT with TOP | END pins the button to the top corner on the end side, so it
        // follows right-to-left layouts.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
