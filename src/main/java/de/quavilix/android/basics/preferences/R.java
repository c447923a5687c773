package de.quavilix.android.basics.preferences;

public final class R {

    public static final class attr {
        public static final int absoluteMaxValue = 2130771973;
        public static final int absoluteMinValue = 2130771972;
        public static final int entryImages = 2130771971;
        public static final int maxValue = 2130771969;
        public static final int minValue = 2130771968;
        public static final int singleThumb = 2130771974;
        public static final int stepValue = 2130771970;
    }

    public static final class drawable {
        public static final int seek_thumb_disabled = 2130837691;
        public static final int seek_thumb_normal = 2130837692;
        public static final int seek_thumb_pressed = 2130837693;
    }

    public static final class id {
        public static final int check = 2131427440;
        public static final int color_picker_view = 2131427408;
        public static final int current_value = 2131427608;
        public static final int hex_val = 2131427410;
        public static final int icon_only_view = 2131427439;
        public static final int image = 2131427367;
        public static final int max_value = 2131427611;
        public static final int min_value = 2131427610;
        public static final int new_color_panel = 2131427412;
        public static final int old_color_panel = 2131427411;
        public static final int seek_bar = 2131427609;
        public static final int slider_preference_layout = 2131427612;
        public static final int slider_preference_seekbar = 2131427613;
        public static final int text_hex_wrapper = 2131427409;
    }

    public static final class layout {
        public static final int dialog_color_picker = 2130903075;
        public static final int icon_only_preference = 2130903083;
        public static final int image_list_preference_row = 2130903084;
        public static final int seek_bar_preference = 2130903105;
        public static final int slider_preference = 2130903106;
    }

    public static final class string {
        public static final int demo_max_label = 2131099651;
        public static final int demo_min_label = 2131099650;
        public static final int dialog_color_picker = 2131099648;
        public static final int press_color_to_apply = 2131099649;
    }

    public static final class styleable {
        public static final int ImageListPreference_entryImages = 0;
        public static final int RangeSeekBar_absoluteMaxValue = 1;
        public static final int RangeSeekBar_absoluteMinValue = 0;
        public static final int RangeSeekBar_singleThumb = 2;
        public static final int SliderPreference_android_summary = 0;
        public static final int de_quavilix_android_basics_preferences_SeekBarPreference_maxValue = 1;
        public static final int de_quavilix_android_basics_preferences_SeekBarPreference_minValue = 0;
        public static final int de_quavilix_android_basics_preferences_SeekBarPreference_stepValue = 2;
        public static final int[] RangeSeekBar = {R.attr.absoluteMinValue, R.attr.absoluteMaxValue, R.attr.singleThumb};
        public static final int[] ImageListPreference = {R.attr.entryImages};
        public static final int[] SliderPreference = {16843241};
        public static final int[] de_quavilix_android_basics_preferences_SeekBarPreference = {R.attr.minValue, R.attr.maxValue, R.attr.stepValue};
    }
}
