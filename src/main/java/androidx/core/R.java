package androidx.core;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int notification_action_background = 0x7f0601a3;
        public static final int notification_bg = 0x7f0601a4;
        public static final int notification_bg_low = 0x7f0601a5;
        public static final int notification_bg_low_normal = 0x7f0601a6;
        public static final int notification_bg_low_pressed = 0x7f0601a7;
        public static final int notification_bg_normal = 0x7f0601a8;
        public static final int notification_bg_normal_pressed = 0x7f0601a9;
        public static final int notification_icon_background = 0x7f0601aa;
        public static final int notification_template_icon_bg = 0x7f0601ab;
        public static final int notification_template_icon_low_bg = 0x7f0601ac;
        public static final int notification_tile_bg = 0x7f0601ad;
        public static final int notify_panel_notification_icon_bg = 0x7f0601ae;

        private drawable() {
        }
    }

    @SuppressWarnings("unused")
    public static final class layout {
        public static final int notification_action = 0x7f090035;
        public static final int notification_action_tombstone = 0x7f090036;
        public static final int notification_template_custom_big = 0x7f090037;
        public static final int notification_template_icon_group = 0x7f090038;
        public static final int notification_template_part_chronometer = 0x7f090039;
        public static final int notification_template_part_time = 0x7f09003a;

        private layout() {
        }
    }

    @SuppressWarnings("unused")
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f050064;
        public static final int compat_button_inset_vertical_material = 0x7f050065;
        public static final int compat_button_padding_horizontal_material = 0x7f050066;
        public static final int compat_button_padding_vertical_material = 0x7f050067;
        public static final int compat_control_corner_material = 0x7f050068;
        public static final int compat_notification_large_icon_max_height = 0x7f050069;
        public static final int compat_notification_large_icon_max_width = 0x7f05006a;
        public static final int notification_action_icon_size = 0x7f05007c;
        public static final int notification_action_text_size = 0x7f05007d;
        public static final int notification_big_circle_margin = 0x7f05007e;
        public static final int notification_content_margin_start = 0x7f05007f;
        public static final int notification_large_icon_height = 0x7f050080;
        public static final int notification_large_icon_width = 0x7f050081;
        public static final int notification_main_column_padding_top = 0x7f050082;
        public static final int notification_media_narrow_margin = 0x7f050083;
        public static final int notification_right_icon_size = 0x7f050084;
        public static final int notification_right_side_padding_top = 0x7f050085;
        public static final int notification_small_icon_background_padding = 0x7f050086;
        public static final int notification_small_icon_size_as_large = 0x7f050087;
        public static final int notification_subtext_size = 0x7f050088;
        public static final int notification_top_pad = 0x7f050089;
        public static final int notification_top_pad_large_text = 0x7f05008a;

        private dimen() {
        }
    }

    @SuppressWarnings("unused")
    public static final class id {
        public static final int action_container = 0x7f07001a;
        public static final int action_divider = 0x7f07001c;
        public static final int action_image = 0x7f07001d;
        public static final int action_text = 0x7f070023;
        public static final int actions = 0x7f070024;
        public static final int async = 0x7f07002a;
        public static final int blocking = 0x7f070038;
        public static final int chronometer = 0x7f07003f;
        public static final int forever = 0x7f07005b;
        public static final int icon = 0x7f07005f;
        public static final int icon_group = 0x7f070060;
        public static final int info = 0x7f070064;
        public static final int italic = 0x7f070065;
        public static final int line1 = 0x7f070067;
        public static final int line3 = 0x7f070068;
        public static final int normal = 0x7f070070;
        public static final int notification_background = 0x7f070071;
        public static final int notification_main_column = 0x7f070072;
        public static final int notification_main_column_container = 0x7f070073;
        public static final int right_icon = 0x7f070081;
        public static final int right_side = 0x7f070082;
        public static final int tag_transition_group = 0x7f0700da;
        public static final int tag_unhandled_key_event_manager = 0x7f0700db;
        public static final int tag_unhandled_key_listeners = 0x7f0700dc;
        public static final int text = 0x7f0700dd;
        public static final int text2 = 0x7f0700df;
        public static final int time = 0x7f0700e2;
        public static final int title = 0x7f0700e3;

        private id() {
        }
    }

    @SuppressWarnings("unused")
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0a0085;

        private string() {
        }
    }

    @SuppressWarnings("unused")
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0b016f;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0170;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b0171;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0172;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0173;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b01db;
        public static final int Widget_Compat_NotificationActionText = 0x7f0b01dc;

        private style() {
        }
    }

    @SuppressWarnings("unused")
    public static final class attr {
        public static final int alpha = 0x7f020027;
        public static final int font = 0x7f02007a;
        public static final int fontProviderAuthority = 0x7f02007c;
        public static final int fontProviderCerts = 0x7f02007d;
        public static final int fontProviderFetchStrategy = 0x7f02007e;
        public static final int fontProviderFetchTimeout = 0x7f02007f;
        public static final int fontProviderPackage = 0x7f020080;
        public static final int fontProviderQuery = 0x7f020081;
        public static final int fontStyle = 0x7f020082;
        public static final int fontVariationSettings = 0x7f020083;
        public static final int fontWeight = 0x7f020084;
        public static final int ttcIndex = 0x7f02011b;

        private attr() {
        }
    }

    @SuppressWarnings("unused")
    public static final class color {
        public static final int notification_action_color_filter = 0x7f040075;
        public static final int notification_icon_bg_color = 0x7f040076;
        public static final int ripple_material_light = 0x7f040081;
        public static final int secondary_text_default_material_light = 0x7f040083;

        private color() {
        }
    }

    @SuppressWarnings("unused")
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f080007;

        private integer() {
        }
    }

    @SuppressWarnings("unused")
    public static final class styleable {
        public static final int[] ColorStateListItem = {0x010101a5, 0x0101031f, 0x7f020027};
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;
        public static final int[] FontFamily = {0x7f02007c, 0x7f02007d, 0x7f02007e, 0x7f02007f, 0x7f020080, 0x7f020081};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
                0x7f02007a, 0x7f020082, 0x7f020083, 0x7f020084, 0x7f02011b};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] GradientColor = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3,
                0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int[] GradientColorItem = {0x010101a5, 0x01010514};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;

        private styleable() {
        }
    }
}
