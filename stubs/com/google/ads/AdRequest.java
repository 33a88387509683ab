// Stand-in for the ad SDK's request: no ad service is rebuilt here; see README.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
