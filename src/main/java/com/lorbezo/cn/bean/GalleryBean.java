/*
 * Carries an icon_id, a scene_id, a scene_name and a default_scene_id. All four are set through
 * the single constructor and can be changed afterwards through setters.
 */
package com.lorbezo.cn.bean;

public class GalleryBean {
    private int icon_id;
    private int scene_id;
    private String scene_name;
    private int default_scene_id;


    /**
     * Three of the four arguments are ints, so passing icon_id, scene_id and default_scene_id in
     * the wrong order compiles without warning. The order is icon_id, scene_id, scene_name,
     * default_scene_id.
     */
    public GalleryBean(int icon_id, int scene_id, String scene_name, int default_scene_id) {
        this.icon_id = icon_id;
        this.scene_id = scene_id;
        this.scene_name = scene_name;
        this.default_scene_id = default_scene_id;
    }


    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public int getScene_id() {
        return scene_id;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public int getDefault_scene_id() {
        return default_scene_id;
    }

    public void setDefault_scene_id(int default_scene_id) {
        this.default_scene_id = default_scene_id;
    }
}
