/*
 * Holds one entry with a device's id, name, type and series, a scene_id, an action and an opt
 * string, the bound scene's id, name and default id, and a list of SteWardBean actions. There is
 * no explicit constructor, so every field is filled through setters. Unset ints read as 0, and
 * unset strings and the list read as null.
 */
package com.lorbezo.cn.bean;

import java.util.List;

public class SteWardListBean {

    /**
     * getActions returns this list itself, so adding to it through the getter changes this object.
     * The single action string below is a separate field.
     */
    private List<SteWardBean> actions;
    private String action;
    private String opt;
    /**
     * The three bind_ fields are separate from scene_id, so setting one group leaves the other
     * untouched.
     */
    private int bind_scene_id;
    private String bind_scene_name;
    private int bind_default_scene_id;
    private String device_type;
    private int device_series;
    private int scene_id;
    private int dev_id;
    private String device_name;

    public int getBind_scene_id() {
        return bind_scene_id;
    }

    public void setBind_scene_id(int bind_scene_id) {
        this.bind_scene_id = bind_scene_id;
    }

    public String getBind_scene_name() {
        return bind_scene_name;
    }

    public void setBind_scene_name(String bind_scene_name) {
        this.bind_scene_name = bind_scene_name;
    }

    public int getBind_default_scene_id() {
        return bind_default_scene_id;
    }

    public void setBind_default_scene_id(int bind_default_scene_id) {
        this.bind_default_scene_id = bind_default_scene_id;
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

    public int getScene_id() {
        return scene_id;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public int getDev_id() {
        return dev_id;
    }

    public void setDev_id(int dev_id) {
        this.dev_id = dev_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public List<SteWardBean> getActions() {
        return actions;
    }

    public void setActions(List<SteWardBean> actions) {
        this.actions = actions;
    }


}
