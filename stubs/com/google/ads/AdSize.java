// Stand-in for the ad SDK's banner sizes: no ad service is rebuilt here; see README.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
