package com.sytano.endless_scroll;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Blue=0x7f050000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int wallpaper_01=0x7f020001;
        public static final int wallpaper_01_set_off=0x7f020002;
        public static final int wallpaper_01_set_on=0x7f020003;
        public static final int wallpaper_02=0x7f020004;
        public static final int wallpaper_02_set_off=0x7f020005;
        public static final int wallpaper_02_set_on=0x7f020006;
        public static final int wallpaper_03=0x7f020007;
        public static final int wallpaper_03_set_off=0x7f020008;
        public static final int wallpaper_03_set_on=0x7f020009;
        public static final int wallpaper_04=0x7f02000a;
        public static final int wallpaper_04_set_off=0x7f02000b;
        public static final int wallpaper_04_set_on=0x7f02000c;
        public static final int wallpaper_05=0x7f02000d;
        public static final int wallpaper_05_set_off=0x7f02000e;
        public static final int wallpaper_05_set_on=0x7f02000f;
    }
    public static final class id {
        public static final int description_text=0x7f090001;
        public static final int imageView1=0x7f090003;
        public static final int myLayout=0x7f090002;
        public static final int title_text=0x7f090000;
    }
    public static final class layout {
        public static final int more_apps=0x7f030000;
        public static final int row_images=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int description=0x7f070001;
        public static final int more_apps_title=0x7f070002;
        public static final int terms_title=0x7f070003;
    }
    public static final class style {
        public static final int MyTheme=0x7f080000;
    }
    public static final class xml {
        public static final int image_wallpaper=0x7f040000;
        public static final int settings_off=0x7f040001;
        public static final int settings_on=0x7f040002;
    }
}
