/*
 * Read-only model of one menu entry, covering display, RSS, authentication and caching settings,
 * exposed through getters only. The tapps list holds child entries of the same type, so entries
 * can form a tree.
 */
package com.Renrivo.android.chayns.api.models;

import java.util.ArrayList;

public class Tapp {

    private int id;
    private int type;
    private boolean showOnlyInAdminMode;
    private int sortId;
    private String internalName;
    private String url;
    private String icon;
    private String showName;
    private String title;
    private String subTitle;
    private Image tappImage;
    private int rssDisplayType;
    /**
     * Date display, the authentication header and resource caching start enabled; every other flag
     * starts false and every number starts at 0.
     */
    private boolean showRssDate = true;
    private boolean exclusiveView;
    private boolean postTobitAccessToken;
    private boolean sendAuthenticationHeader = true;
    private ArrayList<Integer> uacGroupIds;
    private boolean requiresLogin;
    private boolean resourceCaching = true;
    private ArrayList<Tapp> tapps;
    private boolean initiallyOpened;
    private boolean hideFromMenu;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isShowOnlyInAdminMode() {
        return showOnlyInAdminMode;
    }

    public int getSortId() {
        return sortId;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getShowName() {
        return showName;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Image getTappImage() {
        return tappImage;
    }

    public int getRssDisplayType() {
        return rssDisplayType;
    }

    public boolean isShowRssDate() {
        return showRssDate;
    }

    public boolean isExclusiveView() {
        return exclusiveView;
    }

    public boolean isPostTobitAccessToken() {
        return postTobitAccessToken;
    }

    public boolean isSendAuthenticationHeader() {
        return sendAuthenticationHeader;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen by this
     * entry; it is null if never assigned.
     */
    public ArrayList<Integer> getUacGroupIds() {
        return uacGroupIds;
    }

    public boolean isRequiresLogin() {
        return requiresLogin;
    }

    public boolean isResourceCaching() {
        return resourceCaching;
    }

    /**
     * Child entries; each is a full Tapp that can hold its own tapps, and, as with the group ids,
     * the live list is returned.
     */
    public ArrayList<Tapp> getTapps() {
        return tapps;
    }

    public boolean isInitiallyOpened() {
        return initiallyOpened;
    }

    public boolean isHideFromMenu() {
        return hideFromMenu;
    }

    /**
     * Six constants with ordinals 0 (UNKNOWN) through 5 (ALBUM); the class stores type as a plain
     * int and never converts it to this enum.
     */
    public enum TAPP_TYPE {
        UNKNOWN, GROUP, ADMIN_GROUP, RSS, URL, ALBUM
    }
}
