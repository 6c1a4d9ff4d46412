// Stand-in for Firebase Remote Config (firebase-config is not served, its server can't be had):
// the server's template is a properties file named by the system property remoteconfig.file.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private final Properties mActive = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(final FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        final Properties fetched = new Properties();
        try (Reader reader = new FileReader(System.getProperty("remoteconfig.file"))) {
            fetched.load(reader);
        } catch (final Exception e) {
            return Tasks.forException(e);
        }
        mActive.clear();
        mActive.putAll(fetched);
        return Tasks.forResult(true);
    }

    public boolean getBoolean(final String key) {
        return Boolean.parseBoolean(mActive.getProperty(key, "false").trim());
    }

    /**
     * A value that is not a whole number throws NumberFormatException in this stub, while
     * Firebase's getLong falls back to 0.
     */
    public long getLong(final String key) {
        return Long.parseLong(mActive.getProperty(key, "0").trim());
    }
}
