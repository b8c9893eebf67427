/*
 * Serializable record for one advertised app: its name, package, icon path, banner, descriptions,
 * a popup count and whether its description is collapsed. AdItemView reads it to fill a list row
 * and flips the collapse flag when the arrow is tapped.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

public class AdEntry implements Serializable {

    /**
     * A fixed value, so serialized copies stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 19182L;

    String appname = "";
    String pack = "";
    String icon = "";
    String banner = "";
    String des = "";
    String short_des = "";
    int num_popup = 0;
    boolean isColapse = false;

    /**
     * A null banner is turned into an empty string and stored, so this getter never returns null.
     */
    public String getBanner() {
        if (banner == null) {
            banner = "";
        }
        return banner;
    }

    public void setBanner(String banner) {
        if (banner == null) {
            banner = "";
        }
        this.banner = banner;
    }


    public String getShort_des() {
        return short_des;
    }

    public void setShort_des(String short_des) {
        if (short_des == null) {
            short_des = "";
        }
        this.short_des = short_des;
    }

    public boolean isColapse() {
        return isColapse;
    }

    public void setColapse(boolean isColapse) {
        this.isColapse = isColapse;
    }

    public int getNum_popup() {
        return num_popup;
    }

    public void setNum_popup(int num_popup) {
        this.num_popup = num_popup;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        if (des == null) {
            des = "";
        }
        this.des = des;
    }

    public String getAppname() {
        return appname;
    }

    /**
     * setAppname, setPack and setIcon store a null argument unchanged, unlike the description and
     * banner setters.
     */
    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
