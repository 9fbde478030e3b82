package com.google.ads;

/** Stand-in for the ad service's request: no ad is fetched, so its test devices go nowhere. */
public class AdRequest {
	public AdRequest addTestDevice(String deviceId) {
		return this;
	}
}
