package com.talretix.bitoslite;

public final class R {
    public static final class drawable {
        public static final int bg_aero = 0x7f010000;
        public static final int bg_sakura = 0x7f010001;
        public static final int ic_back = 0x7f010002;
        public static final int ic_chevron = 0x7f010003;
        public static final int ic_close = 0x7f010004;
        public static final int ic_cloud = 0x7f010005;
        public static final int ic_down = 0x7f010006;
        public static final int ic_download = 0x7f010007;
        public static final int ic_finance = 0x7f010008;
        public static final int ic_flame = 0x7f010009;
        public static final int ic_graph = 0x7f01000a;
        public static final int ic_habits = 0x7f01000b;
        public static final int ic_home = 0x7f01000c;
        public static final int ic_info = 0x7f01000d;
        public static final int ic_journal = 0x7f01000e;
        public static final int ic_logout = 0x7f01000f;
        public static final int ic_manifest = 0x7f010010;
        public static final int ic_menu = 0x7f010011;
        public static final int ic_mood = 0x7f010012;
        public static final int ic_moon = 0x7f010013;
        public static final int ic_page = 0x7f010014;
        public static final int ic_palette = 0x7f010015;
        public static final int ic_plus = 0x7f010016;
        public static final int ic_refresh = 0x7f010017;
        public static final int ic_search = 0x7f010018;
        public static final int ic_shifting = 0x7f010019;
        public static final int ic_sleep = 0x7f01001a;
        public static final int ic_study = 0x7f01001b;
        public static final int ic_timer = 0x7f01001c;
        public static final int ic_trophy = 0x7f01001d;
        public static final int ic_wind = 0x7f01001e;
        public static final int icon = 0x7f01001f;
    }
}
