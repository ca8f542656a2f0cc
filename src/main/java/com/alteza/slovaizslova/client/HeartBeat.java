/*
 * Runs a background loop that writes a JSON-encoded Response of type H to the given stream every 3
 * s until terminate is called. It locks the stream for each write, matching the lock
 * ClientBase.sendWithoutReconnect takes. A failed write is printed and the loop goes on.
 */
package com.alteza.slovaizslova.client;

import com.google.gson.Gson;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.model.resptoclient.ResponseType;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class HeartBeat extends Thread {
    /**
     * Milliseconds between heartbeats.
     */
    private static final int HEARTBEAT_SLEEP_TIME = 3000;

    private ObjectOutputStream out;
    private boolean terminated = false;
    private Gson gson = new Gson();

    public HeartBeat(ObjectOutputStream out) {
        this.out = out;
    }

    @Override
    public void run() {
        while (true) {
            // The flag is checked once per cycle, so after terminate the thread exits within one
            // sleep of up to 3000 ms.
            if (!terminated) {
                Response resp = new Response();
                resp.setType(ResponseType.H);

                try {
                    String json = gson.toJson(resp, Response.class);
                    // the client's requests go through the same stream
                    synchronized (out) {
                        out.writeObject(json);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    sleep(HEARTBEAT_SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
    }

    public void terminate() {
        this.terminated = true;
    }
}
