package com.david.chart;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class color {
        public static final int colorAccent=0x7f0e002f;
        public static final int colorPrimary=0x7f0e0031;
        public static final int colorPrimaryDark=0x7f0e0032;
    }
    public static final class drawable {
        public static final int ic_tri=0x7f0200b4;
        public static final int msg=0x7f02011f;
    }
    public static final class mipmap {
        public static final int round_rect=0x7f0300e2;
        public static final int triangle=0x7f03011a;
    }
    public static final class string {
        public static final int app_name=0x7f0a002f;
    }
}
