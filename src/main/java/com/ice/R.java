package com.ice;

public final class R {
    public static final class attr {
        public static final int behindOffset = 0x7f010003;
        public static final int behindScrollScale = 0x7f010005;
        public static final int behindWidth = 0x7f010004;
        public static final int fadeDegree = 0x7f01000b;
        public static final int fadeEnabled = 0x7f01000a;
        public static final int mode = 0x7f010000;
        public static final int selectorDrawable = 0x7f01000d;
        public static final int selectorEnabled = 0x7f01000c;
        public static final int shadowDrawable = 0x7f010008;
        public static final int shadowWidth = 0x7f010009;
        public static final int touchModeAbove = 0x7f010006;
        public static final int touchModeBehind = 0x7f010007;
        public static final int viewAbove = 0x7f010001;
        public static final int viewBehind = 0x7f010002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int shadow_width = 0x7f060003;
        public static final int slidingmenu_offset = 0x7f060002;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f02009b;
        public static final int shadow = 0x7f020218;
    }
    public static final class id {
        public static final int btnExceptionDebug = 0x7f070242;
        public static final int btnExceptionExit = 0x7f070243;
        public static final int btnExceptionSend = 0x7f070247;
        public static final int edtException = 0x7f070240;
        public static final int fullscreen = 0x7f070014;
        public static final int left = 0x7f070012;
        public static final int margin = 0x7f070015;
        public static final int right = 0x7f070013;
        public static final int scroll = 0x7f070244;
        public static final int selected_view = 0x7f070000;
        public static final int txtCrashInfo = 0x7f070246;
        public static final int txtExceptionInfo = 0x7f070245;
        public static final int vlLayout = 0x7f070241;
        public static final int vlLayoutManage = 0x7f07023f;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030018;
        public static final int ice_framework_crash_debug = 0x7f03005e;
        public static final int ice_framework_crash_official = 0x7f03005f;
        public static final int slidingmenumain = 0x7f0300b9;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int ice_app_crash = 0x7f080007;
        public static final int ice_application_crash = 0x7f080013;
        public static final int ice_application_none = 0x7f080012;
        public static final int ice_close = 0x7f080004;
        public static final int ice_crash_info = 0x7f080002;
        public static final int ice_crash_input_calss = 0x7f080001;
        public static final int ice_debug = 0x7f080006;
        public static final int ice_debug_code_version = 0x7f080010;
        public static final int ice_debug_device = 0x7f08000c;
        public static final int ice_debug_info_crash = 0x7f08000a;
        public static final int ice_debug_info_device = 0x7f080009;
        public static final int ice_debug_log = 0x7f080008;
        public static final int ice_debug_manufacturer = 0x7f08000e;
        public static final int ice_debug_model = 0x7f08000b;
        public static final int ice_debug_product = 0x7f08000d;
        public static final int ice_debug_version = 0x7f08000f;
        public static final int ice_layout_none = 0x7f080011;
        public static final int ice_send = 0x7f080005;
        public static final int ice_wait = 0x7f080003;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
    }
    public static final class styleable {
        public static final int[] SlidingMenu = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_viewAbove = 1;
    }
}
