package com.eldenia.slovaizslovaclassic.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import com.eldenia.slovaizslovaclassic.ui.dialogs.EndlessMode;

/**
 * Runs endless mode at most once however many times the callback fires.
 */
class LevelControl$EndlessModeListener$EndlessModeCallback implements Callback {
    final LevelControl$EndlessModeListener listener;
    private AtomicBoolean started;

    LevelControl$EndlessModeListener$EndlessModeCallback(LevelControl$EndlessModeListener endlessModeListener) {
      listener = endlessModeListener;
      started = new AtomicBoolean(true);
    }

    @Override
    public void onFinished() {
      if (started.getAndSet(false)) {
        EndlessMode.start(listener.activity);
      }
    }
}
