/*
 * Carries an outgoing chat item in the same DisplayableItem list as received ones. It has no
 * constructor that takes values, so every field is filled through a setter. Getters exist for the
 * owner's display name, the description, the content type, the file, the progress flag and the
 * call to action. The owner id, avatar, ad fields, time, location and link can be set but have no
 * getter here.
 */
package com.evdabex.messaging;

import com.evdabex.shared.models.DisplayableItem;

/**
 * A message the user is sending, shown in the chat until the server confirms it.
 */
public class T_Chat_SendMessage_Holding implements DisplayableItem {

    private String ownerDisplayName;
    private String ownerId;
    private String ownerAvatar;
    private String description;
    /**
     * Content type and file are separate plain strings, and nothing checks that they agree.
     */
    private String contenttype;
    private String file;
    /**
     * False until set, and read back through isProgressBar.
     */
    private boolean progressBar;
    private String calltoaction;
    private String adid;
    private String campaigntype;
    private String time;
    private String location;
    private String link;
    /**
     * Held as a string, not a boolean, so whatever value the caller sets is kept exactly as given.
     */
    private String isAd;

    public String getOwnerDisplayName() {
        return ownerDisplayName;
    }

    public String getDescription() {
        return description;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getFile() {
        return file;
    }

    public boolean isProgressBar() {
        return progressBar;
    }

    public String getCalltoaction() {
        return calltoaction;
    }

    public void setOwnerDisplayName(String ownerDisplayName) {
        this.ownerDisplayName = ownerDisplayName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setProgressBar(boolean progressBar) {
        this.progressBar = progressBar;
    }

    public void setCalltoaction(String calltoaction) {
        this.calltoaction = calltoaction;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setCampaigntype(String campaigntype) {
        this.campaigntype = campaigntype;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }
}
