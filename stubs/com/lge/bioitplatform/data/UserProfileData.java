/*
 * Stand-in for the health platform's user profile answer (a device service, not here): result is 0
 * when no user profile is set.
 */
package com.lge.bioitplatform.data;

public class UserProfileData {

    public final int result;

    public UserProfileData(int result) {
        this.result = result;
    }
}
