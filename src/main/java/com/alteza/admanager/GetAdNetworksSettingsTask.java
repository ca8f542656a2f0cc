package com.alteza.admanager;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ad networks settings from the URL it is executed with. The answer is
 * {"disabled": [network, ...], "order": [network, ...]} with the names of {@link AdNetworks}.
 * Any failure ends in {@link AdManager#onAdNetworksSettingsLoadingError()}.
 */
public class GetAdNetworksSettingsTask extends AsyncTask<String, Void, Boolean> {

    private final List<String> disabled = new ArrayList<>();
    private final List<String> order = new ArrayList<>();

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            JSONObject settings = new JSONObject(body.toString());
            addAll(disabled, settings.getJSONArray("disabled"));
            addAll(order, settings.getJSONArray("order"));
            return true;
        } catch (Exception e) {
            Log.e("AdManager", "Can not load AD networks settings: " + e);
            return false;
        }
    }

    private static void addAll(List<String> list, JSONArray names) throws Exception {
        for (int i = 0; i < names.length(); i++) {
            list.add(names.getString(i));
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded) {
            AdManager.onAdNetworksSettingsLoaded(disabled, order);
        } else {
            AdManager.onAdNetworksSettingsLoadingError();
        }
    }
}
