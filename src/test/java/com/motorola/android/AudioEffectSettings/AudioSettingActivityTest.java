/*
 * Robolectric tests that drive AudioSettingActivity the way a user would, through its preference
 * rows and list dialogs, and then check three things: row summaries and enabled states, values
 * stored in the default SharedPreferences, and the pairs that reached ShadowAudioHardware. open
 * builds the activity for a device type. The click, dialog, row and button helpers simulate taps
 * and drain the main looper, so that posted work has run before each assertion. Preferences
 * written before open decide what the activity starts with. Device type 0 uses headset keys with
 * an HS suffix, 1 uses speaker keys with SP, and any other value or no extra at all gives the mono
 * screen.
 */
package com.motorola.android.AudioEffectSettings;

import static com.motorola.android.AudioEffectSettings.ShadowAudioHardware.getHardwareParameter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);

    @Before
    public void clearHardware() {
        // Runs before every test, so that each hardware assertion, the assertNull ones included,
        // sees only what that test sent.
        ShadowAudioHardware.clearHardware();
    }

    /**
     * A null deviceType leaves the DEVICE_TYPE extra out entirely, which lets a test check the
     * activity's fallback; setup() runs create, start and resume, so the preferences exist once
     * this returns.
     */
    private AudioSettingActivity open(Integer deviceType) {
        Intent intent = new Intent(mApp, AudioSettingActivity.class);
        if (deviceType != null) {
            intent.putExtra(AudioSettingHAL.DEVICE_TYPE, deviceType);
        }
        return Robolectric.buildActivity(AudioSettingActivity.class, intent).setup().get();
    }

    private void click(AudioSettingActivity activity, String key) {
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        // Idling the main looper lets work posted by the click, such as showing a dialog or
        // sending parameters, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog openDialog(AudioSettingActivity activity, String key) {
        click(activity, key);
        // This relies on the click having just shown a dialog, so the latest dialog is the one for
        // this key.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the dialog's row; the dialog stays open. */
    private AlertDialog clickRow(AlertDialog dialog, int row) {
        ListView list = dialog.getListView();
        // The row index serves as both position and id, and the adapter's own view is passed, so
        // the click handler sees what a real tap would; the dialog is not dismissed, so the
        // immediate effect can be checked before OK or Cancel.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return dialog;
    }

    /** Opens the list's dialog, clicks the row and closes the dialog with the button. */
    private void choose(AudioSettingActivity activity, String key, int row, int button) {
        close(clickRow(openDialog(activity, key), row), button);
    }

    private void close(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling again lets dismiss handling, which stores or restores values, run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CharSequence summary(AudioSettingActivity activity, String key) {
        return activity.findPreference(key).getSummary();
    }

    @Test
    public void eachDeviceShowsItsRowsWithDefaultSummaries() {
        // Types 0 and 1 map to the headset and speaker key prefixes; with nothing stored, the
        // defaults must be Music, Narrow and Flat, with surround disabled.
        for (int type = 0; type < 2; type++) {
            String device = type == 0 ? "headset" : "speaker";
            AudioSettingActivity activity = open(type);
            assertEquals("Music", summary(activity, "pref_" + device + "_effect"));
            assertEquals("Narrow", summary(activity, "pref_" + device + "_surround"));
            assertEquals("Flat", summary(activity, "pref_" + device + "_equalizer"));
            assertFalse(activity.findPreference("pref_" + device + "_surround").isEnabled());
        }
        // 2, a missing extra and the out-of-range 7 must all give the mono screen, which has no
        // headset row and shows only a disabled Flat equalizer.
        for (Integer type : new Integer[] {2, null, 7}) {
            AudioSettingActivity activity = open(type);
            assertNull(activity.findPreference("pref_headset_effect"));
            assertEquals("Flat", summary(activity, "pref_mono_equalizer"));
            assertFalse(activity.findPreference("pref_mono_equalizer").isEnabled());
        }
    }

    @Test
    public void storedValuesWinAndCustomEffectEnablesSurroundAndEqualizer() {
        // Stored strings are entry values carrying the device suffix (CustomHS), while the summary
        // shows the entry label (Custom).
        mPrefs.edit().putBoolean("pref_headset_effect_enable", true)
                .putString("pref_headset_effect", "CustomHS")
                .putString("pref_headset_surround", "WideHS").commit();
        AudioSettingActivity activity = open(0);
        assertEquals("Custom", summary(activity, "pref_headset_effect"));
        assertEquals("Wide", summary(activity, "pref_headset_surround"));
        assertTrue(activity.findPreference("pref_headset_surround").isEnabled());
        assertTrue(activity.findPreference("pref_headset_equalizer").isEnabled());

        mPrefs.edit().putString("pref_headset_effect", "MovieHS").commit();
        // With the effect still enabled, MovieHS must leave the equalizer disabled, so only the
        // Custom effect enables it.
        assertFalse(open(0).findPreference("pref_headset_equalizer").isEnabled());

        mPrefs.edit().putBoolean("pref_mono_effect_enable", true).commit();
        // Mono has no effect list, so the enable flag alone must enable its equalizer.
        assertTrue(open(2).findPreference("pref_mono_equalizer").isEnabled());
    }

    @Test
    public void effectSwitchSendsSettingsOrOffToHardware() {
        mPrefs.edit().putString("pref_headset_effect", "CustomHS").commit();
        AudioSettingActivity activity = open(0);

        // The first click turns the unset switch on. Each key then gets its stored or default
        // value: CustomHS from the preferences, and the defaults NarrowHS and FlatHS.
        click(activity, "pref_headset_effect_enable");
        assertEquals("CustomHS", getHardwareParameter("motoAudioEffectConfigHS"));
        assertEquals("NarrowHS", getHardwareParameter("motoSurroundConfigHS"));
        assertEquals("FlatHS", getHardwareParameter("motoEqualizerConfigHS"));
        assertTrue(activity.findPreference("pref_headset_surround").isEnabled());

        // The second click turns the switch off, and all three keys receive OffHS.
        click(activity, "pref_headset_effect_enable");
        assertEquals("OffHS", getHardwareParameter("motoAudioEffectConfigHS"));
        assertEquals("OffHS", getHardwareParameter("motoSurroundConfigHS"));
        assertEquals("OffHS", getHardwareParameter("motoEqualizerConfigHS"));
        assertFalse(activity.findPreference("pref_headset_surround").isEnabled());
    }

    @Test
    public void effectDialogSendsRowAtOnceOkStoresCancelRestores() {
        mPrefs.edit().putBoolean("pref_speaker_effect_enable", true).commit();
        AudioSettingActivity activity = open(1);

        AlertDialog dialog = openDialog(activity, "pref_speaker_effect");
        ListView list = dialog.getListView();
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Music", ((TextView) first.findViewById(R.id.entry_text)).getText());
        assertEquals("Balanced sound for music",
                ((TextView) first.findViewById(R.id.summary_text)).getText());
        // Row 0 is checked because, with nothing stored for it, the effect defaults to MusicSP.
        assertTrue(((CheckedTextView) first.findViewById(R.id.entry_text)).isChecked());

        // Row 2 is sent to the hardware on the click itself, while the preference still holds
        // MusicSP.
        clickRow(dialog, 2);
        assertEquals("CustomSP", getHardwareParameter("motoAudioEffectConfigSP"));
        assertEquals("MusicSP", mPrefs.getString("pref_speaker_effect", null));

        // OK is what stores the value, updates the summary and enables surround.
        close(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("CustomSP", mPrefs.getString("pref_speaker_effect", null));
        assertEquals("Custom", summary(activity, "pref_speaker_effect"));
        assertTrue(activity.findPreference("pref_speaker_surround").isEnabled());

        // Row 1 (MovieSP) is sent on the click, and Cancel then sends the stored CustomSP back, so
        // the hardware ends at CustomSP.
        choose(activity, "pref_speaker_effect", 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("CustomSP", getHardwareParameter("motoAudioEffectConfigSP"));
        assertEquals("CustomSP", mPrefs.getString("pref_speaker_effect", null));
        assertEquals("Custom", summary(activity, "pref_speaker_effect"));

        ((AudioListPreference) activity.findPreference("pref_speaker_effect"))
                .setSummaryText(new CharSequence[] {"Balanced sound for music"});
        list = openDialog(activity, "pref_speaker_effect").getListView();
        View last = list.getAdapter().getView(2, null, list);
        assertEquals("", ((TextView) last.findViewById(R.id.summary_text)).getText().toString());
    }

    @Test
    public void surroundAndEqualizerChoicesSendOnlyTheirKey() {
        mPrefs.edit().putBoolean("pref_headset_effect_enable", true)
                .putString("pref_headset_effect", "CustomHS").commit();
        AudioSettingActivity activity = open(0);

        choose(activity, "pref_headset_surround", 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("WideHS", getHardwareParameter("motoSurroundConfigHS"));
        assertEquals("Wide", summary(activity, "pref_headset_surround"));
        // Still null, which shows that neither opening the activity nor choosing surround writes
        // the equalizer key.
        assertNull(getHardwareParameter("motoEqualizerConfigHS"));
        choose(activity, "pref_headset_equalizer", 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("BassHS", getHardwareParameter("motoEqualizerConfigHS"));
        assertEquals("Bass boost", summary(activity, "pref_headset_equalizer"));
        assertNull(getHardwareParameter("motoAudioEffectConfigHS"));

        mPrefs.edit().putBoolean("pref_mono_effect_enable", true).commit();
        AudioSettingActivity mono = open(2);
        // On the mono screen, row 2 maps to TrebleMONO.
        choose(mono, "pref_mono_equalizer", 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("TrebleMONO", getHardwareParameter("motoEqualizerConfigMONO"));
        assertEquals("Treble boost", summary(mono, "pref_mono_equalizer"));
    }

    @Test
    public void cancelSendsNothingBackWhenSelectionStayedOrStoredValueIsUnlisted() {
        mPrefs.edit().putBoolean("pref_speaker_effect_enable", true).commit();
        // When Cancel follows no row click, nothing must be sent at all.
        close(openDialog(open(1), "pref_speaker_effect"), DialogInterface.BUTTON_NEGATIVE);
        assertNull(getHardwareParameter("motoAudioEffectConfigSP"));

        // When the stored value is not among the entries, Cancel has nothing listed to restore, so
        // the clicked row's MovieSP stays on the hardware and the preference keeps UnlistedSP.
        mPrefs.edit().putString("pref_speaker_effect", "UnlistedSP").commit();
        choose(open(1), "pref_speaker_effect", 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("MovieSP", getHardwareParameter("motoAudioEffectConfigSP"));
        assertEquals("UnlistedSP", mPrefs.getString("pref_speaker_effect", null));
    }
}
