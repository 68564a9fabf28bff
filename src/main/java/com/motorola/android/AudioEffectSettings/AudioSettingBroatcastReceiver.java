/*
 * On the boot-completed broadcast, reads every output's stored audio settings, or their defaults,
 * and pushes them to the audio layer so they take effect without opening the settings screen.
 * Other broadcasts only create the shared audio layer instance.
 */
package com.motorola.android.AudioEffectSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class AudioSettingBroatcastReceiver extends BroadcastReceiver {

    /**
     * Only its length is used. The loop index itself is the device type passed on, matching the
     * row order of the activity's tables.
     */
    private static final int  deviceArray[] = {
            AudioSettingHAL.MONO_LINE,
            AudioSettingHAL.STEREO_HEADSET,
            AudioSettingHAL.STEREO_SPEAKER,
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        final String TAG = "AudioSettingBroatcastReceiver";

        String action = intent.getAction();
        AudioSettingHAL hal = AudioSettingHAL.init(context);

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            SharedPreferences sharedPre =
                    PreferenceManager.getDefaultSharedPreferences(context);

            Log.v(TAG, "AudioSettingBroadcastReceiver");

            /*
             * set device audio setting on boot completed broadcast
             */
            for (int device = 0; device < deviceArray.length; device++) {
                String key;
                String[]     keys          = AudioSettingActivity.keyArray[device];
                int[]        resDefaults   = AudioSettingActivity.resDefaultArray[device];
                boolean      ifEffectEnabled;
                String       effect  = null;
                String       surround = null;
                String       equalizer = null;

                // Every output has an enable key, so this column is read without the empty check.
                key = keys[0];
                ifEffectEnabled = sharedPre.getBoolean(key, false);

                // For the third output the effect and surround keys are empty, so those stay null
                // and their -1 defaults are never looked up; the audio layer then writes only the
                // equalizer.
                key = keys[1];
                if (!key.equals("")) {
                    effect = sharedPre.getString(key, context.getResources().
                            getString(resDefaults[0]));
                }

                key = keys[2];
                if (!key.equals("")) {
                    surround = sharedPre.getString(key, context.getResources().
                            getString(resDefaults[1]));
                }

                key = keys[3];
                if (!key.equals("")) {
                    equalizer = sharedPre.getString(key, context.getResources().
                            getString(resDefaults[2]));
                }

                Log.v(TAG, "receiver set the device " + device +
                        "to enabled:" + ifEffectEnabled +
                        "effect:" + effect +
                        "surround:" + surround +
                        "equalizer:" + equalizer);

                // With nothing stored, effects read as off, so the audio layer writes each
                // output's off value to its keys.
                hal.updateHALAudioSettings(device, ifEffectEnabled, effect, surround, equalizer);
            }
        }
    }
}
