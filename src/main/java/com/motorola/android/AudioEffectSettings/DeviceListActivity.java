/*
 * Shows a two-row preference list (wired headset and speaker) and opens AudioSettingActivity for
 * the tapped row, passing a device type extra. The speaker row's device type is stereo speaker or
 * mono line, depending on AudioSettingHAL.isSpeakerStereo. While the activity is started, headset
 * plug broadcasts go to a Handler, which stores the plug state through AudioSettingHAL, picks a
 * device type and marks the matching row as connected. onStart shows the current device before
 * registering the receiver, and onStop unregisters it, so broadcasts arrive only between the two.
 */
package com.motorola.android.AudioEffectSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

public class DeviceListActivity extends PreferenceActivity
                 implements Preference.OnPreferenceClickListener {

    private final static String TAG = "DeviceListActivity";
    private final static String HEADSET_KEY = "pref_device_wired_stereo_device";
    private final static String SPEAKER_KEY = "pref_device_speaker";
    
    /**
     * The only message "what" code that mHandler acts on.
     */
    private final static int DEVICE_CHANGED = 1;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();

        Intent i = new Intent();
        i.setClass(this, AudioSettingActivity.class);
        if (HEADSET_KEY.equals(key)) {
            i.putExtra(AudioSettingHAL.DEVICE_TYPE, AudioSettingHAL.STEREO_HEADSET);
        } else {
            // Any key other than HEADSET_KEY is handled as the speaker row.
            if (AudioSettingHAL.isSpeakerStereo(this)) {
                i.putExtra(AudioSettingHAL.DEVICE_TYPE, AudioSettingHAL.STEREO_SPEAKER);
            } else {
                i.putExtra(AudioSettingHAL.DEVICE_TYPE, AudioSettingHAL.MONO_LINE);
            }
        }
        startActivity(i);
        // Returning true reports the click as consumed.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.devicelist_preference);

        Preference headset = findPreference(HEADSET_KEY);
        Preference speaker = findPreference(SPEAKER_KEY);
        // Without a stereo speaker, the title from the preference XML is kept.
        if (AudioSettingHAL.isSpeakerStereo(this)) {
            speaker.setTitle(getResources().getString(R.string.pref_stereo_speaker_title));
        }
        headset.setOnPreferenceClickListener(this);
        speaker.setOnPreferenceClickListener(this);
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Show the device currently in use before listening for headset plug changes.
        onDeviceChanged(AudioSettingHAL.getCurrentDeviceTypeInUse(this));

        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_HEADSET_PLUG);
        // This must stay paired with the unregisterReceiver call in onStop.
        registerReceiver(mIntentReceiver, f);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(mIntentReceiver);
    }
    
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DEVICE_CHANGED:
                // A nonzero arg1 means plugged. For example, 1 gives STEREO_HEADSET, and 0 on a
                // phone without a stereo speaker gives MONO_LINE.
                boolean plugin = msg.arg1 != 0;
                AudioSettingHAL.setHeadsetPlugState(DeviceListActivity.this, plugin);
                int device = plugin ? AudioSettingHAL.STEREO_HEADSET
                        : AudioSettingHAL.isSpeakerStereo(DeviceListActivity.this)
                                ? AudioSettingHAL.STEREO_SPEAKER : AudioSettingHAL.MONO_LINE;
                onDeviceChanged(device);
                break;
            }
        }
    };
    
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = mHandler.obtainMessage(DEVICE_CHANGED);
            // When the broadcast has no "state" extra, the value is 0, which the handler reads as
            // unplugged.
            msg.arg1 = intent.getIntExtra("state", 0);
            // Dropping pending messages means that after rapid plug events only the latest state
            // is applied.
            mHandler.removeMessages(DEVICE_CHANGED);
            mHandler.sendMessage(msg);
        }
    };
    
    /**
     * STEREO_HEADSET marks the headset row connected and blanks the speaker row; any other value
     * swaps the two keys, so the speaker row is marked instead.
     */
    private void onDeviceChanged(int device) {
        Log.v(TAG, "device change to " + device);
        
        String connectedKey = SPEAKER_KEY;
        String otherKey = HEADSET_KEY;
        if (device == AudioSettingHAL.STEREO_HEADSET) {
            connectedKey = HEADSET_KEY;
            otherKey = SPEAKER_KEY;
        }
       
        Preference connectedPref = findPreference(connectedKey);
        connectedPref.setSummary(R.string.pref_device_connected);
        
        Preference otherPref = findPreference(otherKey);
        // Clearing the other row's summary leaves exactly one row marked as connected.
        otherPref.setSummary("");
    }
}
