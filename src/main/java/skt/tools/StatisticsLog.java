package skt.tools;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts one launch record (channel ID and version name) to the log server. The system property
 * statistics.url, where set, replaces the given URL.
 */
public class StatisticsLog {

	private static final String TAG = "StatisticsLog";

	public static void init(Context context, String url, final String channelId) {
		final String target = System.getProperty("statistics.url", url);
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			version = "";
		}
		final String versionName = version;
		// The post runs on its own thread; a failure is only logged and never reaches the game.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] record = ("channelId=" + URLEncoder.encode(channelId, "UTF-8")
							+ "&version=" + URLEncoder.encode(versionName, "UTF-8")).getBytes("UTF-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream output = connection.getOutputStream();
					output.write(record);
					output.close();
					Log.d(TAG, "launch record sent: " + connection.getResponseCode());
					connection.disconnect();
				} catch (Exception e) {
					Log.e(TAG, "launch record not sent to " + target, e);
				}
			}
		}).start();
	}
}
