// Stand-in for Play Games' achievements: keeps the steps of each incremental achievement and the unlocked ones, and reads them back.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {
    private final Map<String, Integer> steps = new HashMap<String, Integer>();
    /** The ids of the unlocked achievements. */
    public final Set<String> unlocked = new HashSet<String>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    /** Steps only grow, as with the real service. */
    public void setSteps(GoogleApiClient client, String id, int numSteps) {
        // Reaching the total never unlocks here, as it does in Play Games.
        steps.merge(id, numSteps, Math::max);
    }

    public void unlock(GoogleApiClient client, String id) {
        unlocked.add(id);
    }
}
