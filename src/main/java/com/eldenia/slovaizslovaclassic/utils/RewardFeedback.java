package com.eldenia.slovaizslovaclassic.utils;

/** What happens when a rewarded video finishes without a reward: it is logged. */
public abstract class RewardFeedback {

    public static void onZeroReward() {
        // Nothing is granted here; the event is only logged.
        Logger.log("Rewarded video finished with a zero reward");
    }
}
