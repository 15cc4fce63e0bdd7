package cn.qqtheme.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int color_picker_cursor_bottom=0x7f02008c;
        public static final int color_picker_cursor_top=0x7f02008d;
        public static final int file_picker_file=0x7f0200a0;
        public static final int file_picker_folder=0x7f0200a1;
        public static final int file_picker_home=0x7f0200a2;
        public static final int file_picker_updir=0x7f0200a3;
    }
    public static final class style {
        public static final int Animation_Popup=0x7f0b00aa;
    }
}
