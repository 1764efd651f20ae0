package com.sdk.libs;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {
        }

        public static final int sq_h5_sdk_float_view_menu_anim = 0x7f510000;

        public static final int sq_h5_sdk_slide_in_bottom = 0x7f510001;

        public static final int sq_h5_sdk_slide_out_bottom = 0x7f510002;
    }

    public static final class array {
        private array() {
        }

        public static final int sq_h5_sdk_one_key_user_agreement_fotmat = 0x7f520000;
    }

    public static final class attr {
        private attr() {
        }

        public static final int actionIcon = 0x7f530000;

        public static final int actionIconId = 0x7f530001;

        public static final int actionIconSize = 0x7f530002;

        public static final int actionSelectedIcon = 0x7f530003;

        public static final int btnCodeId = 0x7f530004;

        public static final int checkId = 0x7f530005;

        public static final int checkedIcon = 0x7f530006;

        public static final int checkedIconSize = 0x7f530007;

        public static final int cleanIcon = 0x7f530008;

        public static final int cleanIconId = 0x7f530009;

        public static final int cleanIconSize = 0x7f53000a;

        public static final int dividerColor = 0x7f53000b;

        public static final int editId = 0x7f53000c;

        public static final int iconSize = 0x7f53000d;

        public static final int logo = 0x7f53000e;

        public static final int logoGonePaddingBottom = 0x7f53000f;

        public static final int logoGonePaddingTop = 0x7f530010;

        public static final int logoHeight = 0x7f530011;

        public static final int logoVisible = 0x7f530012;

        public static final int logoVisiblePaddingBottom = 0x7f530013;

        public static final int logoVisiblePaddingTop = 0x7f530014;

        public static final int logoWidth = 0x7f530015;

        public static final int navigationIcon = 0x7f530016;

        public static final int navigationIconSize = 0x7f530017;

        public static final int passwordGoneIcon = 0x7f530018;

        public static final int passwordVisibility = 0x7f530019;

        public static final int passwordVisibleIcon = 0x7f53001a;

        public static final int title = 0x7f53001b;

        public static final int titleLogoPadding = 0x7f53001c;

        public static final int titlePlaceholderEnabled = 0x7f53001d;

        public static final int titleTextColor = 0x7f53001e;

        public static final int titleTextSize = 0x7f53001f;

        public static final int uncheckedIcon = 0x7f530020;

        public static final int verificationCodeDisabledTextColor = 0x7f530021;

        public static final int verificationCodeEnabledTextColor = 0x7f530022;

        public static final int verificationCodeTextSize = 0x7f530023;
    }

    public static final class color {
        private color() {
        }

        public static final int sdk_baselibs_loading_bg_color = 0x7f540000;

        public static final int sdk_baselibs_loading_text_color = 0x7f540001;

        public static final int sdk_baselibs_toast_bg_color = 0x7f540002;

        public static final int sdk_baselibs_toast_bg_edge_color = 0x7f540003;

        public static final int sq_h5_sdk_account_cancel_tips_text_color = 0x7f540004;

        public static final int sq_h5_sdk_account_cancel_title_divider_color = 0x7f540005;

        public static final int sq_h5_sdk_account_list_bg_color = 0x7f540006;

        public static final int sq_h5_sdk_account_list_divider = 0x7f540007;

        public static final int sq_h5_sdk_account_list_edge_color = 0x7f540008;

        public static final int sq_h5_sdk_account_list_item_pressed_color = 0x7f540009;

        public static final int sq_h5_sdk_account_list_scrollbar_color = 0x7f54000a;

        public static final int sq_h5_sdk_account_list_text_color = 0x7f54000b;

        public static final int sq_h5_sdk_account_login_divider_color = 0x7f54000c;

        public static final int sq_h5_sdk_account_login_forget_password = 0x7f54000d;

        public static final int sq_h5_sdk_account_login_phone_login = 0x7f54000e;

        public static final int sq_h5_sdk_account_login_rapid_registration = 0x7f54000f;

        public static final int sq_h5_sdk_account_save_fail_label_text_color = 0x7f540010;

        public static final int sq_h5_sdk_account_save_success_label_text_color = 0x7f540011;

        public static final int sq_h5_sdk_agreement_text_color = 0x7f540012;

        public static final int sq_h5_sdk_agreement_text_highlight_color = 0x7f540013;

        public static final int sq_h5_sdk_alert_dialog_button_divider_color = 0x7f540014;

        public static final int sq_h5_sdk_alert_dialog_content_text_color = 0x7f540015;

        public static final int sq_h5_sdk_alert_dialog_divider_color = 0x7f540016;

        public static final int sq_h5_sdk_alert_dialog_negative_text_color = 0x7f540017;

        public static final int sq_h5_sdk_alert_dialog_positive_text_color = 0x7f540018;

        public static final int sq_h5_sdk_alert_dialog_title_text_color = 0x7f540019;

        public static final int sq_h5_sdk_anti_addiction_content_text_color = 0x7f54001a;

        public static final int sq_h5_sdk_anti_addiction_desc_text_color = 0x7f54001b;

        public static final int sq_h5_sdk_anti_addiction_exit_game_tips_countdown_text_color = 0x7f54001c;

        public static final int sq_h5_sdk_anti_addiction_exit_game_tips_text_color = 0x7f54001d;

        public static final int sq_h5_sdk_anti_title = 0x7f54001e;

        public static final int sq_h5_sdk_black = 0x7f54001f;

        public static final int sq_h5_sdk_bs_anti_addiction_timedown_text_color = 0x7f540020;

        public static final int sq_h5_sdk_btn_text = 0x7f540021;

        public static final int sq_h5_sdk_btn_text_without_bg = 0x7f540022;

        public static final int sq_h5_sdk_change_account_btn_text_color = 0x7f540023;

        public static final int sq_h5_sdk_dialog_alert_bg_color = 0x7f540024;

        public static final int sq_h5_sdk_divider_color = 0x7f540025;

        public static final int sq_h5_sdk_edit_bottom_divider_color = 0x7f540026;

        public static final int sq_h5_sdk_edit_hint_text_color = 0x7f540027;

        public static final int sq_h5_sdk_edit_text = 0x7f540028;

        public static final int sq_h5_sdk_edit_text_color = 0x7f540029;

        public static final int sq_h5_sdk_edit_text_hint = 0x7f54002a;

        public static final int sq_h5_sdk_face_recognition_color_cyan = 0x7f54002b;

        public static final int sq_h5_sdk_face_recognition_color_divide_line = 0x7f54002c;

        public static final int sq_h5_sdk_face_recognition_color_gray = 0x7f54002d;

        public static final int sq_h5_sdk_face_recognition_color_gray_deep = 0x7f54002e;

        public static final int sq_h5_sdk_face_recognition_color_text_gray = 0x7f54002f;

        public static final int sq_h5_sdk_face_recognition_color_text_gray_deep = 0x7f540030;

        public static final int sq_h5_sdk_face_recognition_color_white = 0x7f540031;

        public static final int sq_h5_sdk_float_dialog_account_text_color = 0x7f540032;

        public static final int sq_h5_sdk_float_dialog_item_text_color = 0x7f540033;

        public static final int sq_h5_sdk_float_dialog_switch_account_text_color = 0x7f540034;

        public static final int sq_h5_sdk_in_realname_message_text_color = 0x7f540035;

        public static final int sq_h5_sdk_in_realname_progress_disabled_text_color = 0x7f540036;

        public static final int sq_h5_sdk_in_realname_progress_enabled_text_color = 0x7f540037;

        public static final int sq_h5_sdk_in_realname_progress_text_color_selector = 0x7f540038;

        public static final int sq_h5_sdk_light_gray = 0x7f540039;

        public static final int sq_h5_sdk_list_item_text_color = 0x7f54003a;

        public static final int sq_h5_sdk_long_btn_short_color = 0x7f54003b;

        public static final int sq_h5_sdk_long_btn_text_color = 0x7f54003c;

        public static final int sq_h5_sdk_notice_message_text_color = 0x7f54003d;

        public static final int sq_h5_sdk_notice_title_text_color = 0x7f54003e;

        public static final int sq_h5_sdk_one_key_login_btn_text_color = 0x7f54003f;

        public static final int sq_h5_sdk_one_key_other_login_wey_btn_text_color = 0x7f540040;

        public static final int sq_h5_sdk_one_key_phone_text_color = 0x7f540041;

        public static final int sq_h5_sdk_one_key_slogan_text_color = 0x7f540042;

        public static final int sq_h5_sdk_orange = 0x7f540043;

        public static final int sq_h5_sdk_other_login_way_divider_color = 0x7f540044;

        public static final int sq_h5_sdk_other_login_way_text_color = 0x7f540045;

        public static final int sq_h5_sdk_permission_rationale_bg_color = 0x7f540046;

        public static final int sq_h5_sdk_permission_rationale_message_text_color = 0x7f540047;

        public static final int sq_h5_sdk_permission_rationale_title_text_color = 0x7f540048;

        public static final int sq_h5_sdk_permission_tips_text_color = 0x7f540049;

        public static final int sq_h5_sdk_phone_login_account_login = 0x7f54004a;

        public static final int sq_h5_sdk_phone_login_code_tips = 0x7f54004b;

        public static final int sq_h5_sdk_phone_login_divider_color = 0x7f54004c;

        public static final int sq_h5_sdk_phone_login_rapid_registration = 0x7f54004d;

        public static final int sq_h5_sdk_phone_verification_code_disabled_text_color = 0x7f54004e;

        public static final int sq_h5_sdk_phone_verification_code_enabled_text_color = 0x7f54004f;

        public static final int sq_h5_sdk_primary_text_color = 0x7f540050;

        public static final int sq_h5_sdk_realname_tips_text_color = 0x7f540051;

        public static final int sq_h5_sdk_red = 0x7f540052;

        public static final int sq_h5_sdk_save_account_content_prefix_text_color = 0x7f540053;

        public static final int sq_h5_sdk_save_account_content_value_text_color = 0x7f540054;

        public static final int sq_h5_sdk_save_account_fail_tips_text_color = 0x7f540055;

        public static final int sq_h5_sdk_secondary_text_color = 0x7f540056;

        public static final int sq_h5_sdk_space_line = 0x7f540057;

        public static final int sq_h5_sdk_text_blue = 0x7f540058;

        public static final int sq_h5_sdk_text_getcode = 0x7f540059;

        public static final int sq_h5_sdk_text_gray = 0x7f54005a;

        public static final int sq_h5_sdk_text_gray_deep = 0x7f54005b;

        public static final int sq_h5_sdk_title_text_color = 0x7f54005c;

        public static final int sq_h5_sdk_upgrade_dont_remind_text_again = 0x7f54005d;

        public static final int sq_h5_sdk_upgrade_down_by_browser_color = 0x7f54005e;

        public static final int sq_h5_sdk_upgrade_message_text_color = 0x7f54005f;

        public static final int sq_h5_sdk_upgrade_title_text_color = 0x7f540060;

        public static final int sq_h5_sdk_upgrading_progress_text_color = 0x7f540061;

        public static final int sq_h5_sdk_upgrading_progressbar_primary_color = 0x7f540062;

        public static final int sq_h5_sdk_upgrading_progressbar_secondary_color = 0x7f540063;

        public static final int sq_h5_sdk_wechat_login_btn_text_color = 0x7f540064;

        public static final int sq_h5_sdk_wechat_login_other_login_way_label_text_color = 0x7f540065;

        public static final int sq_h5_sdk_welcome_toast_high_text_color = 0x7f540066;

        public static final int sq_h5_sdk_welcome_toast_text_color = 0x7f540067;

        public static final int sq_h5_sdk_withe = 0x7f540068;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int sdk_baselibs_loading_bg_corner = 0x7f550000;

        public static final int sdk_baselibs_loading_height = 0x7f550001;

        public static final int sdk_baselibs_loading_progress_view_height = 0x7f550002;

        public static final int sdk_baselibs_loading_progress_view_width = 0x7f550003;

        public static final int sdk_baselibs_loading_text_size = 0x7f550004;

        public static final int sdk_baselibs_loading_width = 0x7f550005;

        public static final int sdk_baselibs_toast_bg_corner = 0x7f550006;

        public static final int sdk_baselibs_toast_bg_edge_width = 0x7f550007;

        public static final int sq_h5_sdk_account_cancel_tips_text_size = 0x7f550008;

        public static final int sq_h5_sdk_account_list_delete_icon_size = 0x7f550009;

        public static final int sq_h5_sdk_account_list_divider_height = 0x7f55000a;

        public static final int sq_h5_sdk_account_list_edge_size = 0x7f55000b;

        public static final int sq_h5_sdk_account_list_item_padding_bottom = 0x7f55000c;

        public static final int sq_h5_sdk_account_list_item_padding_left = 0x7f55000d;

        public static final int sq_h5_sdk_account_list_item_padding_right = 0x7f55000e;

        public static final int sq_h5_sdk_account_list_item_padding_top = 0x7f55000f;

        public static final int sq_h5_sdk_account_list_scrollbar_corners_size = 0x7f550010;

        public static final int sq_h5_sdk_account_list_scrollbar_size = 0x7f550011;

        public static final int sq_h5_sdk_account_list_text_size = 0x7f550012;

        public static final int sq_h5_sdk_account_login_divider_height = 0x7f550013;

        public static final int sq_h5_sdk_account_login_forget_password = 0x7f550014;

        public static final int sq_h5_sdk_account_login_phone_login = 0x7f550015;

        public static final int sq_h5_sdk_account_login_rapid_registration = 0x7f550016;

        public static final int sq_h5_sdk_account_save_content_prefix_text_size = 0x7f550017;

        public static final int sq_h5_sdk_account_save_content_value_text_size = 0x7f550018;

        public static final int sq_h5_sdk_account_save_fail_tips_text_size = 0x7f550019;

        public static final int sq_h5_sdk_account_save_label_text_size = 0x7f55001a;

        public static final int sq_h5_sdk_account_save_success_icon_size = 0x7f55001b;

        public static final int sq_h5_sdk_agreement_checkbox_size = 0x7f55001c;

        public static final int sq_h5_sdk_agreement_margin_left = 0x7f55001d;

        public static final int sq_h5_sdk_agreement_margin_right = 0x7f55001e;

        public static final int sq_h5_sdk_agreement_text_size = 0x7f55001f;

        public static final int sq_h5_sdk_alert_dialog_button_divider_size = 0x7f550020;

        public static final int sq_h5_sdk_alert_dialog_button_height = 0x7f550021;

        public static final int sq_h5_sdk_alert_dialog_button_text_size = 0x7f550022;

        public static final int sq_h5_sdk_alert_dialog_content_text_size = 0x7f550023;

        public static final int sq_h5_sdk_alert_dialog_divider_size = 0x7f550024;

        public static final int sq_h5_sdk_alert_dialog_title_height = 0x7f550025;

        public static final int sq_h5_sdk_alert_dialog_title_text_size = 0x7f550026;

        public static final int sq_h5_sdk_alert_dialog_width = 0x7f550027;

        public static final int sq_h5_sdk_anti_addiction_content_margin_left = 0x7f550028;

        public static final int sq_h5_sdk_anti_addiction_content_margin_right = 0x7f550029;

        public static final int sq_h5_sdk_anti_addiction_content_text_size = 0x7f55002a;

        public static final int sq_h5_sdk_anti_addiction_desc_text_size = 0x7f55002b;

        public static final int sq_h5_sdk_anti_addiction_exit_game_tips_text_size = 0x7f55002c;

        public static final int sq_h5_sdk_back_btn_size = 0x7f55002d;

        public static final int sq_h5_sdk_change_account_btn_text_size = 0x7f55002e;

        public static final int sq_h5_sdk_close_btn_size = 0x7f55002f;

        public static final int sq_h5_sdk_dialog_alert_bg_corner = 0x7f550030;

        public static final int sq_h5_sdk_dialog_button_height = 0x7f550031;

        public static final int sq_h5_sdk_dialog_editview_height = 0x7f550032;

        public static final int sq_h5_sdk_dialog_height = 0x7f550033;

        public static final int sq_h5_sdk_dialog_logo_gone_padding_bottom = 0x7f550034;

        public static final int sq_h5_sdk_dialog_logo_gone_padding_top = 0x7f550035;

        public static final int sq_h5_sdk_dialog_logo_height = 0x7f550036;

        public static final int sq_h5_sdk_dialog_logo_visible_padding_bottom = 0x7f550037;

        public static final int sq_h5_sdk_dialog_logo_visible_padding_top = 0x7f550038;

        public static final int sq_h5_sdk_dialog_logo_width = 0x7f550039;

        public static final int sq_h5_sdk_dialog_margin_left = 0x7f55003a;

        public static final int sq_h5_sdk_dialog_margin_right = 0x7f55003b;

        public static final int sq_h5_sdk_dialog_max_height = 0x7f55003c;

        public static final int sq_h5_sdk_dialog_padding_bottom = 0x7f55003d;

        public static final int sq_h5_sdk_dialog_padding_left = 0x7f55003e;

        public static final int sq_h5_sdk_dialog_padding_right = 0x7f55003f;

        public static final int sq_h5_sdk_dialog_padding_top = 0x7f550040;

        public static final int sq_h5_sdk_dialog_width = 0x7f550041;

        public static final int sq_h5_sdk_edit_action_icon_size = 0x7f550042;

        public static final int sq_h5_sdk_edit_clean_icon_size = 0x7f550043;

        public static final int sq_h5_sdk_edit_text_height = 0x7f550044;

        public static final int sq_h5_sdk_edit_text_size = 0x7f550045;

        public static final int sq_h5_sdk_face_recognition_text_size = 0x7f550046;

        public static final int sq_h5_sdk_face_recognition_text_size_small = 0x7f550047;

        public static final int sq_h5_sdk_float_sensor_tips_confirm_btn_height = 0x7f550048;

        public static final int sq_h5_sdk_float_sensor_tips_confirm_btn_width = 0x7f550049;

        public static final int sq_h5_sdk_floatview_menu_height = 0x7f55004a;

        public static final int sq_h5_sdk_floatview_menu_item_margin = 0x7f55004b;

        public static final int sq_h5_sdk_floatview_size = 0x7f55004c;

        public static final int sq_h5_sdk_in_realname_message_text_size = 0x7f55004d;

        public static final int sq_h5_sdk_in_realname_progress_refresh_height = 0x7f55004e;

        public static final int sq_h5_sdk_in_realname_progress_text_size = 0x7f55004f;

        public static final int sq_h5_sdk_list_item_forward_icon_size = 0x7f550050;

        public static final int sq_h5_sdk_list_item_icon_size = 0x7f550051;

        public static final int sq_h5_sdk_list_item_text_size = 0x7f550052;

        public static final int sq_h5_sdk_list_margin_left = 0x7f550053;

        public static final int sq_h5_sdk_list_margin_right = 0x7f550054;

        public static final int sq_h5_sdk_long_btn_height = 0x7f550055;

        public static final int sq_h5_sdk_long_btn_text_size = 0x7f550056;

        public static final int sq_h5_sdk_notice_message_text_size = 0x7f550057;

        public static final int sq_h5_sdk_one_key_login_btn_height = 0x7f550058;

        public static final int sq_h5_sdk_one_key_login_btn_width = 0x7f550059;

        public static final int sq_h5_sdk_one_key_login_text_size = 0x7f55005a;

        public static final int sq_h5_sdk_one_key_other_login_way_text_size = 0x7f55005b;

        public static final int sq_h5_sdk_one_key_phone_text_size = 0x7f55005c;

        public static final int sq_h5_sdk_one_key_slogan_text_size = 0x7f55005d;

        public static final int sq_h5_sdk_other_login_way_icon_szie = 0x7f55005e;

        public static final int sq_h5_sdk_other_login_way_text_szie = 0x7f55005f;

        public static final int sq_h5_sdk_permission_rationale_bg_corner = 0x7f550060;

        public static final int sq_h5_sdk_permission_rationale_message_text_size = 0x7f550061;

        public static final int sq_h5_sdk_permission_rationale_title_text_size = 0x7f550062;

        public static final int sq_h5_sdk_phone_login_account_login = 0x7f550063;

        public static final int sq_h5_sdk_phone_login_code_tips = 0x7f550064;

        public static final int sq_h5_sdk_phone_login_divider_height = 0x7f550065;

        public static final int sq_h5_sdk_phone_login_rapid_registration = 0x7f550066;

        public static final int sq_h5_sdk_phone_login_verification_code_text_size = 0x7f550067;

        public static final int sq_h5_sdk_realname_tips_margin_left = 0x7f550068;

        public static final int sq_h5_sdk_realname_tips_margin_right = 0x7f550069;

        public static final int sq_h5_sdk_realname_tips_text_size = 0x7f55006a;

        public static final int sq_h5_sdk_short_btn_height = 0x7f55006b;

        public static final int sq_h5_sdk_short_btn_text_size = 0x7f55006c;

        public static final int sq_h5_sdk_text_size_middle = 0x7f55006d;

        public static final int sq_h5_sdk_text_size_small = 0x7f55006e;

        public static final int sq_h5_sdk_text_size_xsmall = 0x7f55006f;

        public static final int sq_h5_sdk_title_logo_padding_size = 0x7f550070;

        public static final int sq_h5_sdk_title_text_size = 0x7f550071;

        public static final int sq_h5_sdk_toolbar_margin_left = 0x7f550072;

        public static final int sq_h5_sdk_toolbar_margin_right = 0x7f550073;

        public static final int sq_h5_sdk_toolbar_margin_top = 0x7f550074;

        public static final int sq_h5_sdk_upgrade_message_text_size = 0x7f550075;

        public static final int sq_h5_sdk_upgrading_progress_icon_size = 0x7f550076;

        public static final int sq_h5_sdk_upgrading_progress_text_size = 0x7f550077;

        public static final int sq_h5_sdk_upgrading_progressbar_height = 0x7f550078;

        public static final int sq_h5_sdk_upgrading_progressbar_radius = 0x7f550079;

        public static final int sq_h5_sdk_wechat_login_btn_height = 0x7f55007a;

        public static final int sq_h5_sdk_wechat_login_btn_text_size = 0x7f55007b;

        public static final int sq_h5_sdk_wechat_other_login_way_icon_size = 0x7f55007c;

        public static final int sq_h5_sdk_wechat_other_login_way_label_text_size = 0x7f55007d;

        public static final int sq_h5_sdk_welcome_toast_enter_game_text_size = 0x7f55007e;

        public static final int sq_h5_sdk_welcome_toast_height = 0x7f55007f;

        public static final int sq_h5_sdk_welcome_toast_text_size = 0x7f550080;

        public static final int sq_h5_sdk_welcome_toast_width = 0x7f550081;

        public static final int sq_h5_select_login_flag_height = 0x7f550082;

        public static final int sq_h5_tv_drawable_margin = 0x7f550083;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int sdk_baselibs_bg_loading = 0x7f560000;

        public static final int sdk_baselibs_bg_toast = 0x7f560001;

        public static final int sdk_baselibs_loading = 0x7f560002;

        public static final int sdk_baselibs_loading_anim = 0x7f560003;

        public static final int sdk_baselibs_shape_divider_identifying = 0x7f560004;

        public static final int sdk_baselibs_shape_icv_et_bg_focus = 0x7f560005;

        public static final int sdk_baselibs_shape_icv_et_bg_normal = 0x7f560006;

        public static final int sq_h5_sdk_account_list_action = 0x7f560007;

        public static final int sq_h5_sdk_account_list_action_selected = 0x7f560008;

        public static final int sq_h5_sdk_account_list_bg = 0x7f560009;

        public static final int sq_h5_sdk_account_list_delete = 0x7f56000a;

        public static final int sq_h5_sdk_account_list_scrollbar = 0x7f56000b;

        public static final int sq_h5_sdk_account_save_bg = 0x7f56000c;

        public static final int sq_h5_sdk_account_save_fail = 0x7f56000d;

        public static final int sq_h5_sdk_account_save_success = 0x7f56000e;

        public static final int sq_h5_sdk_agreenemt_checkbox_checked = 0x7f56000f;

        public static final int sq_h5_sdk_agreenemt_checkbox_unchecked = 0x7f560010;

        public static final int sq_h5_sdk_back = 0x7f560011;

        public static final int sq_h5_sdk_back_dark = 0x7f560012;

        public static final int sq_h5_sdk_back_icon = 0x7f560013;

        public static final int sq_h5_sdk_bg_round_rectangle = 0x7f560014;

        public static final int sq_h5_sdk_bg_round_rectangle_with_stroke = 0x7f560015;

        public static final int sq_h5_sdk_btn_large_bg = 0x7f560016;

        public static final int sq_h5_sdk_btn_red_bg = 0x7f560017;

        public static final int sq_h5_sdk_btn_smali_blue_18dp_corners_bg = 0x7f560018;

        public static final int sq_h5_sdk_btn_smali_blue_5dp_corners_bg = 0x7f560019;

        public static final int sq_h5_sdk_check_box_btn = 0x7f56001a;

        public static final int sq_h5_sdk_close = 0x7f56001b;

        public static final int sq_h5_sdk_close_dark = 0x7f56001c;

        public static final int sq_h5_sdk_close_icon = 0x7f56001d;

        public static final int sq_h5_sdk_coupon_tips = 0x7f56001e;

        public static final int sq_h5_sdk_coupon_tips_auth_bg = 0x7f56001f;

        public static final int sq_h5_sdk_default_logo = 0x7f560020;

        public static final int sq_h5_sdk_dialog_alert_bg = 0x7f560021;

        public static final int sq_h5_sdk_dialog_bg = 0x7f560022;

        public static final int sq_h5_sdk_dialog_default_bg = 0x7f560023;

        public static final int sq_h5_sdk_dialog_float_bg = 0x7f560024;

        public static final int sq_h5_sdk_dialog_float_close = 0x7f560025;

        public static final int sq_h5_sdk_drawable_grey_point = 0x7f560026;

        public static final int sq_h5_sdk_drawable_red_point = 0x7f560027;

        public static final int sq_h5_sdk_drawable_white_point = 0x7f560028;

        public static final int sq_h5_sdk_edittext_bg = 0x7f560029;

        public static final int sq_h5_sdk_edittext_clean = 0x7f56002a;

        public static final int sq_h5_sdk_floatview_dialog_icon_active = 0x7f56002b;

        public static final int sq_h5_sdk_floatview_dialog_icon_bbs = 0x7f56002c;

        public static final int sq_h5_sdk_floatview_dialog_icon_download = 0x7f56002d;

        public static final int sq_h5_sdk_floatview_dialog_icon_fuli = 0x7f56002e;

        public static final int sq_h5_sdk_floatview_dialog_icon_gift = 0x7f56002f;

        public static final int sq_h5_sdk_floatview_dialog_icon_notice = 0x7f560030;

        public static final int sq_h5_sdk_floatview_dialog_icon_service = 0x7f560031;

        public static final int sq_h5_sdk_floatview_dialog_icon_settings = 0x7f560032;

        public static final int sq_h5_sdk_floatview_dialog_icon_share = 0x7f560033;

        public static final int sq_h5_sdk_floatview_dialog_icon_userinfo = 0x7f560034;

        public static final int sq_h5_sdk_floatview_dialog_icon_vouchers = 0x7f560035;

        public static final int sq_h5_sdk_floatview_dialog_tips_bg_left = 0x7f560036;

        public static final int sq_h5_sdk_floatview_dialog_tips_bg_right = 0x7f560037;

        public static final int sq_h5_sdk_floatview_gift = 0x7f560038;

        public static final int sq_h5_sdk_floatview_hide_normal = 0x7f560039;

        public static final int sq_h5_sdk_floatview_hide_ready = 0x7f56003a;

        public static final int sq_h5_sdk_floatview_icon_redpoint = 0x7f56003b;

        public static final int sq_h5_sdk_floatview_logo = 0x7f56003c;

        public static final int sq_h5_sdk_floatview_logo2 = 0x7f56003d;

        public static final int sq_h5_sdk_floatview_logo_hide = 0x7f56003e;

        public static final int sq_h5_sdk_floatview_logo_hide_left = 0x7f56003f;

        public static final int sq_h5_sdk_floatview_logo_hide_right = 0x7f560040;

        public static final int sq_h5_sdk_floatview_menu_bg = 0x7f560041;

        public static final int sq_h5_sdk_floatview_sa = 0x7f560042;

        public static final int sq_h5_sdk_floatview_service = 0x7f560043;

        public static final int sq_h5_sdk_floatview_user = 0x7f560044;

        public static final int sq_h5_sdk_gift_tips_auth_bg = 0x7f560045;

        public static final int sq_h5_sdk_gift_tips_auth_btn = 0x7f560046;

        public static final int sq_h5_sdk_gift_tips_auth_close = 0x7f560047;

        public static final int sq_h5_sdk_goback_icon = 0x7f560048;

        public static final int sq_h5_sdk_icon_account = 0x7f560049;

        public static final int sq_h5_sdk_icon_account_input = 0x7f56004a;

        public static final int sq_h5_sdk_icon_button_bg = 0x7f56004b;

        public static final int sq_h5_sdk_icon_check_box_selected = 0x7f56004c;

        public static final int sq_h5_sdk_icon_check_box_unselected = 0x7f56004d;

        public static final int sq_h5_sdk_icon_clean = 0x7f56004e;

        public static final int sq_h5_sdk_icon_close = 0x7f56004f;

        public static final int sq_h5_sdk_icon_face_recognition_back = 0x7f560050;

        public static final int sq_h5_sdk_icon_forward = 0x7f560051;

        public static final int sq_h5_sdk_icon_getcode_off = 0x7f560052;

        public static final int sq_h5_sdk_icon_getcode_on = 0x7f560053;

        public static final int sq_h5_sdk_icon_launcher = 0x7f560054;

        public static final int sq_h5_sdk_icon_message = 0x7f560055;

        public static final int sq_h5_sdk_icon_min = 0x7f560056;

        public static final int sq_h5_sdk_icon_recognition_face = 0x7f560057;

        public static final int sq_h5_sdk_icon_recognition_failed = 0x7f560058;

        public static final int sq_h5_sdk_icon_recognition_success = 0x7f560059;

        public static final int sq_h5_sdk_icon_recognition_time_out = 0x7f56005a;

        public static final int sq_h5_sdk_icon_sq = 0x7f56005b;

        public static final int sq_h5_sdk_icon_voucher = 0x7f56005c;

        public static final int sq_h5_sdk_icon_wechat = 0x7f56005d;

        public static final int sq_h5_sdk_list_divider = 0x7f56005e;

        public static final int sq_h5_sdk_list_divider_default = 0x7f56005f;

        public static final int sq_h5_sdk_logo = 0x7f560060;

        public static final int sq_h5_sdk_long_btn_bg = 0x7f560061;

        public static final int sq_h5_sdk_mock_data_report_state_fail = 0x7f560062;

        public static final int sq_h5_sdk_mock_data_report_state_success = 0x7f560063;

        public static final int sq_h5_sdk_other_login_way = 0x7f560064;

        public static final int sq_h5_sdk_password_gone = 0x7f560065;

        public static final int sq_h5_sdk_password_visible = 0x7f560066;

        public static final int sq_h5_sdk_permission_rationale_bg = 0x7f560067;

        public static final int sq_h5_sdk_progress_dialog_bg = 0x7f560068;

        public static final int sq_h5_sdk_progress_red = 0x7f560069;

        public static final int sq_h5_sdk_short_btn_bg = 0x7f56006a;

        public static final int sq_h5_sdk_upgrade_downloading = 0x7f56006b;

        public static final int sq_h5_sdk_upgrade_finish = 0x7f56006c;

        public static final int sq_h5_sdk_upgrading_progress = 0x7f56006d;

        public static final int sq_h5_sdk_wechat_btn_bg = 0x7f56006e;

        public static final int sq_h5_sdk_wechat_login_btn_icon = 0x7f56006f;

        public static final int sq_h5_sdk_welcome_bg = 0x7f560070;
    }

    public static final class id {
        private id() {
        }

        public static final int account = 0x7f570000;

        public static final int account_edit = 0x7f570001;

        public static final int account_list = 0x7f570002;

        public static final int account_login = 0x7f570003;

        public static final int activity_main = 0x7f570004;

        public static final int ad_arguments = 0x7f570005;

        public static final int agree_agreement = 0x7f570006;

        public static final int applog_tag_ignore = 0x7f570007;

        public static final int applog_tag_view_id = 0x7f570008;

        public static final int applog_tag_view_name = 0x7f570009;

        public static final int argument_details = 0x7f57000a;

        public static final int argument_exception = 0x7f57000b;

        public static final int back = 0x7f57000c;

        public static final int btn_bind_service = 0x7f57000d;

        public static final int btn_bind_service2 = 0x7f57000e;

        public static final int btn_call_service = 0x7f57000f;

        public static final int btn_call_service2 = 0x7f570010;

        public static final int btn_cancel = 0x7f570011;

        public static final int btn_common_check = 0x7f570012;

        public static final int btn_common_get_code = 0x7f570013;

        public static final int btn_contact_customer_service = 0x7f570014;

        public static final int btn_ok = 0x7f570015;

        public static final int btn_pick_photo = 0x7f570016;

        public static final int btn_realname = 0x7f570017;

        public static final int btn_recognition_main_start = 0x7f570018;

        public static final int btn_recognition_result_back_game = 0x7f570019;

        public static final int btn_recognition_result_exit_account = 0x7f57001a;

        public static final int btn_recognition_result_retry = 0x7f57001b;

        public static final int btn_register_dynamic_broadcast = 0x7f57001c;

        public static final int btn_send_dynamic_broadcast = 0x7f57001d;

        public static final int btn_send_static_broadcast = 0x7f57001e;

        public static final int btn_start_service = 0x7f57001f;

        public static final int btn_start_service2 = 0x7f570020;

        public static final int btn_stop_service = 0x7f570021;

        public static final int btn_stop_service2 = 0x7f570022;

        public static final int btn_switch = 0x7f570023;

        public static final int btn_take_photo = 0x7f570024;

        public static final int btn_unbind_service = 0x7f570025;

        public static final int btn_unbind_service2 = 0x7f570026;

        public static final int btn_unregister_dynamic_broadcast = 0x7f570027;

        public static final int cancel_sq_account = 0x7f570028;

        public static final int cancel_wechat_account = 0x7f570029;

        public static final int cb_recognition_main_agree = 0x7f57002a;

        public static final int cb_sensor_float_show_again = 0x7f57002b;

        public static final int cdkey_content = 0x7f57002c;

        public static final int change_account = 0x7f57002d;

        public static final int close = 0x7f57002e;

        public static final int code_edit = 0x7f57002f;

        public static final int confirm = 0x7f570030;

        public static final int copy = 0x7f570031;

        public static final int count_down_tips = 0x7f570032;

        public static final int delete = 0x7f570033;

        public static final int divider = 0x7f570034;

        public static final int et_common_account = 0x7f570035;

        public static final int et_common_code = 0x7f570036;

        public static final int et_common_full_name = 0x7f570037;

        public static final int et_common_id_number = 0x7f570038;

        public static final int et_common_password = 0x7f570039;

        public static final int et_common_phone_number = 0x7f57003a;

        public static final int fl_activity_content = 0x7f57003b;

        public static final int fl_float_view = 0x7f57003c;

        public static final int forget_password = 0x7f57003d;

        public static final int idcard_edit = 0x7f57003e;

        public static final int img_dialog_bg = 0x7f57003f;

        public static final int img_dialog_close = 0x7f570040;

        public static final int img_dialog_min = 0x7f570041;

        public static final int img_dialog_ok = 0x7f570042;

        public static final int img_sdk_float_hide = 0x7f570043;

        public static final int img_webview_nav_back = 0x7f570044;

        public static final int img_webview_nav_close = 0x7f570045;

        public static final int iv_clean = 0x7f570046;

        public static final int iv_close_icon = 0x7f570047;

        public static final int iv_common_account_action = 0x7f570048;

        public static final int iv_common_account_clean = 0x7f570049;

        public static final int iv_common_id_clean = 0x7f57004a;

        public static final int iv_common_name_clean = 0x7f57004b;

        public static final int iv_common_password_clean = 0x7f57004c;

        public static final int iv_common_phone_clean = 0x7f57004d;

        public static final int iv_float_view_logo = 0x7f57004e;

        public static final int iv_recognition_main_icon = 0x7f57004f;

        public static final int iv_recognition_result_icon = 0x7f570050;

        public static final int iv_recognition_title_back = 0x7f570051;

        public static final int iv_sdk_logo = 0x7f570052;

        public static final int layout_account_info = 0x7f570053;

        public static final int layout_dialog_container = 0x7f570054;

        public static final int layout_dialog_webview_nav = 0x7f570055;

        public static final int layout_pop = 0x7f570056;

        public static final int layout_recognition_main_title = 0x7f570057;

        public static final int layout_recognition_result_title = 0x7f570058;

        public static final int layout_webview_nav = 0x7f570059;

        public static final int ll_menu = 0x7f57005a;

        public static final int ll_recognition_result_failed = 0x7f57005b;

        public static final int login = 0x7f57005c;

        public static final int logo = 0x7f57005d;

        public static final int media_arguments = 0x7f57005e;

        public static final int name = 0x7f57005f;

        public static final int other_login_way = 0x7f570060;

        public static final int other_login_way_frame = 0x7f570061;

        public static final int other_login_way_label = 0x7f570062;

        public static final int other_options = 0x7f570063;

        public static final int package_name = 0x7f570064;

        public static final int password_edit = 0x7f570065;

        public static final int pb_anim = 0x7f570066;

        public static final int phone_code_tips = 0x7f570067;

        public static final int phone_edit = 0x7f570068;

        public static final int phone_login = 0x7f570069;

        public static final int rapid_registration = 0x7f57006a;

        public static final int re_report = 0x7f57006b;

        public static final int realname_edit = 0x7f57006c;

        public static final int register = 0x7f57006d;

        public static final int report_state_icon = 0x7f57006e;

        public static final int report_state_list = 0x7f57006f;

        public static final int reset_report_state = 0x7f570070;

        public static final int rl_content = 0x7f570071;

        public static final int sdk_float_dialog_btn_close = 0x7f570072;

        public static final int sdk_float_dialog_btn_logout = 0x7f570073;

        public static final int sdk_float_dialog_btn_settings = 0x7f570074;

        public static final int sdk_float_dialog_grid_menu = 0x7f570075;

        public static final int sdk_float_dialog_img_head = 0x7f570076;

        public static final int sdk_float_dialog_layout_head_name = 0x7f570077;

        public static final int sdk_float_dialog_layout_nav = 0x7f570078;

        public static final int sdk_float_dialog_layout_top = 0x7f570079;

        public static final int sdk_float_dialog_text_account_name = 0x7f57007a;

        public static final int sdk_float_dialog_viewpage = 0x7f57007b;

        public static final int sdk_float_img_redpoint_left = 0x7f57007c;

        public static final int sdk_float_img_redpoint_right = 0x7f57007d;

        public static final int sdk_float_img_small_logo = 0x7f57007e;

        public static final int sdk_float_layout_small = 0x7f57007f;

        public static final int sdk_version = 0x7f570080;

        public static final int sq_h5_sdk_button_layout = 0x7f570081;

        public static final int sq_h5_sdk_contact_customer_service = 0x7f570082;

        public static final int sq_h5_sdk_headbar = 0x7f570083;

        public static final int sq_h5_sdk_message = 0x7f570084;

        public static final int sq_h5_sdk_negative = 0x7f570085;

        public static final int sq_h5_sdk_positive = 0x7f570086;

        public static final int sq_h5_sdk_progress = 0x7f570087;

        public static final int sq_h5_sdk_splash_msgs = 0x7f570088;

        public static final int sq_h5_sdk_splash_notices = 0x7f570089;

        public static final int sq_h5_sdk_switch_account = 0x7f57008a;

        public static final int sq_h5_sdk_title = 0x7f57008b;

        public static final int sq_h5_sdk_toolbar = 0x7f57008c;

        public static final int sq_h5_sdk_webview = 0x7f57008d;

        public static final int sq_sdk_dialog_dont_remind_again = 0x7f57008e;

        public static final int sq_sdk_dialog_text_update_browser = 0x7f57008f;

        public static final int sq_sdk_float_img_menu_logo_left = 0x7f570090;

        public static final int sq_sdk_float_img_menu_logo_right = 0x7f570091;

        public static final int sq_sdk_float_img_small_logo = 0x7f570092;

        public static final int sq_sdk_float_layout_gift_center = 0x7f570093;

        public static final int sq_sdk_float_layout_kefu_center = 0x7f570094;

        public static final int sq_sdk_float_layout_logout = 0x7f570095;

        public static final int sq_sdk_float_layout_menu = 0x7f570096;

        public static final int sq_sdk_float_layout_menu_logo_left = 0x7f570097;

        public static final int sq_sdk_float_layout_menu_logo_right = 0x7f570098;

        public static final int sq_sdk_float_layout_small = 0x7f570099;

        public static final int sq_sdk_float_layout_user_center = 0x7f57009a;

        public static final int sq_sdk_float_left_block = 0x7f57009b;

        public static final int sq_sdk_float_right_block = 0x7f57009c;

        public static final int sq_sdk_update_btn_finish = 0x7f57009d;

        public static final int sq_sdk_update_img_inner = 0x7f57009e;

        public static final int sq_sdk_update_progress_download = 0x7f57009f;

        public static final int sq_sdk_update_text_progress = 0x7f5700a0;

        public static final int sq_sdk_update_view_download_finish = 0x7f5700a1;

        public static final int sq_sdk_update_view_downloading = 0x7f5700a2;

        public static final int sq_sdk_update_view_init = 0x7f5700a3;

        public static final int text_addiction_content = 0x7f5700a4;

        public static final int text_addiction_desc = 0x7f5700a5;

        public static final int text_countdown = 0x7f5700a6;

        public static final int text_dialog_msg = 0x7f5700a7;

        public static final int text_dialog_title = 0x7f5700a8;

        public static final int text_realname_tips = 0x7f5700a9;

        public static final int text_save_account_account = 0x7f5700aa;

        public static final int text_save_account_pwd = 0x7f5700ab;

        public static final int text_sensor_float_tips = 0x7f5700ac;

        public static final int text_tip = 0x7f5700ad;

        public static final int text_webview_nav_title = 0x7f5700ae;

        public static final int text_welcome_account = 0x7f5700af;

        public static final int tips = 0x7f5700b0;

        public static final int toolbar = 0x7f5700b1;

        public static final int tv_account = 0x7f5700b2;

        public static final int tv_content = 0x7f5700b3;

        public static final int tv_dialog_msg = 0x7f5700b4;

        public static final int tv_gift = 0x7f5700b5;

        public static final int tv_go_back = 0x7f5700b6;

        public static final int tv_logout = 0x7f5700b7;

        public static final int tv_message = 0x7f5700b8;

        public static final int tv_recognition_dialog_cancel = 0x7f5700b9;

        public static final int tv_recognition_dialog_confirm = 0x7f5700ba;

        public static final int tv_recognition_dialog_message = 0x7f5700bb;

        public static final int tv_recognition_dialog_title = 0x7f5700bc;

        public static final int tv_recognition_dialog_title_button = 0x7f5700bd;

        public static final int tv_recognition_main_agreement = 0x7f5700be;

        public static final int tv_recognition_main_hint = 0x7f5700bf;

        public static final int tv_recognition_main_id = 0x7f5700c0;

        public static final int tv_recognition_main_name = 0x7f5700c1;

        public static final int tv_recognition_result_contact_service = 0x7f5700c2;

        public static final int tv_recognition_result_message = 0x7f5700c3;

        public static final int tv_recognition_title_help = 0x7f5700c4;

        public static final int tv_services = 0x7f5700c5;

        public static final int tv_sq_sdk_get_sms_code = 0x7f5700c6;

        public static final int vcview_et = 0x7f5700c7;

        public static final int vcview_layout_container = 0x7f5700c8;

        public static final int version_code = 0x7f5700c9;

        public static final int version_name = 0x7f5700ca;

        public static final int view_line = 0x7f5700cb;

        public static final int view_underline = 0x7f5700cc;

        public static final int web_view_identify_code = 0x7f5700cd;

        public static final int webview_dialog = 0x7f5700ce;

        public static final int wechat_login = 0x7f5700cf;
    }

    public static final class integer {
        private integer() {
        }

        public static final int sdk_baselibs_loading_duration = 0x7f580000;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_plugin = 0x7f590000;

        public static final int applog_activity_simulate = 0x7f590001;

        public static final int sdk_baselibs_progressdialog_layout = 0x7f590002;

        public static final int sdk_baselibs_verifycode_layout = 0x7f590003;

        public static final int sq_h5_sdk_account_cancel = 0x7f590004;

        public static final int sq_h5_sdk_account_list = 0x7f590005;

        public static final int sq_h5_sdk_account_login_fragment_layout = 0x7f590006;

        public static final int sq_h5_sdk_activity_identify_code_web_view = 0x7f590007;

        public static final int sq_h5_sdk_activity_recognition_main = 0x7f590008;

        public static final int sq_h5_sdk_activity_recognition_result = 0x7f590009;

        public static final int sq_h5_sdk_bs_anti_addcition = 0x7f59000a;

        public static final int sq_h5_sdk_count_down_layout = 0x7f59000b;

        public static final int sq_h5_sdk_dialog_alert = 0x7f59000c;

        public static final int sq_h5_sdk_dialog_anti_addiction = 0x7f59000d;

        public static final int sq_h5_sdk_dialog_bs_realname = 0x7f59000e;

        public static final int sq_h5_sdk_dialog_cdkey = 0x7f59000f;

        public static final int sq_h5_sdk_dialog_face_recognition = 0x7f590010;

        public static final int sq_h5_sdk_dialog_gift_tips_auth = 0x7f590011;

        public static final int sq_h5_sdk_dialog_in_realname = 0x7f590012;

        public static final int sq_h5_sdk_dialog_notice = 0x7f590013;

        public static final int sq_h5_sdk_dialog_permission = 0x7f590014;

        public static final int sq_h5_sdk_dialog_permission_rationale = 0x7f590015;

        public static final int sq_h5_sdk_dialog_realname = 0x7f590016;

        public static final int sq_h5_sdk_dialog_save_account = 0x7f590017;

        public static final int sq_h5_sdk_dialog_sensor_float_conform = 0x7f590018;

        public static final int sq_h5_sdk_dialog_update = 0x7f590019;

        public static final int sq_h5_sdk_dialog_update_down_finish = 0x7f59001a;

        public static final int sq_h5_sdk_dialog_update_down_init = 0x7f59001b;

        public static final int sq_h5_sdk_dialog_update_down_loading = 0x7f59001c;

        public static final int sq_h5_sdk_dialog_webview = 0x7f59001d;

        public static final int sq_h5_sdk_float_dialog = 0x7f59001e;

        public static final int sq_h5_sdk_float_gridview = 0x7f59001f;

        public static final int sq_h5_sdk_float_hideview = 0x7f590020;

        public static final int sq_h5_sdk_float_menu = 0x7f590021;

        public static final int sq_h5_sdk_float_menu2 = 0x7f590022;

        public static final int sq_h5_sdk_item_account_list = 0x7f590023;

        public static final int sq_h5_sdk_layout_image_select = 0x7f590024;

        public static final int sq_h5_sdk_layout_other_login_way = 0x7f590025;

        public static final int sq_h5_sdk_layout_recognition_title_comon = 0x7f590026;

        public static final int sq_h5_sdk_layout_recognition_title_helper = 0x7f590027;

        public static final int sq_h5_sdk_main_activity_layout = 0x7f590028;

        public static final int sq_h5_sdk_mock_data_argument_details = 0x7f590029;

        public static final int sq_h5_sdk_mock_data_report_state = 0x7f59002a;

        public static final int sq_h5_sdk_mock_data_report_state_item = 0x7f59002b;

        public static final int sq_h5_sdk_nav_top_layout = 0x7f59002c;

        public static final int sq_h5_sdk_phone_login_fragment_layout = 0x7f59002d;

        public static final int sq_h5_sdk_plugin_activity_layout = 0x7f59002e;

        public static final int sq_h5_sdk_rapid_registration_fragment_layout = 0x7f59002f;

        public static final int sq_h5_sdk_splash_layout = 0x7f590030;

        public static final int sq_h5_sdk_toast_welcome_layout = 0x7f590031;

        public static final int sq_h5_sdk_underline_view_layout = 0x7f590032;

        public static final int sq_h5_sdk_webview_layout = 0x7f590033;

        public static final int sq_h5_sdk_wechat_login_fragment_layout = 0x7f590034;

        public static final int sq_h5_sdk_widget_float_view = 0x7f590035;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f5a0000;

        public static final int sdk_baselibs_loading = 0x7f5a0001;

        public static final int sq_h5_sdk_account = 0x7f5a0002;

        public static final int sq_h5_sdk_account_cancel = 0x7f5a0003;

        public static final int sq_h5_sdk_account_cancel_sq = 0x7f5a0004;

        public static final int sq_h5_sdk_account_cancel_tips = 0x7f5a0005;

        public static final int sq_h5_sdk_account_cancel_wechat = 0x7f5a0006;

        public static final int sq_h5_sdk_account_empty = 0x7f5a0007;

        public static final int sq_h5_sdk_account_login = 0x7f5a0008;

        public static final int sq_h5_sdk_account_login_account_edit_tips = 0x7f5a0009;

        public static final int sq_h5_sdk_account_login_password_edit_tips = 0x7f5a000a;

        public static final int sq_h5_sdk_account_pwd_format_incorrect = 0x7f5a000b;

        public static final int sq_h5_sdk_account_registration = 0x7f5a000c;

        public static final int sq_h5_sdk_account_save_account_label = 0x7f5a000d;

        public static final int sq_h5_sdk_account_save_enter_game = 0x7f5a000e;

        public static final int sq_h5_sdk_account_save_fail = 0x7f5a000f;

        public static final int sq_h5_sdk_account_save_fail_tips = 0x7f5a0010;

        public static final int sq_h5_sdk_account_save_password_label = 0x7f5a0011;

        public static final int sq_h5_sdk_account_save_success = 0x7f5a0012;

        public static final int sq_h5_sdk_agree_agreement_text = 0x7f5a0013;

        public static final int sq_h5_sdk_agree_agreement_tips = 0x7f5a0014;

        public static final int sq_h5_sdk_agree_register_service = 0x7f5a0015;

        public static final int sq_h5_sdk_alert_dialog_negative = 0x7f5a0016;

        public static final int sq_h5_sdk_alert_dialog_positive = 0x7f5a0017;

        public static final int sq_h5_sdk_alipay = 0x7f5a0018;

        public static final int sq_h5_sdk_anti_addiction_exit_game_tips_countdown_format = 0x7f5a0019;

        public static final int sq_h5_sdk_anti_addiction_exit_game_tips_prefix = 0x7f5a001a;

        public static final int sq_h5_sdk_anti_brush_cancel = 0x7f5a001b;

        public static final int sq_h5_sdk_anti_brush_confirm_exit = 0x7f5a001c;

        public static final int sq_h5_sdk_anti_brush_exit = 0x7f5a001d;

        public static final int sq_h5_sdk_anti_brush_finish_identify_hint = 0x7f5a001e;

        public static final int sq_h5_sdk_anti_brush_remind = 0x7f5a001f;

        public static final int sq_h5_sdk_anti_brush_verify_error = 0x7f5a0020;

        public static final int sq_h5_sdk_bs_anti_addiction_confirm = 0x7f5a0021;

        public static final int sq_h5_sdk_bs_anti_addiction_exit_game = 0x7f5a0022;

        public static final int sq_h5_sdk_bs_anti_addiction_timedown = 0x7f5a0023;

        public static final int sq_h5_sdk_bs_anti_addiction_title = 0x7f5a0024;

        public static final int sq_h5_sdk_cdkey_content_hint = 0x7f5a0025;

        public static final int sq_h5_sdk_cdkey_label = 0x7f5a0026;

        public static final int sq_h5_sdk_change_account = 0x7f5a0027;

        public static final int sq_h5_sdk_check_img_code_error = 0x7f5a0028;

        public static final int sq_h5_sdk_check_verify_code_fail = 0x7f5a0029;

        public static final int sq_h5_sdk_check_verify_code_success = 0x7f5a002a;

        public static final int sq_h5_sdk_code_empty = 0x7f5a002b;

        public static final int sq_h5_sdk_confirm = 0x7f5a002c;

        public static final int sq_h5_sdk_contact_customer_service = 0x7f5a002d;

        public static final int sq_h5_sdk_copy_to_clipboard = 0x7f5a002e;

        public static final int sq_h5_sdk_dear_player = 0x7f5a002f;

        public static final int sq_h5_sdk_face_recognition_agreement_agree = 0x7f5a0030;

        public static final int sq_h5_sdk_face_recognition_agreement_message = 0x7f5a0031;

        public static final int sq_h5_sdk_face_recognition_back_game = 0x7f5a0032;

        public static final int sq_h5_sdk_face_recognition_confirm = 0x7f5a0033;

        public static final int sq_h5_sdk_face_recognition_contact_service = 0x7f5a0034;

        public static final int sq_h5_sdk_face_recognition_dialog_common_question_content = 0x7f5a0035;

        public static final int sq_h5_sdk_face_recognition_dialog_common_question_title = 0x7f5a0036;

        public static final int sq_h5_sdk_face_recognition_dialog_confirm = 0x7f5a0037;

        public static final int sq_h5_sdk_face_recognition_dialog_error_remind = 0x7f5a0038;

        public static final int sq_h5_sdk_face_recognition_dialog_exit_enquire = 0x7f5a0039;

        public static final int sq_h5_sdk_face_recognition_dialog_exit_message = 0x7f5a003a;

        public static final int sq_h5_sdk_face_recognition_dialog_interrupt_remind = 0x7f5a003b;

        public static final int sq_h5_sdk_face_recognition_dialog_know = 0x7f5a003c;

        public static final int sq_h5_sdk_face_recognition_dialog_recognition_remind = 0x7f5a003d;

        public static final int sq_h5_sdk_face_recognition_dialog_service_close_remind = 0x7f5a003e;

        public static final int sq_h5_sdk_face_recognition_dialog_start = 0x7f5a003f;

        public static final int sq_h5_sdk_face_recognition_dialog_suspend = 0x7f5a0040;

        public static final int sq_h5_sdk_face_recognition_dialog_think_again = 0x7f5a0041;

        public static final int sq_h5_sdk_face_recognition_dialog_unsupported_cpu = 0x7f5a0042;

        public static final int sq_h5_sdk_face_recognition_event_agreement_agree = 0x7f5a0043;

        public static final int sq_h5_sdk_face_recognition_event_agreement_disagree = 0x7f5a0044;

        public static final int sq_h5_sdk_face_recognition_exit_account = 0x7f5a0045;

        public static final int sq_h5_sdk_face_recognition_exit_game = 0x7f5a0046;

        public static final int sq_h5_sdk_face_recognition_help = 0x7f5a0047;

        public static final int sq_h5_sdk_face_recognition_main_id = 0x7f5a0048;

        public static final int sq_h5_sdk_face_recognition_main_name = 0x7f5a0049;

        public static final int sq_h5_sdk_face_recognition_network_certify_id_fail = 0x7f5a004a;

        public static final int sq_h5_sdk_face_recognition_network_certify_result_fail = 0x7f5a004b;

        public static final int sq_h5_sdk_face_recognition_result_client_time_error = 0x7f5a004c;

        public static final int sq_h5_sdk_face_recognition_result_fail = 0x7f5a004d;

        public static final int sq_h5_sdk_face_recognition_result_failed_hint = 0x7f5a004e;

        public static final int sq_h5_sdk_face_recognition_result_failed_message = 0x7f5a004f;

        public static final int sq_h5_sdk_face_recognition_result_network_error = 0x7f5a0050;

        public static final int sq_h5_sdk_face_recognition_result_success = 0x7f5a0051;

        public static final int sq_h5_sdk_face_recognition_result_system_error = 0x7f5a0052;

        public static final int sq_h5_sdk_face_recognition_result_verify_interrupt = 0x7f5a0053;

        public static final int sq_h5_sdk_face_recognition_retry = 0x7f5a0054;

        public static final int sq_h5_sdk_face_recognition_service = 0x7f5a0055;

        public static final int sq_h5_sdk_face_recognition_start = 0x7f5a0056;

        public static final int sq_h5_sdk_face_recognition_start_hint = 0x7f5a0057;

        public static final int sq_h5_sdk_face_recognition_title = 0x7f5a0058;

        public static final int sq_h5_sdk_forget_password = 0x7f5a0059;

        public static final int sq_h5_sdk_forget_pwd = 0x7f5a005a;

        public static final int sq_h5_sdk_forget_pwd_text = 0x7f5a005b;

        public static final int sq_h5_sdk_get_verify_code = 0x7f5a005c;

        public static final int sq_h5_sdk_get_verify_code_fail = 0x7f5a005d;

        public static final int sq_h5_sdk_get_verify_code_success = 0x7f5a005e;

        public static final int sq_h5_sdk_gift = 0x7f5a005f;

        public static final int sq_h5_sdk_go_back = 0x7f5a0060;

        public static final int sq_h5_sdk_goods_name = 0x7f5a0061;

        public static final int sq_h5_sdk_guest_login = 0x7f5a0062;

        public static final int sq_h5_sdk_in_realname_message = 0x7f5a0063;

        public static final int sq_h5_sdk_in_realname_progrss_refresh = 0x7f5a0064;

        public static final int sq_h5_sdk_in_realname_title = 0x7f5a0065;

        public static final int sq_h5_sdk_login = 0x7f5a0066;

        public static final int sq_h5_sdk_login_btn = 0x7f5a0067;

        public static final int sq_h5_sdk_login_fail = 0x7f5a0068;

        public static final int sq_h5_sdk_login_success = 0x7f5a0069;

        public static final int sq_h5_sdk_login_tips = 0x7f5a006a;

        public static final int sq_h5_sdk_logining = 0x7f5a006b;

        public static final int sq_h5_sdk_logout = 0x7f5a006c;

        public static final int sq_h5_sdk_mock_data_report_activate_event = 0x7f5a006d;

        public static final int sq_h5_sdk_mock_data_report_ad_argument = 0x7f5a006e;

        public static final int sq_h5_sdk_mock_data_report_ad_argument_format = 0x7f5a006f;

        public static final int sq_h5_sdk_mock_data_report_args_details = 0x7f5a0070;

        public static final int sq_h5_sdk_mock_data_report_args_package_name_format = 0x7f5a0071;

        public static final int sq_h5_sdk_mock_data_report_args_sdk_version_format = 0x7f5a0072;

        public static final int sq_h5_sdk_mock_data_report_args_version_code_format = 0x7f5a0073;

        public static final int sq_h5_sdk_mock_data_report_argument_detail_title = 0x7f5a0074;

        public static final int sq_h5_sdk_mock_data_report_copy = 0x7f5a0075;

        public static final int sq_h5_sdk_mock_data_report_lack_args_format = 0x7f5a0076;

        public static final int sq_h5_sdk_mock_data_report_media_argument = 0x7f5a0077;

        public static final int sq_h5_sdk_mock_data_report_media_argument_copy_format = 0x7f5a0078;

        public static final int sq_h5_sdk_mock_data_report_media_argument_format = 0x7f5a0079;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_baidu = 0x7f5a007a;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_gdt = 0x7f5a007b;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_jrtt = 0x7f5a007c;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_ks = 0x7f5a007d;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_none = 0x7f5a007e;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_pdd = 0x7f5a007f;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_uc = 0x7f5a0080;

        public static final int sq_h5_sdk_mock_data_report_medial_channel_unknown = 0x7f5a0081;

        public static final int sq_h5_sdk_mock_data_report_package_attributes = 0x7f5a0082;

        public static final int sq_h5_sdk_mock_data_report_pay_event = 0x7f5a0083;

        public static final int sq_h5_sdk_mock_data_report_re_report = 0x7f5a0084;

        public static final int sq_h5_sdk_mock_data_report_register_event = 0x7f5a0085;

        public static final int sq_h5_sdk_mock_data_report_reset_state = 0x7f5a0086;

        public static final int sq_h5_sdk_mock_data_report_reset_state_message = 0x7f5a0087;

        public static final int sq_h5_sdk_mock_data_report_state_title = 0x7f5a0088;

        public static final int sq_h5_sdk_need_pay = 0x7f5a0089;

        public static final int sq_h5_sdk_network_error = 0x7f5a008a;

        public static final int sq_h5_sdk_next = 0x7f5a008b;

        public static final int sq_h5_sdk_normal_login = 0x7f5a008c;

        public static final int sq_h5_sdk_normal_login_register = 0x7f5a008d;

        public static final int sq_h5_sdk_normal_register = 0x7f5a008e;

        public static final int sq_h5_sdk_not_login = 0x7f5a008f;

        public static final int sq_h5_sdk_not_read_user_agreement = 0x7f5a0090;

        public static final int sq_h5_sdk_notice_confirm = 0x7f5a0091;

        public static final int sq_h5_sdk_notice_title = 0x7f5a0092;

        public static final int sq_h5_sdk_ok = 0x7f5a0093;

        public static final int sq_h5_sdk_one_key_login_btn_text = 0x7f5a0094;

        public static final int sq_h5_sdk_one_key_other_login_way_btn_text = 0x7f5a0095;

        public static final int sq_h5_sdk_other_login_way = 0x7f5a0096;

        public static final int sq_h5_sdk_permission_tips_confirm = 0x7f5a0097;

        public static final int sq_h5_sdk_permission_tips_label = 0x7f5a0098;

        public static final int sq_h5_sdk_phone_empty = 0x7f5a0099;

        public static final int sq_h5_sdk_phone_error = 0x7f5a009a;

        public static final int sq_h5_sdk_phone_login = 0x7f5a009b;

        public static final int sq_h5_sdk_phone_login_code_edit_tips = 0x7f5a009c;

        public static final int sq_h5_sdk_phone_login_label = 0x7f5a009d;

        public static final int sq_h5_sdk_phone_login_phone_edit_tips = 0x7f5a009e;

        public static final int sq_h5_sdk_phone_login_phone_verification_code_tips_format = 0x7f5a009f;

        public static final int sq_h5_sdk_phone_login_register = 0x7f5a00a0;

        public static final int sq_h5_sdk_phone_login_verification_code = 0x7f5a00a1;

        public static final int sq_h5_sdk_phone_login_verification_code_format = 0x7f5a00a2;

        public static final int sq_h5_sdk_phone_register = 0x7f5a00a3;

        public static final int sq_h5_sdk_pleae_enter_account = 0x7f5a00a4;

        public static final int sq_h5_sdk_pleae_enter_img_code = 0x7f5a00a5;

        public static final int sq_h5_sdk_pleae_enter_img_code_tips = 0x7f5a00a6;

        public static final int sq_h5_sdk_pleae_enter_phone_num = 0x7f5a00a7;

        public static final int sq_h5_sdk_pleae_enter_pwd = 0x7f5a00a8;

        public static final int sq_h5_sdk_pleae_enter_verify_code = 0x7f5a00a9;

        public static final int sq_h5_sdk_pleae_set_pwd = 0x7f5a00aa;

        public static final int sq_h5_sdk_private_agreement = 0x7f5a00ab;

        public static final int sq_h5_sdk_private_agreement_label = 0x7f5a00ac;

        public static final int sq_h5_sdk_pwd_empty = 0x7f5a00ad;

        public static final int sq_h5_sdk_quick_login_error_tips = 0x7f5a00ae;

        public static final int sq_h5_sdk_rapid_registration = 0x7f5a00af;

        public static final int sq_h5_sdk_rapid_registration_account_edit_tips = 0x7f5a00b0;

        public static final int sq_h5_sdk_rapid_registration_btn = 0x7f5a00b1;

        public static final int sq_h5_sdk_rapid_registration_password_edit_tips = 0x7f5a00b2;

        public static final int sq_h5_sdk_realname_edit_tips = 0x7f5a00b3;

        public static final int sq_h5_sdk_realname_idcard_edit_tips = 0x7f5a00b4;

        public static final int sq_h5_sdk_realname_immediately = 0x7f5a00b5;

        public static final int sq_h5_sdk_realname_label = 0x7f5a00b6;

        public static final int sq_h5_sdk_realname_tips = 0x7f5a00b7;

        public static final int sq_h5_sdk_register = 0x7f5a00b8;

        public static final int sq_h5_sdk_register_account_tips = 0x7f5a00b9;

        public static final int sq_h5_sdk_register_fail = 0x7f5a00ba;

        public static final int sq_h5_sdk_register_pwd_tips = 0x7f5a00bb;

        public static final int sq_h5_sdk_register_service = 0x7f5a00bc;

        public static final int sq_h5_sdk_register_service_text = 0x7f5a00bd;

        public static final int sq_h5_sdk_select_pay_type = 0x7f5a00be;

        public static final int sq_h5_sdk_service = 0x7f5a00bf;

        public static final int sq_h5_sdk_switch_account = 0x7f5a00c0;

        public static final int sq_h5_sdk_upgrade_by_browser_tips = 0x7f5a00c1;

        public static final int sq_h5_sdk_upgrade_confirm = 0x7f5a00c2;

        public static final int sq_h5_sdk_upgrade_confirm_install = 0x7f5a00c3;

        public static final int sq_h5_sdk_upgrade_dont_remind_again = 0x7f5a00c4;

        public static final int sq_h5_sdk_upgrade_title = 0x7f5a00c5;

        public static final int sq_h5_sdk_use_phone_account_register_tips = 0x7f5a00c6;

        public static final int sq_h5_sdk_user_agreement = 0x7f5a00c7;

        public static final int sq_h5_sdk_user_agreement_label = 0x7f5a00c8;

        public static final int sq_h5_sdk_wechat_login = 0x7f5a00c9;

        public static final int sq_h5_sdk_wechat_unknown_error_msg_format = 0x7f5a00ca;

        public static final int sq_h5_sdk_wechatpay = 0x7f5a00cb;

        public static final int sq_h5_sdk_welcome_toast_enter_game = 0x7f5a00cc;

        public static final int sq_h5_sdk_welcome_toast_prefix = 0x7f5a00cd;
    }

    public static final class style {
        private style() {
        }

        public static final int CommonDialogStyle = 0x7f5b0000;

        public static final int dialog_bottom_animation = 0x7f5b0001;

        public static final int sdk_baselibs_progress_dialog_style = 0x7f5b0002;

        public static final int sq_h5_sdk_anti_brush_theme = 0x7f5b0003;

        public static final int sq_h5_sdk_dialog_style = 0x7f5b0004;

        public static final int sq_h5_sdk_dialog_style_nobg = 0x7f5b0005;

        public static final int sq_h5_sdk_edittext_style = 0x7f5b0006;

        public static final int sq_h5_sdk_floatview_menu_item_style = 0x7f5b0007;

        public static final int sq_h5_sdk_fullscreen_dialog_style = 0x7f5b0008;

        public static final int sq_h5_sdk_progress_dialog_style = 0x7f5b0009;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] LogoView = {
                0x7f53000e, 0x7f53000f, 0x7f530010, 0x7f530011, 0x7f530012, 0x7f530013,
                0x7f530014, 0x7f530015
        };

        public static final int LogoView_logo = 0;

        public static final int LogoView_logoGonePaddingBottom = 1;

        public static final int LogoView_logoGonePaddingTop = 2;

        public static final int LogoView_logoHeight = 3;

        public static final int LogoView_logoVisible = 4;

        public static final int LogoView_logoVisiblePaddingBottom = 5;

        public static final int LogoView_logoVisiblePaddingTop = 6;

        public static final int LogoView_logoWidth = 7;

        public static final int[] SQCheckBox = {
                0x01010095, 0x01010098, 0x01010099, 0x01010106, 0x0101014f, 0x7f530005,
                0x7f530006, 0x7f530007, 0x7f530020
        };

        public static final int SQCheckBox_android_checked = 3;

        public static final int SQCheckBox_android_text = 4;

        public static final int SQCheckBox_android_textColor = 1;

        public static final int SQCheckBox_android_textColorHighlight = 2;

        public static final int SQCheckBox_android_textSize = 0;

        public static final int SQCheckBox_checkId = 5;

        public static final int SQCheckBox_checkedIcon = 6;

        public static final int SQCheckBox_checkedIconSize = 7;

        public static final int SQCheckBox_uncheckedIcon = 8;

        public static final int[] SQEditText = {
                0x01010095, 0x01010098, 0x0101009a, 0x01010150, 0x01010160, 0x01010166,
                0x01010220, 0x01010264, 0x7f530000, 0x7f530001, 0x7f530002, 0x7f530003,
                0x7f530008, 0x7f530009, 0x7f53000a, 0x7f53000b, 0x7f53000c
        };

        public static final int SQEditText_actionIcon = 8;

        public static final int SQEditText_actionIconId = 9;

        public static final int SQEditText_actionIconSize = 10;

        public static final int SQEditText_actionSelectedIcon = 11;

        public static final int SQEditText_android_digits = 5;

        public static final int SQEditText_android_hint = 3;

        public static final int SQEditText_android_imeOptions = 7;

        public static final int SQEditText_android_inputType = 6;

        public static final int SQEditText_android_maxLength = 4;

        public static final int SQEditText_android_textColor = 1;

        public static final int SQEditText_android_textColorHint = 2;

        public static final int SQEditText_android_textSize = 0;

        public static final int SQEditText_cleanIcon = 12;

        public static final int SQEditText_cleanIconId = 13;

        public static final int SQEditText_cleanIconSize = 14;

        public static final int SQEditText_dividerColor = 15;

        public static final int SQEditText_editId = 16;

        public static final int[] SQIconTextView = {
                0x7f53000d
        };

        public static final int SQIconTextView_iconSize = 0;

        public static final int[] SQPasswordEditText = {
                0x01010095, 0x01010098, 0x0101009a, 0x01010150, 0x01010160, 0x01010166,
                0x01010264, 0x7f530008, 0x7f530009, 0x7f53000a, 0x7f53000b, 0x7f53000c,
                0x7f530018, 0x7f530019, 0x7f53001a
        };

        public static final int SQPasswordEditText_android_digits = 5;

        public static final int SQPasswordEditText_android_hint = 3;

        public static final int SQPasswordEditText_android_imeOptions = 6;

        public static final int SQPasswordEditText_android_maxLength = 4;

        public static final int SQPasswordEditText_android_textColor = 1;

        public static final int SQPasswordEditText_android_textColorHint = 2;

        public static final int SQPasswordEditText_android_textSize = 0;

        public static final int SQPasswordEditText_cleanIcon = 7;

        public static final int SQPasswordEditText_cleanIconId = 8;

        public static final int SQPasswordEditText_cleanIconSize = 9;

        public static final int SQPasswordEditText_dividerColor = 10;

        public static final int SQPasswordEditText_editId = 11;

        public static final int SQPasswordEditText_passwordGoneIcon = 12;

        public static final int SQPasswordEditText_passwordVisibility = 13;

        public static final int SQPasswordEditText_passwordVisibleIcon = 14;

        public static final int[] SQToolbar = {
                0x7f53000e, 0x7f530011, 0x7f530015, 0x7f530016, 0x7f530017, 0x7f53001b,
                0x7f53001c, 0x7f53001d, 0x7f53001e, 0x7f53001f
        };

        public static final int SQToolbar_logo = 0;

        public static final int SQToolbar_logoHeight = 1;

        public static final int SQToolbar_logoWidth = 2;

        public static final int SQToolbar_navigationIcon = 3;

        public static final int SQToolbar_navigationIconSize = 4;

        public static final int SQToolbar_title = 5;

        public static final int SQToolbar_titleLogoPadding = 6;

        public static final int SQToolbar_titlePlaceholderEnabled = 7;

        public static final int SQToolbar_titleTextColor = 8;

        public static final int SQToolbar_titleTextSize = 9;

        public static final int[] SQVerificationCodeEditText = {
                0x01010095, 0x01010098, 0x0101009a, 0x01010150, 0x01010160, 0x01010220,
                0x01010264, 0x7f530004, 0x7f53000b, 0x7f53000c, 0x7f530021, 0x7f530022,
                0x7f530023
        };

        public static final int SQVerificationCodeEditText_android_hint = 3;

        public static final int SQVerificationCodeEditText_android_imeOptions = 6;

        public static final int SQVerificationCodeEditText_android_inputType = 5;

        public static final int SQVerificationCodeEditText_android_maxLength = 4;

        public static final int SQVerificationCodeEditText_android_textColor = 1;

        public static final int SQVerificationCodeEditText_android_textColorHint = 2;

        public static final int SQVerificationCodeEditText_android_textSize = 0;

        public static final int SQVerificationCodeEditText_btnCodeId = 7;

        public static final int SQVerificationCodeEditText_dividerColor = 8;

        public static final int SQVerificationCodeEditText_editId = 9;

        public static final int SQVerificationCodeEditText_verificationCodeDisabledTextColor = 10;

        public static final int SQVerificationCodeEditText_verificationCodeEnabledTextColor = 11;

        public static final int SQVerificationCodeEditText_verificationCodeTextSize = 12;
    }

    public static final class xml {
        private xml() {
        }

        public static final int sq_file_paths = 0x7f5d0000;

        public static final int sq_network_security_config = 0x7f5d0001;
    }
}
