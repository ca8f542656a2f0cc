// Stand-in for the ZalvoTix ad SDK's shared HTTP client.
package com.zalvotix.ads;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

class AdHttpClient {

    private static HttpClient client;

    static synchronized HttpClient getClient() {
        if (client == null) {
            client = new DefaultHttpClient();
        }
        return client;
    }
}
