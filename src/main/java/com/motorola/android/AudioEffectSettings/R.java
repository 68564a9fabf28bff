package com.motorola.android.AudioEffectSettings;

public final class R {
    public static final class array {
        public static final int audio_device_list=0x7f060007;
        public static final int pref_headset_effect_entries=0x7f060008;
        public static final int pref_headset_effect_sumarries=0x7f060009;
        public static final int pref_headset_effect_values=0x7f060000;
        public static final int pref_headset_equalizer_entries=0x7f060010;
        public static final int pref_headset_equalizer_summaries=0x7f060011;
        public static final int pref_headset_equalizer_values=0x7f060004;
        public static final int pref_headset_surround_entries=0x7f06000c;
        public static final int pref_headset_surround_summarries=0x7f06000d;
        public static final int pref_headset_surround_values=0x7f060002;
        public static final int pref_mono_effect_entries=0x7f060016;
        public static final int pref_mono_effect_summarries=0x7f060017;
        public static final int pref_mono_effect_values=0x7f060018;
        public static final int pref_mono_equalizer_entries=0x7f060014;
        public static final int pref_mono_equalizer_summaries=0x7f060015;
        public static final int pref_mono_equalizer_values=0x7f060006;
        public static final int pref_mono_surround_entries=0x7f060019;
        public static final int pref_mono_surround_summarries=0x7f06001a;
        public static final int pref_mono_surround_values=0x7f06001b;
        public static final int pref_speaker_effect_entries=0x7f06000a;
        public static final int pref_speaker_effect_sumarries=0x7f06000b;
        public static final int pref_speaker_effect_values=0x7f060001;
        public static final int pref_speaker_equalizer_entries=0x7f060012;
        public static final int pref_speaker_equalizer_summaries=0x7f060013;
        public static final int pref_speaker_equalizer_values=0x7f060005;
        public static final int pref_speaker_surround_entries=0x7f06000e;
        public static final int pref_speaker_surround_summarries=0x7f06000f;
        public static final int pref_speaker_surround_values=0x7f060003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_device_connected=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int entry_text=0x7f070000;
        public static final int summary_text=0x7f070001;
    }
    public static final class layout {
        public static final int audiolist=0x7f030000;
    }
    public static final class string {
        public static final int StereoSpeaker=0x7f05000a;
        public static final int Value_HeadsetDefaultEffect=0x7f050000;
        public static final int Value_HeadsetDefaultEqualizer=0x7f050004;
        public static final int Value_HeadsetDefaultSurround=0x7f050002;
        public static final int Value_MonoDefaultEqualizer=0x7f050006;
        public static final int Value_OffHS=0x7f050007;
        public static final int Value_OffMONO=0x7f050009;
        public static final int Value_OffSP=0x7f050008;
        public static final int Value_SpeakerDefaultEffect=0x7f050001;
        public static final int Value_SpeakerDefaultEqualizer=0x7f050005;
        public static final int Value_SpeakerDefaultSurround=0x7f050003;
        public static final int app_name=0x7f05000b;
        public static final int pref_device_connected=0x7f05000f;
        public static final int pref_effect_category=0x7f050011;
        public static final int pref_effect_custom_item=0x7f05001a;
        public static final int pref_effect_dialog_title=0x7f050015;
        public static final int pref_effect_enable_title=0x7f050010;
        public static final int pref_equalizer_dialog_title=0x7f050019;
        public static final int pref_equalizer_title=0x7f050018;
        public static final int pref_headset_effect_title=0x7f050012;
        public static final int pref_mono_effect_title=0x7f050014;
        public static final int pref_mono_speaker_title=0x7f05000e;
        public static final int pref_speaker_effect_title=0x7f050013;
        public static final int pref_stereo_speaker_title=0x7f05000d;
        public static final int pref_surround_dialog_title=0x7f050017;
        public static final int pref_surround_title=0x7f050016;
        public static final int pref_wired_stereo_device_title=0x7f05000c;
    }
    public static final class xml {
        public static final int devicelist_preference=0x7f040000;
        public static final int headsetsetting_preference=0x7f040001;
        public static final int monosetting_preference=0x7f040002;
        public static final int speakersetting_preference=0x7f040003;
    }
}
