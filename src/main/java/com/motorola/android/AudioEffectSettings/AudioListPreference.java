/*
 * Extends the platform list preference so each dialog row shows an entry text plus an optional
 * summary line, and so tapping a row reports the choice at once instead of waiting for OK. Opening
 * the dialog records the current index twice: one copy follows taps, the other remembers the value
 * to restore. Each tap passes the tapped value to the change listener without storing it. Closing
 * with OK stores the tapped value; any other close re-sends and stores the remembered value if a
 * different row was tapped. Registered close listeners then receive the stored value, or null when
 * nothing was stored.
 */
package com.motorola.android.AudioEffectSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AudioListPreference class wraps the ListPreference class with following
 * characteristics:
 * 
 * 1. Supporting the summary text display for each item. 2. Supporting the click
 * action for every item, rather than submitting the result on OK button.
 * 
 */
public class AudioListPreference extends ListPreference {
    /**
     * Row last tapped in the open dialog. The row binder reads it to place the check mark, and the
     * close handler reads it to pick the value to keep.
     */
    private int mClickedDialogEntryIndex;
    /**
     * Index of the stored value when the dialog opened, or -1 if it matches no entry value; used
     * to revert after a cancel.
     */
    private int mSavedDialogEntryIndex;

    public interface OnDialogClosedListener {
        void onClose(Preference preference, String Value);
    }

    /**
     * Summaries matched to entries by position. They must be set before the dialog opens. Entries
     * beyond its length get a null summary, which the adapter shows as empty text.
     */
    private CharSequence[] mSummaryText;

    private ArrayList<OnDialogClosedListener> mDialogClosedListeners = new ArrayList<>();

    public AudioListPreference(Context context) {
        super(context);
    }

    public AudioListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDialogClosedListener(OnDialogClosedListener listener) {
        if (listener != null) {
            mDialogClosedListeners.add(listener);
        }
    }

    public void removeDialogClosedListener(OnDialogClosedListener listener) {
        if (listener != null) {
            mDialogClosedListeners.remove(listener);
        }
    }

    public void setSummaryText(CharSequence[] summaryText) {
        mSummaryText = summaryText;
    }

    private int getValueIndex() {
        return findIndexOfValue(getValue());
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // A value not found among the entry values gives -1. The saved copy keeps -1, so no revert
        // can happen; the tap index is clamped to 0, so the first row starts checked.
        mSavedDialogEntryIndex = mClickedDialogEntryIndex = getValueIndex();
        mClickedDialogEntryIndex = (mClickedDialogEntryIndex < 0 ? 0
                : mClickedDialogEntryIndex);
        Log.d("AudioListPreference", "mClickedDialogEntryIndex = "
                + mClickedDialogEntryIndex);
        final CharSequence[] entryTexts = getEntries();
        List<Map<String, ?>> entries = new ArrayList<Map<String, ?>>();

        // Builds one map per entry, keyed to match the adapter's from-array below; for example,
        // three entries and two summaries give a third row whose summary is null.
        for (int i = 0; i < entryTexts.length; i++) {
            HashMap<String, Object> entry = new HashMap<String, Object>();
            entry.put("text", entryTexts[i]);
            if (i < mSummaryText.length) {
                entry.put("summary", mSummaryText[i]);
            } else {
                entry.put("summary", null);
            }
            entries.add(entry);
        }

        SimpleAdapter a = new SimpleAdapter(getContext(), entries,
                R.layout.audiolist, new String[] {
                        "text", "summary"
                },
                new int[] {
                        R.id.entry_text, R.id.summary_text
                });

        SimpleAdapter.ViewBinder viewBinder = new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data,
                    String textRepresentation) {
                boolean bound = false;
                // The check mark compares the row's text with the text of the tapped entry, so it
                // follows text rather than position, and rows with identical text are checked
                // together.
                if (view instanceof CheckedTextView) {
                    ((CheckedTextView) view).setChecked(data.toString().equals(
                            entryTexts[mClickedDialogEntryIndex]));
                    ((CheckedTextView) view).setText(textRepresentation);
                    bound = true;
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(textRepresentation);
                    bound = true;
                }
                return bound;
            }
        };

        a.setViewBinder(viewBinder);

        builder.setSingleChoiceItems(a, mClickedDialogEntryIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only forwards the value to the change listener as a preview. The value
                        // is not stored here, and a false return from the listener is ignored.
                        mClickedDialogEntryIndex = which;
                        String value = getEntryValues()[mClickedDialogEntryIndex]
                                .toString();
                        callChangeListener(value);
                    }
                });

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routes OK through the preference's own click handler so the close
                        // callback receives a positive result.
                        AudioListPreference.this.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        String value = null;
        // On the OK path the listener already saw the tapped value during the tap, so it is
        // skipped; only the revert path calls it again.
        boolean ifCallListener = true;

        if (positiveResult && mClickedDialogEntryIndex >= 0) {
            value = getEntryValues()[mClickedDialogEntryIndex].toString();
            ifCallListener = false;
        } else if (!positiveResult && mSavedDialogEntryIndex >= 0
                && (mSavedDialogEntryIndex != mClickedDialogEntryIndex)) {
            // Cancel after tapping a different row: for example, opened on index 2, tapped 4, then
            // dismissed, so index 2's value is re-sent to the change listener and stored. With no
            // other row tapped, or an unknown original value, value stays null and nothing is
            // stored.
            value = getEntryValues()[mSavedDialogEntryIndex].toString();
        }

        if (value != null) {
            boolean ifSet = true;

            if (ifCallListener) {
                ifSet = callChangeListener(value);
            }

            if (ifSet) {
                setValue(value);
            }
        }

        // Runs on every close, including when value is null.
        callDialogClosedListener(value);
    }

    protected void callDialogClosedListener(String Value) {
        // Listeners run in the order they were added.
        int length = mDialogClosedListeners.size();
        for (int i = 0; i < length; i++) {
            OnDialogClosedListener listener = mDialogClosedListeners.get(i);
            if (listener != null) {
                listener.onClose(this, Value);
            }
        }
    }
}
