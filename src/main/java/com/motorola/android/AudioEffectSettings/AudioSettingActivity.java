/*
 * Shows the settings screen for one audio output, chosen by an intent extra, and sends each change
 * straight to the audio layer. Creation loads that output's preference layout and reads each
 * stored setting or its string default. It registers itself as the change listener and, for list
 * preferences, as the dialog close listener. A change updates the cached value and calls the audio
 * layer. Summaries and enabled states are refreshed after list dialogs close or when the enable
 * switch changes. The key and default tables are indexed by device type and shared with the boot
 * receiver.
 */
package com.motorola.android.AudioEffectSettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

public class AudioSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, AudioListPreference.OnDialogClosedListener {

    final static String TAG = AudioSettingActivity.class.getSimpleName();

    /**
     * Preference layouts indexed by device type 0 to 2, matching the constants in AudioSettingHAL.
     */
    private static final int resArray[] = {
            R.xml.headsetsetting_preference, R.xml.speakersetting_preference,
            R.xml.monosetting_preference
    };

    /**
     * Each row holds the entries, summaries and values array ids, in that order. A -1 marks a row
     * with no such list; it is never read, because that row's key in keyArray is empty.
     */
    private static final int resEffectArray[][] = {
            {
                    R.array.pref_headset_effect_entries,
                    R.array.pref_headset_effect_sumarries,
                    R.array.pref_headset_effect_values
            }, {
                    R.array.pref_speaker_effect_entries,
                    R.array.pref_speaker_effect_sumarries,
                    R.array.pref_speaker_effect_values
            }, {
                    -1, -1, -1
            }
    };

    private static final int resSurroundArray[][] = {
            {
                    R.array.pref_headset_surround_entries,
                    R.array.pref_headset_surround_summarries,
                    R.array.pref_headset_surround_values
            }, {
                    R.array.pref_speaker_surround_entries,
                    R.array.pref_speaker_surround_summarries,
                    R.array.pref_speaker_surround_values
            }, {
                    -1, -1, -1
            },
    };

    private static final int resEqualizerArray[][] = {
             {
                    R.array.pref_headset_equalizer_entries,
                    R.array.pref_headset_equalizer_summaries,
                    R.array.pref_headset_equalizer_values
             }, {
                    R.array.pref_speaker_equalizer_entries,
                    R.array.pref_speaker_equalizer_summaries,
                    R.array.pref_speaker_equalizer_values
             }, {
                    R.array.pref_mono_equalizer_entries,
                    R.array.pref_mono_equalizer_summaries,
                    R.array.pref_mono_equalizer_values
             },
    };

    /**
     * Columns are the enable, effect, surround and equalizer keys. An empty string means the
     * output has no such preference, and the matching field stays null.
     */
    public final static String keyArray[][] = {
        {
            "pref_headset_effect_enable", "pref_headset_effect",
            "pref_headset_surround", "pref_headset_equalizer"
        }, {
            "pref_speaker_effect_enable", "pref_speaker_effect",
            "pref_speaker_surround", "pref_speaker_equalizer"
        }, {
            "pref_mono_effect_enable", "",
            "", "pref_mono_equalizer"
        }
    };

    /**
     * Columns are the effect, surround and equalizer defaults, so column n here pairs with column
     * n+1 of keyArray; -1 sits only where that key is empty.
     */
    public final static int resDefaultArray[][] = {
        {
            R.string.Value_HeadsetDefaultEffect,
            R.string.Value_HeadsetDefaultSurround,
            R.string.Value_HeadsetDefaultEqualizer,
        }, {
            R.string.Value_SpeakerDefaultEffect,
            R.string.Value_SpeakerDefaultSurround,
            R.string.Value_SpeakerDefaultEqualizer,
        }, {
            -1, -1, R.string.Value_MonoDefaultEqualizer
        },
    };

    /**
     * Row index into every table above; onCreate limits it to 0 to 2.
     */
    private int mDeviceType;

    private Preference mPreEffectEnable = null;
    private Preference mPreEffect = null;
    private Preference mPreSurround = null;
    private Preference mPreEqualizer = null;

    /**
     * Cached current values. updateHAL sends these, so they must follow the stored preferences.
     */
    private boolean mIfEffectEnable = false;
    private String mEffect = "";
    private String mSurround = "";
    private String mEqualizer = "";

    private AudioSettingHAL mHAL = null;

    /**
     * Finds the display text for a stored value by position in parallel arrays; for example, a
     * value at index 1 of the values array gives entries[1]. An unknown value gives an empty
     * summary.
     */
    private String getEntryFromValue(int resEntry, int resValue, String Value) {
        String[] values = getResources().getStringArray(resValue);
        String[] entries = getResources().getStringArray(resEntry);
        for (int index = 0; index < values.length; index++) {
            if (values[index].equals(Value)) {
                return entries[index];
            }
        }

        return "";
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // List preferences call this on each tap and again when a cancel reverts, so the cache and
        // audio layer follow the preview; their summaries wait for onClose.
        if (preference == mPreEffect) {
            setEffect((String) newValue);
        } else if (preference == mPreSurround) {
            setSurround((String) newValue);
        } else if (preference == mPreEqualizer) {
            setEqualizer((String) newValue);
        } else if (preference == mPreEffectEnable) {
            setEffectEnable((Boolean) newValue);
            updateEffectEnableUI();
        }
        // Accepting every change lets the enable switch store its new state and lets the list
        // dialogs go on to store their value.
        return true;
    }

    @Override
    public void onClose(Preference preference, String Value) {
        if (preference == mPreEffect) {
            updateEffectUI();
        } else if (preference == mPreSurround) {
            updateSurroundUI();
        } else if (preference == mPreEqualizer) {
            updateEqualizerUI();
        } else {
            Log.e(TAG, "incorrect preference:"+preference);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mHAL = AudioSettingHAL.init(getBaseContext());
        int device_type = getIntent().getIntExtra(AudioSettingHAL.DEVICE_TYPE,
                AudioSettingHAL.MONO_LINE);

        // Any out-of-range extra falls back to MONO_LINE; for example, 3 or -1 both become 2.
        if (device_type < AudioSettingHAL.STEREO_HEADSET
                || device_type >= AudioSettingHAL.DEVICE_MAX) {
            device_type = AudioSettingHAL.MONO_LINE;
        }

        mDeviceType = device_type;

        // Must come before the findPreference calls, which search the tree loaded here.
        addPreferencesFromResource(resArray[mDeviceType]);

        String key;

        SharedPreferences sharedPre = PreferenceManager
                .getDefaultSharedPreferences(this);
        key = keyArray[mDeviceType][0];
        if (!key.equals("")) {
            mPreEffectEnable = findPreference(key);
            // Effects count as off when nothing has been stored yet.
            mIfEffectEnable = sharedPre.getBoolean(key, false);
            mPreEffectEnable.setOnPreferenceChangeListener(this);
        }

        key = keyArray[mDeviceType][1];
        if (!key.equals("")) {
            mPreEffect = findPreference(key);
            // The default string comes from column 0 of resDefaultArray, which pairs with key
            // column 1.
            mEffect = sharedPre.getString(key, getResources().
                    getString(resDefaultArray[mDeviceType][0]));
            mPreEffect.setOnPreferenceChangeListener(this);
            ((AudioListPreference)mPreEffect).addDialogClosedListener(this);
            ((AudioListPreference) mPreEffect).setSummaryText(getResources()
                    .getStringArray(resEffectArray[mDeviceType][1]));
        } else {
            // Keeps mEffect an empty string, so the equals calls in the UI helpers work for
            // outputs without an effect list.
            mEffect = "";
        }

        key = keyArray[mDeviceType][2];
        if (!key.equals("")) {
            mPreSurround = findPreference(key);
            mSurround = sharedPre.getString(key, getResources().
                    getString(resDefaultArray[mDeviceType][1]));
            mPreSurround.setOnPreferenceChangeListener(this);
            ((AudioListPreference)mPreSurround).addDialogClosedListener(this);
            ((AudioListPreference) mPreSurround).setSummaryText(getResources()
                    .getStringArray(resSurroundArray[mDeviceType][1]));
        }

        key = keyArray[mDeviceType][3];
        if (!key.equals("")) {
            mPreEqualizer = findPreference(key);
            mEqualizer = sharedPre.getString(key, getResources().
                    getString(resDefaultArray[mDeviceType][2]));
            mPreEqualizer.setOnPreferenceChangeListener(this);
            ((AudioListPreference)mPreEqualizer).addDialogClosedListener(this);
            ((AudioListPreference) mPreEqualizer).setSummaryText(getResources()
                    .getStringArray(resEqualizerArray[mDeviceType][1]));
        }

        updateUI();
    }

    private void updateHAL(boolean ifEffectEnable, String effect,
            String surround, String equalizer) {
        // Empty strings become null, so setEffect skips that key. A null effect also makes the
        // audio layer pass surround and equalizer through, as the custom effect does.
        if (effect == null || effect.equals("")) {
            effect = null;
        }
        if (surround == null || surround.equals("")) {
            surround = null;
        }
        if (equalizer == null || equalizer.equals("")) {
            equalizer = null;
        }

        mHAL.updateHALAudioSettings(mDeviceType,
                ifEffectEnable, effect, surround, equalizer);
    }

    private void setEffectEnable(boolean ifEnable) {
        mIfEffectEnable = ifEnable;
        updateHAL(mIfEffectEnable, mEffect, mSurround, mEqualizer);
    }

    private void setEffect(String newValue) {
        mEffect = newValue;
        updateHAL(mIfEffectEnable, mEffect, mSurround, mEqualizer);
    }

    private void setSurround(String newValue) {
        mSurround = newValue;
        // Passing "" for effect and equalizer turns them into null, so with the switch on only the
        // surround key is written. With the switch off, all three keys get the off value instead.
        updateHAL(mIfEffectEnable, "", mSurround, "");
    }

    private void setEqualizer(String newValue) {
        mEqualizer = newValue;
        // Same scheme as setSurround: with the switch on only the equalizer key is written.
        updateHAL(mIfEffectEnable, "", "", mEqualizer);
    }

    private void updateEffectEnableUI() {
        if (mPreEffectEnable != null) {
            // Surround and equalizer are editable only while effects are on and the custom effect
            // value is selected. For the third output both mEffect and its custom value are empty,
            // so the equalizer follows the switch alone.
            boolean ifCustom = (mIfEffectEnable &&
                                mEffect.equals(AudioSettingHAL.CustomArray[mDeviceType]));

            if (mPreSurround != null) {
                mPreSurround.setEnabled(ifCustom);
            }

            if (mPreEqualizer != null) {
                mPreEqualizer.setEnabled(ifCustom);
            }
        }
    }

    private void updateEffectUI() {
        if (mPreEffect != null) {
            mPreEffect.setSummary(getEntryFromValue(
                    resEffectArray[mDeviceType][0],
                    resEffectArray[mDeviceType][2], mEffect));

            // Same rule as in updateEffectEnableUI, rerun because a new effect choice can change
            // it.
            boolean ifCustom = (mIfEffectEnable &&
                    mEffect.equals(AudioSettingHAL.CustomArray[mDeviceType]));

            if (mPreSurround != null) {
                mPreSurround.setEnabled(ifCustom);
            }
            if (mPreEqualizer != null) {
                mPreEqualizer.setEnabled(ifCustom);
            }
        }
    }

    private void updateSurroundUI() {
        if (mPreSurround != null) {
            mPreSurround.setSummary(getEntryFromValue(
                    resSurroundArray[mDeviceType][0],
                    resSurroundArray[mDeviceType][2], mSurround));
        }
    }

    private void updateEqualizerUI() {
        if (mPreEqualizer != null) {
            mPreEqualizer.setSummary(getEntryFromValue(
                resEqualizerArray[mDeviceType][0],
                resEqualizerArray[mDeviceType][2], mEqualizer));
        }
    }

    /**
     * Sets enabled states first, then each summary from the cached values.
     */
    private void updateUI() {
        updateEffectEnableUI();
        updateEffectUI();
        updateSurroundUI();
        updateEqualizerUI();
    }
}
