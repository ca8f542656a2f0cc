/*
 * Fetches one interstitial ad over HTTP, turns the response into an Ad and reports the outcome
 * once to an InterstitialAdListener. sendRequest reads the response headers into custom events and
 * keeps the body as a string, then loadOriginalAd parses that string on its own thread. Every
 * outcome passes through notifyAdLoaded or notifyAdFailed, which share the reportedAvailability
 * flag so only the first result reaches the listener, posted through the caller's Handler.
 * sendRequest blocks its calling thread until that flag is set; HADInterstitialAd.loadAd runs it
 * on a shared single-thread executor, so later requests queue behind it.
 */
package com.selvanex.lib.sdk.interstitialads;

import android.content.Context;
import android.os.Handler;

import com.selvanex.lib.sdk.AdRequest;
import com.selvanex.lib.sdk.CustomEvent;
import com.selvanex.lib.sdk.HADLog;
import com.selvanex.lib.sdk.RequestException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class performs request to content server and provides response parsing.
 * It litens to events from CustomEventInterstitial instances.
 *
 *
 */
public class RequestInterstitialAd implements CustomEventInterstitial.CustomEventInterstitialListener {

    /**
     * Supplied by the caller; listener callbacks are posted through it, so they run on the thread
     * whose looper it is bound to.
     */
    private Handler handler;
    private InterstitialAdListener listener;
    private Ad interstitialAd;
    private Context context;
    private CustomEventInterstitial customEventInterstitial;
    /**
     * Written by the parsing thread and read by the waiting loop in sendRequest, hence volatile;
     * once true, further notifications are dropped.
     */
    private volatile boolean reportedAvailability;
    /**
     * Raw response body, kept from parse until loadOriginalAd reads it on its worker thread.
     */
    private String requestResultJson;

    public RequestInterstitialAd() {}

    /**
     * Sends ad request to the content server, waits for response, parses response and calls appropriate methods
     * from listener, including onError, to notify the activity about errors or about a loaded ad.
     *
     * @throws RequestException
     */
    public void sendRequest(AdRequest request, Handler handler, InterstitialAdListener listener, Context context) throws RequestException {
        // Per-call state is reset here, so one instance could serve several calls in sequence.
        this.handler = handler;
        this.listener = listener;
        this.context = context;
        customEventInterstitial = null;

        // The request's string form is used as the full GET URL.
        String url = request.toString();

        // Cleared before sending so the waiting loop below blocks until this request reports a
        // result.
        reportedAvailability = false;


        HADLog.d("Ad RequestPerform HTTP Get Url: " + url);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        // Both the socket read timeout and the connect timeout are 10000 ms, that is 10 seconds
        // each.
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
        HttpProtocolParams.setUserAgent(httpclient.getParams(), request.getUserAgent());

        HttpGet httpget = new HttpGet(url);
        // The request itself also carries a User-Agent header, taken from the system "http.agent"
        // property.
        httpget.setHeader("User-Agent", System.getProperty("http.agent"));

        try {
            HttpResponse response = httpclient.execute(httpget);

            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode != HttpStatus.SC_OK) {
                // This failure is reported first; the exception thrown next is caught below, where
                // the second notifyAdFailed posts nothing because the flag is already set.
                notifyAdFailed(interstitialAd, "Server Error. Response code:" + responseCode);
                throw new RequestException("Server Error. Response code:" + responseCode);
            }

            // The body is fully read into requestResultJson here, so shutting down the connection
            // manager in finally does not affect the later parse.
            interstitialAd = parse(response.getEntity().getContent(), response.getAllHeaders());
            // When custom events exist, the original ad is loaded only if no custom-event
            // interstitial is active.
            if (!interstitialAd.getCustomEvents().isEmpty()) {
                if (customEventInterstitial == null) {
                    loadOriginalAd();
                }
            } else {
                loadOriginalAd();
            }

        } catch (Throwable t) {
            notifyAdFailed(interstitialAd, "Error in HTTP request");
            throw new RequestException("Error in HTTP request", t);
        } finally {
            // Closes the response's connection, read or not.
            httpclient.getConnectionManager().shutdown();
        }
        // waiting if need to process custom events
        while (!reportedAvailability) {
            // Polls every 10 ms until a notify method sets the flag, which may happen on the
            // parsing thread or from a custom-event callback.
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                // Reporting the interruption sets the flag, so the loop ends on its next check.
                notifyAdFailed(interstitialAd, e.getMessage());
            }
        }
    }

    /**
     * Retrieves list of custom events from headers. Custom events represent different ad networks
     * and have corresponding fields in JSON header.
     */
    private List<CustomEvent> getCustomEvents(Header[] headers) {
        List<CustomEvent> customEvents = new ArrayList<CustomEvent>();
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                // The prefix test is case-sensitive and matches any header beginning
                // "X-CustomEvent", for example X-CustomEvent1 and X-CustomEvent2.
                if (headers[i].getName().startsWith("X-CustomEvent")) {
                    String json = headers[i].getValue();
                    try {
                        // A header missing any of "class", "parameter" or "pixel", or holding
                        // malformed JSON, is skipped and logged while the remaining headers are
                        // still parsed.
                        JSONObject customEventObject = new JSONObject(json);
                        String className = customEventObject.getString("class");
                        String parameter = customEventObject.getString("parameter");
                        String pixel = customEventObject.getString("pixel");
                        CustomEvent event = new CustomEvent(className, parameter, pixel);
                        customEvents.add(event);
                    } catch (JSONException e) {
                        HADLog.e("Cannot parse json with custom event: " + headers[i].getName());
                    }
                }
            }
        }
        return customEvents;
    }

    /**
     * Parses http response to get CustomEvent list from excluded headers, and json string of original ad
     *
     * @param inputStream contains original ad JSON string
     * @param headers     contains JSON formatted customEvents data to parse custom ads
     * @return Ad instance with filled custom events and request response data
     * @throws RequestException
     */
    protected Ad parse(InputStream inputStream, Header[] headers) throws RequestException {
        Ad response = new Ad();
        try {
            List<CustomEvent> customEvents = getCustomEvents(headers);
            response.setCustomEvents(customEvents);

            // The body is decoded as UTF-8 with an 8-character buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line gets a "\n" appended, so "a\r\nb" is stored as "a\nb\n"; JSON parsing
                // ignores this whitespace.
                sb.append(line + "\n");
            }
            this.requestResultJson = sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RequestException("Cannot parse Response", e);
        } catch (IOException e) {
            throw new RequestException("Cannot parse Response", e);
        }
        // The returned Ad holds only the custom events; the body is parsed later by
        // loadOriginalAd.
        return response;
    }

    /**
     *
     * Parses JSON string and prepares original ad view.
     *
     */
    private void loadOriginalAd() {
        // Parsing runs on a new thread while sendRequest waits on reportedAvailability.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean valid = true;
                try {
                    // Exeptions are returned by JSONObject when the object cannot be created
                    final JSONObject result = new JSONObject(requestResultJson);
                    final String status = result.getString("status");
                    // On a status other than "success" the failure is reported and parsing
                    // continues, but the notifyAdLoaded at the end then posts nothing because the
                    // flag is already set.
                    if("success".equals(status)) {
                    } else {
                        HADLog.e("Result status is not success: "+status);
                        notifyAdFailed(interstitialAd, "Result status is not success: "+status);
                    }

                    //Reading ads
                    JSONArray ads = (JSONArray) result.get("ads");

                    // Only the first element of "ads" is used; an empty array throws here and ends
                    // in the outer catch.
                    final String title = ads.getJSONObject(0).optString("title");
                    interstitialAd.setTitle(title);
                    final String description = ads.getJSONObject(0).optString("description");
                    interstitialAd.setDescription(description);
                    final String click_url = ads.getJSONObject(0).optString("click_url");
                    interstitialAd.setClickUrl(click_url);
                    final String cta = ads.getJSONObject(0).optString("cta");
                    interstitialAd.setCta(cta);

                    try {
                        // optDouble yields NaN for a missing rating and optInt yields 0 for a
                        // missing count; the JSONException catches cover getJSONObject(0).
                        final double rating = ads.getJSONObject(0).optDouble("rating");
                        interstitialAd.setRating(rating);
                    } catch (JSONException e) {
                        HADLog.d("Rating is empty");
                    }

                    try {
                        final int ratings_count = ads.getJSONObject(0).optInt("ratings_count");
                        interstitialAd.setRatings_count(ratings_count);
                    } catch (JSONException e) {
                        HADLog.d("Ratings count is empty");
                    }

                    //Creatives
                    JSONObject creatives = ads.getJSONObject(0).getJSONObject("creatives");

                    //Icon
                    JSONObject icon = creatives.getJSONObject("icon");

                    try {
                        // optString returns "" for a missing key and parseInt("") throws, so the
                        // width stays unset; "120" sets 120.
                        final int icon_width = Integer.parseInt(icon.optString("width"));
                        interstitialAd.setIcon_width(icon_width);
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    try {
                        final int icon_height = Integer.parseInt(icon.optString("height"));
                        interstitialAd.setIcon_height(icon_height);
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                    final String icon_url = icon.optString("url");
                    interstitialAd.setIcon_url(icon_url);

                    //Image
                    JSONObject image = creatives.getJSONObject("image");

                    try {
                        final int image_width = Integer.parseInt(image.optString("width"));
                        interstitialAd.setImage_width(image_width);
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    try {
                        final int image_height= Integer.parseInt(image.optString("height"));
                        interstitialAd.setImage_height(image_height);
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    final String image_url = image.optString("url");
                    interstitialAd.setImage_url(image_url);

                    //Tracker
                    JSONArray beacons = ads.getJSONObject(0).getJSONArray("beacons");
                    // Every entry of "beacons" becomes an "impression" tracker holding the entry's
                    // string form.
                    for (int i=0; i<beacons.length();i++) {
                        try {
                            Ad.Tracker tracker = new Ad.Tracker("impression", beacons.get(i).toString());
                            interstitialAd.getTrackers().add(tracker);
                        } catch (JSONException e) {
                        }
                    }
                    //Reading settings
                    JSONObject settings = null;
                    try {
                        // A missing "settings" key throws JSONException and is only logged; a
                        // value that is not an object fails the cast and reaches the outer catch.
                        settings = (JSONObject) result.get("settings");
                    } catch (JSONException e) {
                        HADLog.i("No settings for this block");
                    }

                    if (settings != null) {
                        try {
                            // optString gives "" when "redirect" is absent.
                            String redirect = settings.optString("redirect");
                            HADLog.i("Result redirect="+redirect);
                            interstitialAd.setRedirect(redirect);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing "ads", "creatives", "icon", "image" or "beacons"
                    // entry lands here and reports failure.
                    valid = false;
                    e.printStackTrace();
                }

                if (valid) {
                    notifyAdLoaded(interstitialAd);
                } else {
                    notifyAdFailed(interstitialAd, "Response is not valid or can't be parsed:");
                }
            }
        });
        t.start();
    }

    /**
     * Notifies listener about ad availability event
     */
    private void notifyAdLoaded(final Ad ad) {
        // The listener is notified only if nothing was reported before; the flag is set even when
        // no listener is registered, which still releases the waiting loop.
        if (listener != null && !reportedAvailability) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded(ad);
                }
            });
        }
        if (customEventInterstitial != null) {
            // Once a result is reported, the custom-event interstitial no longer calls back into
            // this object.
            customEventInterstitial.unregisterListener();
        }
        reportedAvailability = true;
    }

    /**
     * Notifies listener about ad failed event
     */
    private void notifyAdFailed(final Ad ad, final String error) {
        // Uses the same once-only gate as notifyAdLoaded, so a failure after a success, or the
        // reverse, is not delivered.
        if (listener != null && !reportedAvailability) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ad, error);
                }
            });
        }
        if (customEventInterstitial != null) {
            customEventInterstitial.unregisterListener();
        }
        reportedAvailability = true;
    }

    @Override
    public void onCustomEventInterstitialFailed() {
        //load original after first failed interstitial
        if (customEventInterstitial == null) {
            // The original ad is parsed only when no custom-event interstitial is active.
            loadOriginalAd();
        }
    }

    @Override
    public void onCustomEventInterstitialLoaded(Ad customAd) {
        // A custom network's ad passes through the same once-only gate as the original ad.
        notifyAdLoaded(customAd);
    }
}
