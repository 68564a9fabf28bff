/*
 * Translates chosen audio settings into key and value pairs, written to the platform audio manager
 * through a setParameter(String, String) method found by reflection. init creates one shared
 * instance with the first context passed in, and both the activity and the boot receiver go
 * through it. It also decides which output is in use from a stored plug flag and a string
 * resource. For each output, switching effects off writes the off value to each key. A custom or
 * null effect writes all three given values, and any other effect writes only the effect key.
 */
package com.motorola.android.AudioEffectSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * AudioSettingHAL class provide the abstracted layer for Algo/HAL/Audio southbound, to talk
 * to lower layer.
 *
 * setParameter command as a mechnism for the audio settings, hence this layer
 * is needed for the details of the naming/mapping of the parameter(key, value)
 * and also for the handling of the Speaker/Headset status.
 */
public class AudioSettingHAL {
    public static final int DEVICE_INVALID  = -1;

    /**
     * Device types; they index every per-device table here and in the activity.
     */
    public static final int STEREO_HEADSET = 0;
    public static final int STEREO_SPEAKER = 1;
    public static final int MONO_LINE      = 2;
    public static final int DEVICE_MAX     = 3;
    private static final String HEADSET_PLUG_KEY    = "headset_plug_key";

    private static final String TAG = "AudioSettingHAL";

    public static final String DEVICE_TYPE = "device_type";

    /**
     * Off values per device, written to every key of that device when effects are disabled.
     */
    public static final int OffArray[] = {
            R.string.Value_OffHS,
            R.string.Value_OffSP,
            R.string.Value_OffMONO,
    };

    /**
     * Rows per device; columns are the effect, surround and equalizer keys. An empty key is never
     * written.
     */
    public static final String KeyArray[][] = {
            {
                "motoAudioEffectConfigHS",
                "motoSurroundConfigHS",
                "motoEqualizerConfigHS",
            }, {
                "motoAudioEffectConfigSP",
                "motoSurroundConfigSP",
                "motoEqualizerConfigSP",
            }, {
                "",
                "",
                "motoEqualizerConfigMONO",
            }
    };

    /**
     * Effect value that unlocks separate surround and equalizer settings; the third device has
     * none.
     */
    public static final String CustomArray[] = {
            "CustomHS",
            "CustomSP",
            "",
    };

    private AudioManager      mAudioMgr;
    private Context           mContext;

    private static AudioSettingHAL mSelf = null;

    /**
     * Priority is the stored plug flag, then the speaker resource, else MONO_LINE; for example,
     * flag false and resource "On" give STEREO_SPEAKER. A null context gives DEVICE_INVALID.
     */
    public static int getCurrentDeviceTypeInUse(Context context) {
        int device = DEVICE_INVALID;

        if (context != null) {
            device = MONO_LINE;

            if (ifHeadsetPlug(context)) {
                device = STEREO_HEADSET;
            } else if (isSpeakerStereo(context)) {
                device = STEREO_SPEAKER;
            }

            Log.v(TAG, " device=" + device);
        }

        return device;
    }

    public static boolean isSpeakerStereo(Context context) {
        return context.getResources().getString(R.string.StereoSpeaker).equals("On");
    }

    /**
     * commit writes synchronously, so a following ifHeadsetPlug sees the new state.
     */
    public static void setHeadsetPlugState(Context context, boolean ifPlug) {
        SharedPreferences sharedPre =
            PreferenceManager.getDefaultSharedPreferences(context);
        sharedPre.edit().putBoolean(HEADSET_PLUG_KEY, ifPlug).commit();
        Log.d(TAG, "set headset plug state is "+ifPlug);
    }

    public static boolean ifHeadsetPlug(Context context) {
        Log.d(TAG, "get headset plug state is "+
                PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean(HEADSET_PLUG_KEY, false));
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(HEADSET_PLUG_KEY, false);
    }

    public static boolean validDevice(int device) {
        return device > DEVICE_INVALID && device < DEVICE_MAX;
    }

    /**
     * The first caller's context is kept for the life of the instance; later calls return the same
     * object and ignore their argument.
     */
    public static AudioSettingHAL init(Context context) {
        if (mSelf == null) {
            mSelf = new AudioSettingHAL(context);
        }
        return mSelf;
    }

    /**
     * Returns null until init has run.
     */
    public static AudioSettingHAL getInstance() {
        return mSelf;
    }

    public static boolean ifInitialized() {
        return mSelf != null;
    }

    private AudioSettingHAL(Context context) {
        mContext = context;
        // With a null context the audio manager stays null, and every update does nothing.
        if (mContext != null) {
            mAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public synchronized void updateHALAudioSettings(int device, boolean ifEffectEnable,
            String effect, String surround, String equalizer) {
        String Off;

        Log.v(TAG, "set the device:"+device);
        if (validDevice(device)) {
            if (mAudioMgr != null) {
                Off = mContext.getResources().getString(OffArray[device]);
                if (!ifEffectEnable) {
                    setEffect(device, Off, Off, Off);
                } else {
                    // For example, on device 0 "CustomHS" sends all three values. Any other
                    // non-null effect writes only the effect key, leaving surround and equalizer
                    // as they were.
                    if (effect == null || effect.equals(CustomArray[device])) {
                        setEffect(device, effect, surround, equalizer);
                    } else if (effect != null) {
                        setEffect(device, effect, null, null);
                    }
                }
            }
        }
    }

    private void setEffect(int device, String effect, String surround, String equalizer) {
        if ((mAudioMgr != null) && (mContext != null)) {
            Class<?> c = mAudioMgr.getClass();

            String effectKey = KeyArray[device][0];
            String surroundKey = KeyArray[device][1];
            String equalizerKey = KeyArray[device][2];

            try {
                // Looked up on the runtime class at each call; if it is absent, the
                // NoSuchMethodException branch logs and nothing is written.
                Method setParam = c.getMethod("setParameter", String.class, String.class);
                setParam.setAccessible(true);

                // Keys are written in the order effect, surround, equalizer. An exception from one
                // invoke skips the rest and is only logged.
                if (effect != null && !effectKey.equals("")) {
                    Log.v(TAG, "set effect profile to "+effect);
                    setParam.invoke(mAudioMgr, effectKey, effect);
                }

                if (surround != null && !surroundKey.equals("")) {
                    Log.v(TAG, "set surround to "+surround);
                    setParam.invoke(mAudioMgr, surroundKey, surround);
                }

                if (equalizer != null && !equalizerKey.equals("")) {
                    Log.v(TAG, "set equalizer to "+equalizer);
                    setParam.invoke(mAudioMgr, equalizerKey, equalizer);
                }
            } catch (SecurityException e) {
                Log.w(TAG, "Security Exception");
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Illegal argument Exception");
            } catch (NoSuchMethodException e) {
                Log.w(TAG, "No setParameter method");
            } catch (IllegalAccessException e) {
                Log.w(TAG, "Illegal Access to setParam");
            } catch (InvocationTargetException e) {
                Log.w(TAG, "Illegal invocation target setParam");
            }
        }
    }
}
