// Stand-in for the Facebook Audience Network ad SDK (not served): the ad an event is about.
package com.facebook.ads;

public interface Ad {
}
