// Stand-in for the Facebook SDK's AccessToken: the signed-in account (its Graph /me fields) and the
// permissions granted at login.
package com.facebook;

import java.util.Map;
import java.util.Set;

public class AccessToken {

    private static AccessToken current;

    private final Map<String, String> me;
    private final Set<String> permissions;

    public AccessToken(Map<String, String> me, Set<String> permissions) {
        this.me = me;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    Map<String, String> getMe() {
        return me;
    }
}
