// Stand-in for Firebase Remote Config, under the names the code calls: it serves the defaults the code sets, over which a fetch lays the properties file named by -Dremoteconfig.file (if any).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Applies the settings. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null);
    }

    /** Sets the defaults. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            active.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return new Task<>(null);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        String file = System.getProperty("remoteconfig.file");
        if (file != null) {
            Properties values = new Properties();
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (String key : values.stringPropertyNames()) {
                fetched.put(key, values.getProperty(key));
            }
        }
        return new Task<>(null);
    }

    /** Activates the fetched values. */
    public Task<Boolean> activate() {
        active.putAll(fetched);
        // True again on every later call, unlike Firebase.
        return new Task<>(!fetched.isEmpty());
    }

    /** Reads a value as a long (0 when it is missing or not a number). */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case counts; Firebase also takes 1, t, yes, y and on.
        return Boolean.parseBoolean(getString(key).trim());
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
