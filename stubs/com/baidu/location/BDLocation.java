package com.baidu.location;

/** Stand-in for the Baidu location SDK's location fix: its kind and, when an address was asked for, the city. */
public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String city;

    BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
