// Stand-in for Twitter Kit's signed-in session (a sign-in service, not served): the account's id,
// name and token.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final long id;
    private final String userName;
    private final TwitterAuthToken authToken;

    public TwitterSession(long id, String userName, TwitterAuthToken authToken) {
        this.id = id;
        this.userName = userName;
        this.authToken = authToken;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
