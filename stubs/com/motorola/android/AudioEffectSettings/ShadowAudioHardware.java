/*
 * Stand-in for the phone's audio hardware, for Robolectric only: a shadow of AudioManager that
 * takes each "key=value" pair that AudioManager.setParameter sends and keeps it, so that a test can
 * read back by key what reached the hardware. Robolectric's own ShadowAudioManager refuses pairs
 * that do not end in ';'. The store is static, as AudioSettingHAL keeps the AudioManager of the
 * first context that it is given.
 */
package com.motorola.android.AudioEffectSettings;

import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class ShadowAudioHardware extends ShadowAudioManager {
    private static final Map<String, String> sParameters = new HashMap<>();

    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        for (String pair : keyValuePairs.split(";")) {
            String[] keyValue = pair.split("=", 2);
            // A pair without '=' is dropped here; AudioManager itself passes the whole string on
            // to the audio system.
            if (keyValue.length == 2) {
                sParameters.put(keyValue[0], keyValue[1]);
            }
        }
    }

    /** What the hardware last took for the key, or null. */
    public static String getHardwareParameter(String key) {
        return sParameters.get(key);
    }

    /** Robolectric keeps statics from one test to the next, so each test clears them first. */
    public static void clearHardware() {
        sParameters.clear();
    }
}
