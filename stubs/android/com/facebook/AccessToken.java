// Stand-in for the Facebook Android SDK (not available to this build): AccessToken. The signed-in
// user is whatever token the test or the start sets with setCurrentAccessToken; the token also
// carries the profile (name, email; either may be null) that GraphRequest.newMeRequest answers with.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    final String name;
    final String email;

    public AccessToken(String accessToken, String applicationId, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions,
                       String name, String email) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(permissions == null
                ? new HashSet<String>() : new HashSet<String>(permissions));
        this.declinedPermissions = Collections.unmodifiableSet(declinedPermissions == null
                ? new HashSet<String>() : new HashSet<String>(declinedPermissions));
        this.name = name;
        this.email = email;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
