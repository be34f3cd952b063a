// Stand-in for the analytics SDK's user object, which can't be had here: keeps the user id,
// attributes and profile that it receives, and logs each call.
package com.webengage.sdk.android;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User {

    private static final String TAG = "WebEngage.user";

    private String userId;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final Map<String, Object> profile = new HashMap<String, Object>();

    public void loggedIn(String userId) {
        Logger.d(TAG, "loggedIn: " + userId);
        this.userId = userId;
    }

    public void setAttributes(Map<String, Object> attributes) {
        Logger.d(TAG, "setAttributes: " + attributes);
        this.attributes.putAll(attributes);
    }

    public void deleteAttributes(List<String> keys) {
        Logger.d(TAG, "deleteAttributes: " + keys);
        attributes.keySet().removeAll(keys);
    }

    public void setUserProfile(UserProfile userProfile) {
        Logger.d(TAG, "setUserProfile: " + userProfile.getFields());
        profile.putAll(userProfile.getFields());
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }
}
