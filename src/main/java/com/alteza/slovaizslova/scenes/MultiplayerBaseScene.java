/*
 * Base for multiplayer scenes that share one static connecting popup, created by the first
 * instance constructed and placed on a new HUD given to the camera. onDisconect moves the popup
 * into view and afterReconnect moves it back to y -200; subclasses handle server responses.
 */
package com.alteza.slovaizslova.scenes;

import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.ui.menuitem.ConnectingPopup;
import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.engine.camera.hud.HUD;

public abstract class MultiplayerBaseScene extends BaseScene {

    private static ConnectingPopup connectingPopup;

    public MultiplayerBaseScene(){
        if(connectingPopup == null){
            connectingPopup = new ConnectingPopup();
            connectingPopup.setPosition(0, -200f);
            HUD hud = new HUD();
            hud.attachChild(connectingPopup);
            camera.setHUD(hud);
        }
    }

    public abstract void onReceiveDataFromServer(Response response);

    public void afterReconnect() {
        showConnectingPopup(false);
    }

    public void onDisconect() {
        showConnectingPopup(true);
    }

    public static void showConnectingPopup(boolean show){
        // The popup is centred horizontally using the message background's width.
        float x = (MainActivity.CAMERA_WIDTH -
                ResourcesManager.messageBg.getWidth()) / 2;

        if(show){
            connectingPopup.setPosition(x, -42);
        } else {
            connectingPopup.setPosition(x,
                    -200f);
        }
    }
}
