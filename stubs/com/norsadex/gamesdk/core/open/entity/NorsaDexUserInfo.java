// Stand-in for NorsaDex's logged-in user.
package com.norsadex.gamesdk.core.open.entity;

public class NorsaDexUserInfo {

    private final String userId;
    private final String userName;
    private final String token;

    public NorsaDexUserInfo(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
