/*
 * Read-only holder for a location's settings. Each private field is exposed through one getter,
 * and there are no setters or constructor logic, so a fresh instance reports only the field
 * initializers until other code fills the fields. Images, the geo position and version info are
 * nested model objects; the rest are strings, flags and numeric ids.
 */
package com.Renrivo.android.chayns.api.models;

import android.support.annotation.Nullable;

public class LocationSettings {

    private String facebookId;
    private boolean chaynsProLicense;
    private Image logoImage;
    private Image titleImage;
    private Image titleBrandingImage;
    private Image splashBrandingImage;
    private Image splashImage;
    private String radioStream;
    /**
     * Fields with explicit initializers do not start from Java defaults: intercom stays enabled,
     * and the login button, Facebook connect and resource caching start switched on.
     */
    private boolean disableIntercom = false;
    private boolean allowGoogleAnalytics;
    private boolean showLoginButton = true;
    private int beaconTimestamp;
    private GeoPosition position;
    /**
     * -1 is the starting value when no distance has been supplied, which keeps it apart from a
     * real distance of 0.
     */
    private int maxCheckInDistance = -1;
    private String checkInNotice;
    private boolean skipAccountCheck;
    private boolean facebookConnect = true;
    /**
     * Kept as a boxed Boolean so it has three states: true, false, and null when no value was
     * given.
     */
    @Nullable
    private Boolean acceptTobitCard;
    private String locationPersonId;
    private boolean prePaid;
    /**
     * Both order ids start at 1 rather than 0.
     */
    private int orderTypeId = 1;
    private int orderModeId = 1;
    private String orderAddressFields;
    private String orderPickupTime;
    private int layoutMode;
    private boolean resourceCaching = true;
    private VersionInfo versionInfo;

    public String getFacebookId() {
        return facebookId;
    }

    /**
     * The getter spells "Licence" while the field spells "License"; callers must use this
     * spelling.
     */
    public boolean isChaynsProLicence() {
        return chaynsProLicense;
    }

    public Image getLogoImage() {
        return logoImage;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    public Image getTitleBrandingImage() {
        return titleBrandingImage;
    }

    public Image getSplashBrandingImage() {
        return splashBrandingImage;
    }

    public Image getSplashImage() {
        return splashImage;
    }

    public String getRadioStream() {
        return radioStream;
    }

    public boolean isDisableIntercom() {
        return disableIntercom;
    }

    public boolean isAllowGoogleAnalytics() {
        return allowGoogleAnalytics;
    }

    public boolean isShowLoginButton() {
        return showLoginButton;
    }

    public int getBeaconTimestamp() {
        return beaconTimestamp;
    }

    public GeoPosition getPosition() {
        return position;
    }

    public int getMaxCheckInDistance() {
        return maxCheckInDistance;
    }

    public String getCheckInNotice() {
        return checkInNotice;
    }

    public boolean isSkipAccountCheck() {
        return skipAccountCheck;
    }

    public boolean isFacebookConnect() {
        return facebookConnect;
    }

    /**
     * May return null, and auto-unboxing that into a boolean throws NullPointerException, so
     * callers must check for null first.
     */
    @Nullable
    public Boolean isAcceptTobitCard() {
        return acceptTobitCard;
    }

    public String getLocationPersonId() {
        return locationPersonId;
    }

    public boolean isPrePaid() {
        return prePaid;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public int getOrderModeId() {
        return orderModeId;
    }

    public String getOrderAddressFields() {
        return orderAddressFields;
    }

    public String getOrderPickupTime() {
        return orderPickupTime;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public boolean isResourceCaching() {
        return resourceCaching;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
