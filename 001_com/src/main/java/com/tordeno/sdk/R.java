package com.tordeno.sdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int splash_slogan_small = 2131034181;
        public static final int splash_slogan_with_bg = 2131034182;

        private drawable() {
        }
    }

    public static final class string {
        public static final int u8_dialog_exit_cancel = 2131427412;
        public static final int u8_dialog_exit_msg = 2131427413;
        public static final int u8_dialog_exit_ok = 2131427414;
        public static final int u8_dialog_exit_title = 2131427415;
        public static final int u8_pay_get_order_fail = 2131427416;
        public static final int u8_pay_wait_please = 2131427417;
        public static final int u8_toast_text = 2131427418;
        public static final int yq_dialog_default_text_01 = 2131427421;
        public static final int yq_dialog_default_text_02 = 2131427422;
        public static final int yq_dialog_default_text_03 = 2131427423;
        public static final int yq_dialog_text_01 = 2131427424;
        public static final int yq_dialog_text_02 = 2131427425;
        public static final int yq_dialog_text_03 = 2131427426;
        public static final int yq_dialog_text_04 = 2131427427;
        public static final int yq_dialog_text_05 = 2131427428;
        public static final int yq_dialog_text_06 = 2131427429;
        public static final int yq_dialog_text_07 = 2131427430;
        public static final int yq_dialog_text_08 = 2131427431;
        public static final int yq_dialog_text_09 = 2131427432;
        public static final int yq_dialog_text_10 = 2131427433;
        public static final int yq_dialog_text_11 = 2131427434;
        public static final int yq_dialog_text_12 = 2131427435;
        public static final int yq_dialog_text_13 = 2131427436;
        public static final int yq_dialog_text_14 = 2131427437;
        public static final int yq_dialog_text_15 = 2131427438;
        public static final int yq_dialog_text_16 = 2131427439;
        public static final int yq_dialog_text_17 = 2131427440;
        public static final int yq_dialog_text_18 = 2131427441;
        public static final int yq_toast_text_01 = 2131427442;
        public static final int yq_toast_text_02 = 2131427443;
        public static final int yq_toast_text_03 = 2131427444;
        public static final int yq_toast_text_04 = 2131427445;
        public static final int yq_toast_text_05 = 2131427446;
        public static final int yq_toast_text_06 = 2131427447;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomUnityThemeSelector = 2131492868;

        private style() {
        }
    }

    public static final class xml {
        public static final int provider_file = 2131623938;

        private xml() {
        }
    }
}
