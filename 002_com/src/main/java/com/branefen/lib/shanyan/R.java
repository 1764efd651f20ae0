package com.branefen.lib.shanyan;

public final class R {
    private R() {}

    public static final class color {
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
        public static final int sq_h5_sdk_float_dialog_account_text_color = 0x7f540032;
        public static final int sq_h5_sdk_float_dialog_item_text_color = 0x7f540033;
        public static final int sq_h5_sdk_float_dialog_switch_account_text_color = 0x7f540034;
        public static final int sq_h5_sdk_in_realname_message_text_color = 0x7f540035;
        public static final int sq_h5_sdk_in_realname_progress_disabled_text_color = 0x7f540036;
        public static final int sq_h5_sdk_in_realname_progress_enabled_text_color = 0x7f540037;
        public static final int sq_h5_sdk_list_item_text_color = 0x7f54003a;
        public static final int sq_h5_sdk_long_btn_short_color = 0x7f54003b;
        public static final int sq_h5_sdk_long_btn_text_color = 0x7f54003c;
        public static final int sq_h5_sdk_notice_message_text_color = 0x7f54003d;
        public static final int sq_h5_sdk_notice_title_text_color = 0x7f54003e;
        public static final int sq_h5_sdk_one_key_login_btn_text_color = 0x7f54003f;
        public static final int sq_h5_sdk_one_key_other_login_wey_btn_text_color = 0x7f540040;
        public static final int sq_h5_sdk_one_key_phone_text_color = 0x7f540041;
        public static final int sq_h5_sdk_one_key_slogan_text_color = 0x7f540042;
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
        public static final int sq_h5_sdk_save_account_content_prefix_text_color = 0x7f540053;
        public static final int sq_h5_sdk_save_account_content_value_text_color = 0x7f540054;
        public static final int sq_h5_sdk_save_account_fail_tips_text_color = 0x7f540055;
        public static final int sq_h5_sdk_secondary_text_color = 0x7f540056;
        public static final int sq_h5_sdk_text_getcode = 0x7f540059;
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

        private color() {}
    }

    public static final class dimen {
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
        public static final int sq_h5_sdk_float_sensor_tips_confirm_btn_height = 0x7f550048;
        public static final int sq_h5_sdk_float_sensor_tips_confirm_btn_width = 0x7f550049;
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
        public static final int sq_h5_tv_drawable_margin = 0x7f550083;

        private dimen() {}
    }

    public static final class drawable {
        public static final int sdk_baselibs_bg_loading = 0x7f560000;
        public static final int sdk_baselibs_bg_toast = 0x7f560001;
        public static final int sdk_baselibs_loading = 0x7f560002;
        public static final int sdk_baselibs_loading_anim = 0x7f560003;
        public static final int sdk_baselibs_shape_divider_identifying = 0x7f560004;
        public static final int sdk_baselibs_shape_icv_et_bg_focus = 0x7f560005;
        public static final int sdk_baselibs_shape_icv_et_bg_normal = 0x7f560006;
        public static final int sq_h5_sdk_account_list_action = 0x7f560007;
        public static final int sq_h5_sdk_account_list_action_selected = 0x7f560008;
        public static final int sq_h5_sdk_account_list_delete = 0x7f56000a;
        public static final int sq_h5_sdk_account_save_bg = 0x7f56000c;
        public static final int sq_h5_sdk_account_save_fail = 0x7f56000d;
        public static final int sq_h5_sdk_account_save_success = 0x7f56000e;
        public static final int sq_h5_sdk_agreenemt_checkbox_checked = 0x7f56000f;
        public static final int sq_h5_sdk_agreenemt_checkbox_unchecked = 0x7f560010;
        public static final int sq_h5_sdk_back = 0x7f560011;
        public static final int sq_h5_sdk_back_dark = 0x7f560012;
        public static final int sq_h5_sdk_back_icon = 0x7f560013;
        public static final int sq_h5_sdk_close = 0x7f56001b;
        public static final int sq_h5_sdk_close_dark = 0x7f56001c;
        public static final int sq_h5_sdk_close_icon = 0x7f56001d;
        public static final int sq_h5_sdk_coupon_tips = 0x7f56001e;
        public static final int sq_h5_sdk_coupon_tips_auth_bg = 0x7f56001f;
        public static final int sq_h5_sdk_default_logo = 0x7f560020;
        public static final int sq_h5_sdk_dialog_default_bg = 0x7f560023;
        public static final int sq_h5_sdk_dialog_float_close = 0x7f560025;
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
        public static final int sq_h5_sdk_floatview_sa = 0x7f560042;
        public static final int sq_h5_sdk_floatview_service = 0x7f560043;
        public static final int sq_h5_sdk_floatview_user = 0x7f560044;
        public static final int sq_h5_sdk_gift_tips_auth_bg = 0x7f560045;
        public static final int sq_h5_sdk_gift_tips_auth_btn = 0x7f560046;
        public static final int sq_h5_sdk_gift_tips_auth_close = 0x7f560047;
        public static final int sq_h5_sdk_goback_icon = 0x7f560048;
        public static final int sq_h5_sdk_icon_account = 0x7f560049;
        public static final int sq_h5_sdk_icon_account_input = 0x7f56004a;
        public static final int sq_h5_sdk_icon_clean = 0x7f56004e;
        public static final int sq_h5_sdk_icon_forward = 0x7f560051;
        public static final int sq_h5_sdk_icon_getcode_off = 0x7f560052;
        public static final int sq_h5_sdk_icon_getcode_on = 0x7f560053;
        public static final int sq_h5_sdk_icon_message = 0x7f560055;
        public static final int sq_h5_sdk_icon_min = 0x7f560056;
        public static final int sq_h5_sdk_icon_sq = 0x7f56005b;
        public static final int sq_h5_sdk_icon_voucher = 0x7f56005c;
        public static final int sq_h5_sdk_icon_wechat = 0x7f56005d;
        public static final int sq_h5_sdk_logo = 0x7f560060;
        public static final int sq_h5_sdk_long_btn_bg = 0x7f560061;
        public static final int sq_h5_sdk_other_login_way = 0x7f560064;
        public static final int sq_h5_sdk_password_gone = 0x7f560065;
        public static final int sq_h5_sdk_password_visible = 0x7f560066;
        public static final int sq_h5_sdk_short_btn_bg = 0x7f56006a;
        public static final int sq_h5_sdk_upgrade_downloading = 0x7f56006b;
        public static final int sq_h5_sdk_upgrade_finish = 0x7f56006c;
        public static final int sq_h5_sdk_wechat_btn_bg = 0x7f56006e;
        public static final int sq_h5_sdk_wechat_login_btn_icon = 0x7f56006f;

        private drawable() {}
    }

    public static final class id {
        public static final int pb_anim = 0x7f570066;
        public static final int vcview_et = 0x7f5700c7;
        public static final int vcview_layout_container = 0x7f5700c8;

        private id() {}
    }

    public static final class integer {
        public static final int sdk_baselibs_loading_duration = 0x7f580000;

        private integer() {}
    }

    public static final class layout {
        public static final int sdk_baselibs_progressdialog_layout = 0x7f590002;
        public static final int sdk_baselibs_verifycode_layout = 0x7f590003;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f5a0000;
        public static final int sdk_baselibs_loading = 0x7f5a0001;

        private string() {}
    }

    public static final class style {
        public static final int sdk_baselibs_progress_dialog_style = 0x7f5b0002;

        private style() {}
    }
}
