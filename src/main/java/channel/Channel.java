package channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import skt.tools.PhoneUtils;

/**
 * The channel's switches and the SIM's operator, set once by init when the game starts.
 */
public class Channel {

	private static Channel instance = null;
	/**
	 * Null when the SIM's operator is not known.
	 */
	public static PhoneUtils.OperatorName curOperator = null;
	public static boolean opAndGame = false;
	public static boolean openTelecom = false;

	public static synchronized Channel getInstance() {
		if (null == instance) {
			instance = new Channel();
		}
		return instance;
	}

	/**
	 * Only the 1st switch (And-Game exit dialog) and the 4th (telecom exit dialog) are used.
	 */
	public void init(Activity activity, boolean andGame, boolean second, boolean third, boolean telecom, boolean fifth) {
		curOperator = PhoneUtils.getOperatorName(activity);
		opAndGame = andGame;
		openTelecom = telecom;
	}

	/**
	 * The channel ID is the first line of assets/channel.txt; empty when it cannot be read.
	 */
	public static String LoadMMSonChannelID(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("channel.txt"), "UTF-8"));
			String line = reader.readLine();
			reader.close();
			return null == line ? "" : line.trim();
		} catch (Exception e) {
			Log.e("Channel", "channel ID not read", e);
			return "";
		}
	}
}
