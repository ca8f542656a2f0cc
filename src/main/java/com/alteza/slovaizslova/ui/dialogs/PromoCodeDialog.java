/*
 * Lets the player type a promo code and checks it with a remote server over HTTP on a background
 * thread, sending the device's Android ID, the code and the package name. The server's plain-text
 * reply decides the outcome. NOT_FOUND passes the code to PromoCodeClient, and NO_VIDEO_AD turns
 * off video ads and saves that under "s27". TIPS adds 30 tips once, guarded by "s28", while
 * EXPIRED and any other reply show a message. A failed connection or read shows a no-connection
 * toast.
 */
package com.alteza.slovaizslova.ui.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alteza.admanager.AdManager;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.client.PromoCodeClient;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PromoCodeDialog {

    public static void show(final MainActivity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(ResourcesManager.activity, R.style.cust_dialog);
                dialog.setContentView(R.layout.promo_code_dialog_content_view);
                dialog.setTitle(R.string.promo_code_dialog_title);
                dialog.setCancelable(true);

                final Button apply = (Button) dialog.findViewById(R.id.apply);
                final Button cancel = (Button) dialog.findViewById(R.id.cancel);
                final EditText promoCodeET = (EditText) dialog.findViewById(R.id.promo_code);

                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String promoCode = promoCodeET.getText().toString();
                        // A blank or whitespace-only code shows the invalid-code toast without any
                        // network call; the dialog closes in both cases.
                        if (promoCode.trim().length() == 0) {
                            Toast.makeText(ResourcesManager.activity, R.string.promo_code_invalid, Toast.LENGTH_SHORT).show();
                        } else {
                            PromoCodeDialog.checkPromoCode(activity, promoCode);
                        }

                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    private static void checkPromoCode(final MainActivity activity, final String promoCode) {
        // Android does not allow network calls on the main thread, so the request runs on a new
        // thread, and processResult is also called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(generateUrl(activity, promoCode));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Reads the whole reply line by line, joins the lines without separators and
                    // trims the result, so a reply of "TIPS\n" becomes "TIPS".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuffer buffer = new StringBuffer("");
                    String line = reader.readLine();
                    while (line != null) {
                        buffer.append(line);
                        line = reader.readLine();
                    }
                    final String result = buffer.toString().trim();

                    processResult(activity, result, promoCode);
                } catch (Exception e) {
                    // This is reached on a bad URL, on a connection failure, when getInputStream
                    // throws for an HTTP error status, and when processResult itself throws.
                    activity.gameToast(R.string.no_connection_to_promo_code_checker_server);
                    e.printStackTrace();
                } finally {
                    // Disconnect runs whether or not the request succeeded.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Only the code is URL-encoded as UTF-8; the Android ID and package name are appended as they
     * are.
     */
    private static String generateUrl(final MainActivity activity, String promoCode) throws UnsupportedEncodingException {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);


        StringBuffer buffer = new StringBuffer("http://");

        buffer.append("promocodes.example");
        buffer.append(":8080/uninstallfeadback?action=applypromocode&uid=");
        buffer.append(androidId);
        buffer.append("&code=");
        buffer.append(URLEncoder.encode(promoCode, "UTF-8"));
        buffer.append("&packageName=");
        buffer.append(activity.getPackageName());

        return buffer.toString();
    }

    private static void processResult(MainActivity activity, String result, String promoCode) {
        // Replies must match exactly after trimming, including case; anything else goes to the
        // final branch.
        if ("NOT_FOUND".equals(result)) {
            PromoCodeClient.getInstance().applyPromoCode(promoCode);
        } else if ("EXPIRED".equals(result)) {
            activity.gameToast(R.string.promo_code_expiried);
        } else if ("NO_VIDEO_AD".equals(result)) {
            SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            // The no-video-ads flag is saved under "s27" and also set on AdManager for the running
            // process.
            editor.putBoolean("s27", true);
            editor.commit();

            AdManager.setNoVideoAds(true);

            activity.gameToast(R.string.video_ads_disabled);
        } else if ("TIPS".equals(result)) {
            SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
            boolean isPromoTipsAlreadyAdded = preferences.getBoolean("s28", false);
            // "s28" makes the TIPS reward one-time, so a second TIPS reply only shows the
            // already-used toast. The 30 tips are added without addTips' nine-tip cap, so a count
            // of 5 becomes 35.
            if (!isPromoTipsAlreadyAdded) {
                int initialTipCount = preferences.getInt("s10", CommonConstants.DEFAULT_TIPS_COUNT);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("s10", initialTipCount + 30);
                editor.putBoolean("s28", true);
                editor.commit();

                activity.gameToast(R.string.promo_tips_added);
            } else {
                activity.gameToast(R.string.promo_code_already_used);
            }
        } else {
            activity.gameToast(R.string.somthing_goes_wrong);
        }
    }

}
