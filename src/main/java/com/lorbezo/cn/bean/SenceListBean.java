/*
 * Describes one device entry: its id, type, series, name, status and an option string, all set
 * through the six-argument constructor. It also holds a structured DevOptBean with an action and
 * an ActionArgBean carrying one is_status string.
 */
package com.lorbezo.cn.bean;

public class SenceListBean {

    /**
     * This field is not a constructor argument, so it stays null until setDev_opts is called. It
     * is independent of the dev_opt string, and changing one does not update the other.
     */
    private DevOptBean dev_opts;
    private int dev_id;
    private String device_type;
    private int device_series;
    private String dev_opt;
    private String device_name;
    private String status;

    public DevOptBean getDev_opts() {
        return dev_opts;
    }

    public void setDev_opts(DevOptBean dev_opts) {
        this.dev_opts = dev_opts;
    }

    /**
     * There is no no-argument constructor. The order is dev_id, device_type, device_series,
     * dev_opt, device_name, status, and because four of these are strings the compiler cannot
     * catch them being swapped.
     */
    public SenceListBean(int dev_id, String device_type, int device_series, String dev_opt, String device_name, String status) {
        this.dev_id = dev_id;
        this.device_type = device_type;
        this.device_series = device_series;
        this.dev_opt = dev_opt;
        this.device_name = device_name;
        this.status = status;
    }

    public int getDev_id() {
        return dev_id;
    }

    public void setDev_id(int dev_id) {
        this.dev_id = dev_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getDevice_series() {
        return device_series;
    }

    public void setDevice_series(int device_series) {
        this.device_series = device_series;
    }

    public String getDev_opt() {
        return dev_opt;
    }

    public void setDev_opt(String dev_opt) {
        this.dev_opt = dev_opt;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DevOptBean {

        private String action;
        private ActionArgBean actionArg;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public ActionArgBean getActionArg() {
            return actionArg;
        }

        public void setActionArg(ActionArgBean actionArg) {
            this.actionArg = actionArg;
        }

        /**
         * This class sits two levels deep, so reading is_status through
         * getDev_opts().getActionArg() needs both dev_opts and actionArg to be non-null.
         */
        public static class ActionArgBean {

            private String is_status;

            public String getIs_status() {
                return is_status;
            }

            public void setIs_status(String is_status) {
                this.is_status = is_status;
            }
        }
    }
}
