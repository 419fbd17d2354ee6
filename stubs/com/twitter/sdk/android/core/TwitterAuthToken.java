// Stand-in for Twitter Kit's OAuth token (a sign-in service, not served).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
}
