/*
 * Tests the device list screen. It is built from the package's launch intent, and the tests check
 * three things: which of the wired-headset and speaker rows is labelled connected, how the
 * headset-plug broadcast changes that label and the stored plug state, and which device type a row
 * click passes to AudioSettingActivity. The plug state is stored through AudioSettingHAL, so it
 * decides what the screen shows when it starts.
 */
package com.motorola.android.AudioEffectSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private DeviceListActivity launch() {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        return Robolectric.buildActivity(DeviceListActivity.class, launch).setup().get();
    }

    /**
     * The connected row shows the pref_device_connected string, and the other row must show an
     * empty summary, not null.
     */
    private void assertConnected(DeviceListActivity activity, String connected, String other) {
        assertEquals(mApp.getString(R.string.pref_device_connected),
                activity.findPreference(connected).getSummary());
        assertEquals("", activity.findPreference(other).getSummary());
    }

    @Test
    public void launcherShowsBothRowsWithPluggedHeadsetConnected() {
        // The state is stored before launch so that the activity reads it when it starts.
        AudioSettingHAL.setHeadsetPlugState(mApp, true);

        DeviceListActivity activity = launch();

        assertEquals(mApp.getString(R.string.pref_wired_stereo_device_title),
                activity.findPreference("pref_device_wired_stereo_device").getTitle());
        assertEquals(mApp.getString(R.string.pref_stereo_speaker_title),
                activity.findPreference("pref_device_speaker").getTitle());
        assertConnected(activity, "pref_device_wired_stereo_device", "pref_device_speaker");
    }

    @Test
    public void headsetPlugBroadcastMovesConnectedAndStoresState() {
        // With no plug state stored, the speaker counts as connected.
        DeviceListActivity activity = launch();
        assertConnected(activity, "pref_device_speaker", "pref_device_wired_stereo_device");

        // A state of 1 means plugged in. The receiver must both store the state and move the label
        // on the screen that is already open.
        mApp.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioSettingHAL.ifHeadsetPlug(mApp));
        assertConnected(activity, "pref_device_wired_stereo_device", "pref_device_speaker");

        // An intent with no state extra counts as unplugged.
        mApp.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioSettingHAL.ifHeadsetPlug(mApp));
        assertConnected(activity, "pref_device_speaker", "pref_device_wired_stereo_device");
    }

    @Test
    public void rowClickStartsDeviceSettings() {
        DeviceListActivity activity = launch();
        String[] keys = {"pref_device_wired_stereo_device", "pref_device_speaker"};

        // The row index equals the DEVICE_TYPE sent: 0 for the wired headset and 1 for the
        // speaker, matching what AudioSettingActivity expects.
        for (int type = 0; type < keys.length; type++) {
            Preference row = activity.findPreference(keys[type]);
            row.performClick(activity.getPreferenceScreen());

            // Each call takes the next started intent off the queue, so each loop pass sees its
            // own click; the -1 default exposes a missing extra.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AudioSettingActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getIntExtra(AudioSettingHAL.DEVICE_TYPE, -1));
        }
    }
}
