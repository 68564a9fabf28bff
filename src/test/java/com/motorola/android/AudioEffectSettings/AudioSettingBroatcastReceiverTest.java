/*
 * Checks that a BOOT_COMPLETED broadcast makes the app send the settings of all three devices to
 * the hardware, each taken from the default preferences or from its defaults. Headset and mono are
 * enabled with some values stored; the speaker has nothing stored.
 */
package com.motorola.android.AudioEffectSettings;

import static com.motorola.android.AudioEffectSettings.ShadowAudioHardware.getHardwareParameter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingBroatcastReceiverTest {
    @Test
    public void bootSendsEveryDevicesStoredOrDefaultSettings() {
        // The shadow's store is static, so it is cleared first.
        ShadowAudioHardware.clearHardware();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_headset_effect_enable", true)
                .putString("pref_headset_effect", "CustomHS")
                .putString("pref_headset_surround", "WideHS")
                .putBoolean("pref_mono_effect_enable", true)
                .putString("pref_mono_equalizer", "BassMONO").commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("CustomHS", getHardwareParameter("motoAudioEffectConfigHS"));
        assertEquals("WideHS", getHardwareParameter("motoSurroundConfigHS"));
        // The headset equalizer is unset, so it falls back to FlatHS.
        assertEquals("FlatHS", getHardwareParameter("motoEqualizerConfigHS"));
        // The speaker was never enabled, so every one of its keys receives OffSP.
        assertEquals("OffSP", getHardwareParameter("motoAudioEffectConfigSP"));
        assertEquals("OffSP", getHardwareParameter("motoSurroundConfigSP"));
        assertEquals("OffSP", getHardwareParameter("motoEqualizerConfigSP"));
        // Mono has only an equalizer key.
        assertEquals("BassMONO", getHardwareParameter("motoEqualizerConfigMONO"));
    }
}
