/*
 * Holds a user's UAC groups; the getter returns the stored list itself.
 */
package com.Renrivo.android.chayns.api.models;

import java.util.ArrayList;

public class User {

    private ArrayList<UACGroup> uacGroups;

    public ArrayList<UACGroup> getUacGroups() {
        return uacGroups;
    }

}
