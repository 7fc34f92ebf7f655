package com.brilezo.lib.models;

/**
 * An app of the app-list server, as Gson reads it.
 */
public class Application {

    private String appName;
    private String icon;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
