/*
 * Checks AudioSettingHAL.updateHALAudioSettings directly, without any activity.
 */
package com.motorola.android.AudioEffectSettings;

import static com.motorola.android.AudioEffectSettings.ShadowAudioHardware.getHardwareParameter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingHALTest {
    @Test
    public void enabledNonCustomEffectWritesOnlyTheEffect() {
        ShadowAudioHardware.clearHardware();
        AudioSettingHAL hal = AudioSettingHAL.init(RuntimeEnvironment.getApplication());

        // Because the effect is enabled but not Custom, only the effect key may be written; the
        // surround and equalizer arguments must not reach the hardware, so their keys stay null
        // after the clear.
        hal.updateHALAudioSettings(AudioSettingHAL.STEREO_SPEAKER, true, "MovieSP", "WideSP",
                "BassSP");
        assertEquals("MovieSP", getHardwareParameter("motoAudioEffectConfigSP"));
        assertNull(getHardwareParameter("motoSurroundConfigSP"));
        assertNull(getHardwareParameter("motoEqualizerConfigSP"));
    }
}
