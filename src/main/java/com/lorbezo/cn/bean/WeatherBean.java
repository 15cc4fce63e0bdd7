/*
 * Maps the weather answer, whose data sits in a list under HeWeather5, the JSON key matching this
 * capitalised field name. A caller checks errCode and errDesc, then takes one element of
 * HeWeather5. From it, air quality comes from aqi.city, temperature and humidity from now, and
 * condition text from hourly_forecast. All values, including pm25, tmp and hum, are strings, so
 * numeric use needs parsing. Any level can be null or empty, so a chain such as
 * getHeWeather5().get(0).getNow().getTmp() needs a check at each step.
 */
package com.lorbezo.cn.bean;

import java.util.List;

/**
 * The weather: {errCode, errDesc, HeWeather5:[{aqi:{city:{pm25, pm10}}, now:{tmp, hum}, hourly_forecast:[{cond:{txt}}]}]}.
 */
public class WeatherBean {
    private int errCode;
    private String errDesc;
    private List<HeWeather5Bean> HeWeather5;

    public int getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public List<HeWeather5Bean> getHeWeather5() {
        return HeWeather5;
    }

    public static class HeWeather5Bean {
        private AqiBean aqi;
        private NowBean now;
        /**
         * This is a list of forecasts, so reading the first entry's cond needs the list to be
         * non-null and non-empty.
         */
        private List<HourlyForecastBean> hourly_forecast;

        public AqiBean getAqi() {
            return aqi;
        }

        public NowBean getNow() {
            return now;
        }

        public List<HourlyForecastBean> getHourly_forecast() {
            return hourly_forecast;
        }

        public static class AqiBean {
            private CityBean city;

            public CityBean getCity() {
                return city;
            }

            public static class CityBean {
                private String pm25;
                private String pm10;

                public String getPm25() {
                    return pm25;
                }

                public String getPm10() {
                    return pm10;
                }
            }
        }

        public static class NowBean {
            private String tmp;
            private String hum;

            public String getTmp() {
                return tmp;
            }

            public String getHum() {
                return hum;
            }
        }

        public static class HourlyForecastBean {
            private CondBean cond;

            public CondBean getCond() {
                return cond;
            }

            public static class CondBean {
                private String txt;

                public String getTxt() {
                    return txt;
                }
            }
        }
    }
}
