/*
 * Submits a promo code over its own short-lived socket. Each applyPromoCode starts a
 * ConnectingThread, which connects, sends a PR request with the code and a stored device uid, and
 * then starts a Receiver. The Receiver waits for a PR response. If the returned uid matches the
 * stored one, it applies the code's effect. It then toasts a message on the UI thread and
 * disconnects. The singleton's socket, stream and receiver fields are shared, so a second call
 * overwrites those of the first.
 */
package com.alteza.slovaizslova.client;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alteza.admanager.AdManager;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.model.reqtoserver.PromoCodeSubmitTO;
import com.alteza.slovaizslova.model.reqtoserver.Request;
import com.alteza.slovaizslova.model.reqtoserver.RequestType;
import com.alteza.slovaizslova.model.resptoclient.PromoCode;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.model.resptoclient.ResponseType;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.UID;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PromoCodeClient {
    private static final PromoCodeClient instance = new PromoCodeClient();
    /**
     * Passed to connect, so an unreachable server fails after 5000 ms.
     */
    private static final int SERVER_CONNECTION_TIMEOUT = 5000;
    private static final int SOCKET_READ_TIMEOUT = 5000;

    private Socket requestSocket;
    private ObjectOutputStream out;
    private ObjectInputStream inputStream;
    private Receiver receiverThread;
    protected Gson gson = new Gson();

    private PromoCodeClient() {

    }

    public static PromoCodeClient getInstance() {
        return instance;
    }

    /**
     * Limits readObject to Strings: any other class descriptor or any proxy throws
     * InvalidClassException.
     */
    private static ObjectInputStream createStringInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in stream");
            }
        };
    }

    /**
     * Each call opens a new connection on its own thread.
     */
    public void applyPromoCode(String promoCodeStr) {
        ConnectingThread connectingThread = new ConnectingThread(promoCodeStr);
        connectingThread.start();
    }

    /**
     * The Receiver is marked terminated first, so its loop stops instead of reading from the
     * closed stream.
     */
    public void disconnect() {
        if (receiverThread != null) {
            receiverThread.terminate();
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestSocket != null) {
            try {
                requestSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    private class Receiver extends Thread {
        private boolean terminated = false;

        public void terminate() {
            terminated = true;
        }

        @Override
        public void run() {
            try {
                // Responses of any other type are ignored and the loop keeps reading.
                while (!terminated) {
                    // The read timeout set before connect applies here: no response within 5000 ms
                    // throws, and the catch shows the cannot-connect toast.
                    String responseStr = (String) inputStream.readObject();
                    Response response = gson.fromJson(responseStr, Response.class);

                    if (response.getType() == ResponseType.PR) {
                        // Stays the invalid message when the body parses to null, e.g. a null or
                        // empty body.
                        int msgId = R.string.promo_code_invalid;

                        PromoCode promoCode = gson.fromJson(response.getBody(), PromoCode.class);

                        if (promoCode != null) {
                            msgId = R.string.promo_code_applied;

                            SharedPreferences preferences = SharedPrefsHolder.getPreferences(ResourcesManager.activity);

                            // The uid stored under "s20", which ConnectingThread saved before
                            // sending. A fresh UID is generated only if the key is missing, and
                            // that value is not saved here.
                            String uid = preferences.getString("s20", UID.generate());

                            if (uid.equals(promoCode.getUid())) {
                                /* disableAd promocode type */
                                if ("disableAd".equals(promoCode.getPromoCodeType())) {
                                    AdManager.setAdEnabled(false);

                                    SharedPreferences.Editor edit = preferences.edit();
                                    // commit writes the preference synchronously on this
                                    // background thread.
                                    edit.putBoolean("s15", false);
                                    edit.commit();
                                }
                            } else {
                                msgId = R.string.promo_code_already_used;
                            }
                        }

                        // A final copy is needed for the anonymous Runnable.
                        final int toastMsgId = msgId;

                        ResourcesManager.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ResourcesManager.activity, toastMsgId, Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Sets terminated, so the loop ends after the first PR response.
                        disconnect();
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();

                disconnect();

                ResourcesManager.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ResourcesManager.activity, R.string.can_not_connect_to_server, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    class ConnectingThread extends Thread {
        private String promoCodeStr;


        public ConnectingThread(String promoCodeStr) {
            this.promoCodeStr = promoCodeStr;
        }

        @Override
        public void run() {
            try {
                requestSocket = new Socket();
                // Set before connect, so it governs every later read on this socket.
                requestSocket.setSoTimeout(SOCKET_READ_TIMEOUT);
                requestSocket.connect(new InetSocketAddress(CommonConstants.SERVER_IP, CommonConstants.getRandomServerSocketPort()), SERVER_CONNECTION_TIMEOUT);

                // Created before the input stream so that this side's header goes out before it
                // blocks on the server's.
                out = new ObjectOutputStream(requestSocket.getOutputStream());
                inputStream = createStringInputStream(requestSocket.getInputStream());

                // send promocode
                SharedPreferences preferences = SharedPrefsHolder.getPreferences(ResourcesManager.activity);
                PromoCodeSubmitTO promoCodeSubmitTO = new PromoCodeSubmitTO();
                promoCodeSubmitTO.setPromoCode(promoCodeStr);
                // The uid is generated once and persisted under "s20", so later submissions reuse
                // it and the Receiver compares against the same value.
                String uid = preferences.getString("s20", UID.generate());
                preferences.edit().putString("s20", uid).commit();
                promoCodeSubmitTO.setUid(uid);

                Request req = new Request();
                req.setBody(gson.toJson(promoCodeSubmitTO, PromoCodeSubmitTO.class));
                req.setType(RequestType.PR);

                // Written before the Receiver starts; the reply waits in the socket buffer until
                // it is read.
                out.writeObject(gson.toJson(req, Request.class));

                receiverThread = new Receiver();
                receiverThread.start();

            } catch (IOException e) {
                e.printStackTrace();

                // Also reached when the 5000 ms connect timeout expires.
                disconnect();

                ResourcesManager.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ResourcesManager.activity, R.string.can_not_connect_to_server, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
