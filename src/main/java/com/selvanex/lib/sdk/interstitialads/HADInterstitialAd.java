package com.selvanex.lib.sdk.interstitialads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selvanex.lib.sdk.AdRequest;
import com.selvanex.lib.sdk.HADLog;
import com.selvanex.lib.sdk.RequestException;
import com.selvanex.lib.sdk.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class loads an interstitial ad based on publisher id and shows it in a full screen dialog.
 * It notifies the listener in case the ad was successfully downloaded or the call failed.
 */
public class HADInterstitialAd {

    private Context context;
    private InterstitialAdListener listener;
    private String publisherId;

    private String requestUrl="https://ad.adserver.example/v2/ads/";


    /**
     * Shared by all instances and single-threaded, so ad requests run one at a time. sendRequest
     * waits until its result is reported, so a later loadAd starts only after the earlier one
     * ends.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor();

    private AdRequest request;
    private Handler handler;

    /**
     * Returns new ad manager instance, that will send request to content server.
     * Activity should use appropriate InterstitialAdListener for notification about ad loading status
     *
     * @param pubId id of this interstitial block
     */
    public HADInterstitialAd(Context context, String pubId) {
        // The publisher id is checked before anything else, so no instance exists without one.
        if (pubId == null || pubId.length()==0) {
            HADLog.e("Publisher Id cannot be null or empty");
            throw new IllegalArgumentException("User Id cannot be null or empty");
        }
        Util.prepareAndroidAdId(context);
        this.context = context;
        this.publisherId = pubId;
        // Binds to the looper of the constructing thread, so listener callbacks posted through it
        // run on that thread. Constructing on a thread without a looper makes this throw.
        handler = new Handler();
    }

    /**
     * Shows the Interstitial Ad in the <code>InterstitialAdViewFrame</code>
     *
     * @param ad is the instance of Ad that was loaded
     */
    public void show(final Ad ad) {
        // Creates custom view
        final View adView = new InterstitialAdViewFrame(context, ad, listener);

        // Creates a dialog without title bar and setting the custom view
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(adView);

        // Setting the dialog to show in full screen
        dialog.show();

        // Handling dialog dismissal: the orientation asked for before the ad comes back
        final int orientation = context instanceof Activity
                ? ((Activity) context).getRequestedOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // This restores the orientation that was read before portrait is forced below, so that
        // read must stay ahead of the change. The cancel() from the close button also ends here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    act.setRequestedOrientation(orientation);
                }

            }
        });

        // Force portrait while the ad is shown
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // close button click event
        ImageView closeButton = (ImageView) dialog
                .findViewById(9999);
        // The id 9999 must match the close button inside InterstitialAdViewFrame. If no view has
        // it, the lookup returns null and this call throws.
        closeButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // tell the listener about it
                        // this is to notify the activity
                        listener.onInterstitialDismissed(ad);

                        // Hide or remove the dialog
                        dialog.cancel();
                    }
                });
    }

    /**
     * This method is called by Activity.
     * Sends the ad request on a background executor.
     */
    public void loadAd() {
        // The request is built once per instance and reused; only its URL is refreshed on each
        // call.
        request = getRequest();
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RequestInterstitialAd requestAd = new RequestInterstitialAd();
                try {
                    requestAd.sendRequest(request, handler, listener, context);
                } catch (RequestException e) {
                    // sendRequest reports failures to the listener through onError before it
                    // throws, so only the trace is printed here.
                    e.printStackTrace();
                }
            }
        });
        requestThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread th, Throwable ex) {
                HADLog.e("Exception in native ad request thread", ex);
            }
        });
        executor.submit(requestThread);
    }

    // method to create an AdRequest instance to fetch an Ad for our block
    private AdRequest getRequest() {
        // Device fields are read only on the first call; later calls keep them.
        if (request == null) {
            request = new AdRequest();
            request.setGaid(Util.read(context, "androidAdId"));
            request.setUserAgent(Util.getDefaultUserAgentString(context));
            request.setAndroid_id(Util.getAndroidID(context));
            request.setBundle_id(Util.getBundleID(context));
            request.setSdk_version("1.2.3");
            request.setContent("title,icon,main");
            HADLog.d("WebKit UserAgent:" + request.getUserAgent());
        }
        request.setRequestUrl(requestUrl + publisherId);
        return request;
    }

    /**
     * Takes effect on the next loadAd, when getRequest sets the URL again.
     */
    public void setPublisherId(String pubId) {
        this.publisherId = pubId;
    }

    /**
     * Downloads image from given url string and assigns resulting image to given ImageView.
     * This method executes new task to download image.
     */
    public static void downloadAndDisplayImage(ImageView imageView, String imageURL) {
        // The URL travels in the view's tag, and the task reads it back as a String on its
        // background thread.
        imageView.setTag(imageURL);
        new DownloadAndShowImageTask().execute(imageView);
    }

    /**
     * Sets interstitial ad listener
     */
    public void setAdListener(InterstitialAdListener adListener) {
        this.listener = adListener;
    }

    /**
     * AsyncTask to download an image in background
     * and show it on ImageView once downloaded
     *
     */
    private static class DownloadAndShowImageTask extends AsyncTask<ImageView, Void, Bitmap> {
        /**
         * Set in doInBackground and read in onPostExecute, so each task instance serves one view.
         */
        ImageView imageView = null;

        // this method is performed on background threaad
        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            this.imageView = imageViews[0];
            return download_Image((String)imageView.getTag());
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // result is null when the download or decoding failed, which clears the view's image.
            imageView.setImageBitmap(result);
        }

        private Bitmap download_Image(String url) {

            Bitmap bmp = null;
            HttpURLConnection con = null;
            try{
                URL imageUrl = new URL(url);
                con = (HttpURLConnection)imageUrl.openConnection();
                // The stream is closed here and the connection released in finally, on success and
                // on failure.
                try (InputStream is = con.getInputStream()) {
                    bmp = BitmapFactory.decodeStream(is);
                }
            }
            catch(Exception e){}
            finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            // Returns null for any failure, including a malformed URL or an undecodable image.
            return bmp;
        }

    }

}
