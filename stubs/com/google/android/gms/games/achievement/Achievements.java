// Stand-in for Play Games' achievements: keeps the steps of each incremental achievement and reads them back.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Achievements {
    private final Map<String, Integer> steps = new HashMap<String, Integer>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    /** Steps only grow, as with the real service. */
    public void setSteps(GoogleApiClient client, String id, int numSteps) {
        Integer current = steps.get(id);
        if (current == null || numSteps > current) {
            steps.put(id, numSteps);
        }
    }
}
