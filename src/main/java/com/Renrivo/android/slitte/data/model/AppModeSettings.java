/*
 * Holds mode settings as one mutable object: five booleans, an id, a password, a tap count and an
 * automatic-close value, each reached through a plain getter and setter with no checks or links
 * between fields.
 */
package com.Renrivo.android.slitte.data.model;

public class AppModeSettings {

    private boolean deactivateLogin;
    private boolean tappNotLeaving;
    private boolean tappFullscreen;
    private boolean deactivateLogout;
    private int tappId;
    /**
     * Stays null until setPassword is called, because the constructor leaves it unset.
     */
    private String password;
    private int tapCount;
    private int automaticClose;

    public AppModeSettings() {
        // The constructor gives these two fields explicit defaults, 5 and 0. All booleans start
        // false, tappId starts at 0 and password starts null by Java field defaults.
        tapCount = 5;
        automaticClose = 0;
    }

    public boolean isTappNotLeaving() {
        return tappNotLeaving;
    }

    public boolean isDeactivateLogin() {
        return deactivateLogin;
    }

    public int getTappId() {
        return tappId;
    }

    public boolean isTappFullscreen() {
        return tappFullscreen;
    }

    public void setTappNotLeaving(boolean tappNotLeaving) {
        this.tappNotLeaving = tappNotLeaving;
    }

    public void setDeactivateLogin(boolean deactivateLogin) {
        this.deactivateLogin = deactivateLogin;
    }

    public void setTappId(int tappId) {
        this.tappId = tappId;
    }

    public void setTappFullscreen(boolean tappFullscreen) {
        this.tappFullscreen = tappFullscreen;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTapCount() {
        return tapCount;
    }

    /**
     * Accepts any int, including zero or negative, since nothing here checks the range.
     */
    public void setTapCount(int tapCount) {
        this.tapCount = tapCount;
    }

    public int getAutomaticClose() {
        return automaticClose;
    }

    /**
     * Like setTapCount, this stores the value unchecked and overwrites the constructor's default
     * of 0.
     */
    public void setAutomaticClose(int automaticClose) {
        this.automaticClose = automaticClose;
    }

    public boolean isDeactivateLogout() {
        return deactivateLogout;
    }

    public void setDeactivateLogout(boolean deactivateLogout) {
        this.deactivateLogout = deactivateLogout;
    }

}
