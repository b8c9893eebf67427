/*
 * Holds one video record read from a JSONObject, plus a local file path that is set separately,
 * and wraps checks on that file and its deletion. String fields start as "" and each string getter
 * turns a null left by a setter back into "" and stores it, so getters never return null. The two
 * sizes are byte counts, and getSize_file_string shows the main one in megabytes.
 */
package com.elvetra.libs.entry;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class VideoEntry implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable while the field layout is compatible;
     * changing it makes stored objects fail to deserialize.
     */
    private static final long serialVersionUID = 191728L;
    String id = "", name = "", local = "", description = "", category_id = "", icon = "", url = "", url_low = "", file_path = "";
    long size_file = 0, size_file_low = 0;

    public long getSize_file_low() {
        return size_file_low;
    }

    public void setSize_file_low(long size_file_low) {
        this.size_file_low = size_file_low;
    }

    public String getFile_path() {
        if (file_path == null) file_path = "";
        return file_path;
    }

    public boolean isFileExist() {
        // A null or empty path answers false at once, without touching the filesystem.
        if (file_path == null || file_path.equals("")) return false;
        File file = new File(file_path);
        return file.exists();
    }

    public void deleteFile() {
        // With no path set this does nothing; it returns nothing, so callers can check isFileExist
        // afterwards to see whether the file is gone.
        if (file_path == null || file_path.equals("")) return;
        File file = new File(file_path);
        file.delete();
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getUrl_low() {
        if (url_low == null) url_low = "";
        return url_low;
    }

    public String getUrl() {
        if (url == null) url = "";
        return url;
    }

    public void setUrl(String url) {
        // Unlike the other setters, url is normalized here rather than only in its getter.
        this.url = url == null ? "" : url;
    }

    public String getIcon() {
        if (icon == null) icon = "";
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        if (id == null) id = "";
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        if (name == null) name = "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocal() {
        if (local == null) local = "";
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getDescription() {
        if (description == null) description = "";
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory_id() {
        if (category_id == null) category_id = "";
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public long getSize_file() {
        return size_file;
    }

    public String getSize_file_string() {
        // Divides the byte count by 1048576 as a float and formats it with two decimals in the
        // default locale, so 5242880 bytes gives "5.00MB", and some locales use a comma separator.
        return String.format("%.2f", size_file / (1024f * 1024f)) + "MB";
    }

    public void setSize_file(long size_file) {
        this.size_file = size_file;
    }

    public VideoEntry(JSONObject jSon) {
        // A null object leaves every field at "" or 0.
        if (jSon == null) return;
        // optString gives "" and optLong gives 0 for missing keys, so absent fields never become
        // null; file_path is not read from the JSON and stays "" until setFile_path is called.
        id = jSon.optString("id");
        name = jSon.optString("name");
        local = jSon.optString("local");
        description = jSon.optString("description");
        category_id = jSon.optString("category_id");
        size_file = jSon.optLong("size_file");
        size_file_low = jSon.optLong("size_file_low");
        url = jSon.optString("url");
        url_low = jSon.optString("url_low");
        icon = jSon.optString("icon");
    }
}
