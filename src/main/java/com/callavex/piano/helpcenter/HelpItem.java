/*
 * Plain record for one help-center entry, filled by Gson from the JSON keys description, url and
 * emailSubject.
 */
package com.callavex.piano.helpcenter;

import com.google.gson.annotations.SerializedName;

/**
 * Help Center data record class
 */
public class HelpItem {

    @SerializedName("description")
    String description;

    @SerializedName("url")
    String url;

    @SerializedName("emailSubject")
    String emailSubject;

    public HelpItem(String description, String url, String emailSubject) {
        super();
        this.description = description;
        this.url = url;
        this.emailSubject = emailSubject;
    }

    public String getDescription() {
        return description;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return this.getDescription();
    }
}
