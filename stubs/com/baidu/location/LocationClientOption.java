package com.baidu.location;

/** Stand-in for the Baidu location SDK's options: whether a fix carries its address (the city). */
public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
