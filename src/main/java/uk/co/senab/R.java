package uk.co.senab;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080016;
        public static final int activity_vertical_margin=0x7f080049;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02006f;
    }
    public static final class id {
        public static final int action_settings=0x7f0e0443;
        public static final int image=0x7f0e004d;
        public static final int iv_image=0x7f0e0122;
        public static final int listview=0x7f0e007f;
        public static final int loading=0x7f0e0119;
    }
    public static final class layout {
        public static final int activity_main=0x7f04001f;
        public static final int image_detail_fragment=0x7f04004c;
        public static final int item_gridview=0x7f040052;
    }
    public static final class menu {
        public static final int main=0x7f0f0000;
    }
    public static final class string {
        public static final int action_settings=0x7f07001d;
        public static final int app_name=0x7f070037;
        public static final int hello_world=0x7f0700ed;
        public static final int viewpager_indicator=0x7f070239;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090004;
        public static final int AppTheme=0x7f09007a;
    }
}
