/*
 * Counts down whole seconds on a java.util.Timer thread and redraws the remaining time as m:ss
 * text. When the count reaches zero it marks the time as over and calls the listener once. reinit
 * restarts the countdown from a new value, and cancelTimer stops the scheduled ticks.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.utils.ResourcesManager;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class GameTimer extends Entity {
    private int currentTime;
    private Text timerText;
    private boolean isTimeOver;
    private com.alteza.slovaizslova.client.ActionListener listener;
    private Timer timer;

    public GameTimer(int time, com.alteza.slovaizslova.client.ActionListener listener) {
        this.listener = listener;
        currentTime = time;
        timerText = new Text(0, 0, ResourcesManager.multiplFontActive, timeToString(currentTime), ResourcesManager.vbom);
        attachChild(timerText);
        startTimer();
    }

    public float getWidth() {
        return timerText.getWidth();
    }

    public void reinit(int time) {
        currentTime = time;
        isTimeOver = false;
        timerText.setText(timeToString(currentTime));
        startTimer();
    }

    public void startTimer() {
        timer = new Timer();
        // The first tick comes after one second and then every second; each tick takes one second
        // off until zero, and the tick after that reports the timeout.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (currentTime > 0) {
                    currentTime--;
                    timerText.setText(timeToString(currentTime));
                } else {
                    isTimeOver = true;
                    listener.actionPerformed();
                    // cancel() ends this task, so the listener fires only once per start.
                    cancel();
                }
            }
        }, 1000, 1000);
    }

    private String timeToString(int time) {
        // For example, 125 seconds gives min 2 and sec 5, printed as 2:05; the zero pad keeps
        // seconds two digits wide.
        int min = time / 60;
        int sec = time - min * 60;
        return sec < 10 ? min + ":0" + sec : min + ":" + sec;
    }

    public boolean isTimeOver() {
        return isTimeOver;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
