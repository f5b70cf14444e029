// Stand-in for Facebook Audience Network's AdError (not served here): what onError receives.
package com.facebook.ads;

public final class AdError {
}
