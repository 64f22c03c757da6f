package com.torsatra.shudaxia.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app: its name and icon.
 */
public class AppInfo {
    private final String name;
    private final Drawable drawable;

    public AppInfo(String name, Drawable drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
