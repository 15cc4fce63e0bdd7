/*
 * Holds a plug's hourly environment readings parsed from a response; only the rsp list can be
 * read, as errCode and errDesc have no getters.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The environment of a plug by hour: {errCode, errDesc, rsp:[{hour, temperature, humidity, illumination}]}.
 */
public class ChartDataBean {
    private int errCode;
    private String errDesc;
    private List<RspBean> rsp;

    public List<RspBean> getRsp() {
        return rsp;
    }

    /**
     * One hour's readings, all held as strings, so callers parse numbers themselves.
     */
    public static class RspBean {
        private String hour;
        private String temperature;
        private String humidity;
        private String illumination;

        public String getHour() {
            return hour;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getIllumination() {
            return illumination;
        }
    }
}
