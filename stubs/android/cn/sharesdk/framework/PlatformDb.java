/*
 * Stand-in for ShareSDK's PlatformDb (not served by any registry here): the user data a platform
 * keeps after authorisation. Nothing fills it by itself: a caller puts the user in.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    public static final String USER_ID = "userID";
    public static final String USER_NAME = "nickname";
    public static final String USER_ICON = "icon";
    public static final String TOKEN = "token";

    private final HashMap<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void removeAccount() {
        values.remove(TOKEN);
    }

    public String getUserId() {
        return get(USER_ID);
    }

    public String getUserName() {
        return get(USER_NAME);
    }

    public String getUserIcon() {
        return get(USER_ICON);
    }
}
