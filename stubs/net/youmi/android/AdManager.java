// Stand-in for the Youmi ad SDK's AdManager (an ad service, not rebuilt here): init does no work.
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int requestInterval, boolean testMode, String version) {
	}
}
