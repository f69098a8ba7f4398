package channel;

/**
 * Hands payment results to the game; the native methods are in the cocos2dcpp library, which
 * KongHong loads.
 */
public class Pay {

	/**
	 * Amount of the payment in progress, in RMB.
	 */
	public static int curPayRmb = 0;

	public static native void paymentSuccess(int rmb, String message);
	public static native void paymentFailed(int rmb, String message);
}
