/*
 * Robolectric tests that start KongHong with a chosen SIM operator code, make the calls the native
 * game makes, and check what each call leaves behind: views, started intents, the clipboard,
 * toasts, log lines, dialogs, posted HTTP bodies and System.out text. printed and lastLog read
 * that output back, and click answers the newest dialog. Static fields such as Pay.curPayRmb and
 * Channel.opAndGame are set by hand and outlive each activity.
 */
package com.game.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import channel.Channel;
import channel.Pay;

import com.linktech.linksmspayment.utiltools.ResourceTool;
import com.sun.net.httpserver.HttpServer;
import com.welvelia.paokudamaoxian.KongHongApplication;
import com.welvelia.paokudamaoxian.wxapi.WXEntryActivity;
import com.zckj.bpdxm.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import skt.tools.PhoneUtils;

@RunWith(RobolectricTestRunner.class)
public class KongHongTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The SIM code is set before the activity is created, so start-up reads it. An empty code
	 * matches none of PhoneUtils' lists and gives no operator.
	 */
	private KongHong launch(String sim) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(sim);
		return Robolectric.buildActivity(KongHong.class).setup().get();
	}

	/** What the native stand-in prints while the action runs. */
	private static String printed(Runnable action) {
		// System.out is put back in finally even if the action throws. Autoflush makes each
		// println reach the buffer at once.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	private static String lastLog(String tag) {
		// With no entry for the tag the index is -1, and get throws.
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	@Test
	public void launchShowsEngineView() {
		ActivityController<KongHong> controller = Robolectric.buildActivity(KongHong.class).setup();
		KongHong game = controller.get();
		assertTrue(app instanceof KongHongApplication);
		assertSame(game, KongHong.getCurrentActivity());
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		controller.pause().stop().destroy();
		assertTrue(game.isDestroyed());
	}

	@Test
	public void deviceStringGivesValueOrNull() throws Exception {
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		KongHong game = launch("");
		assertEquals("1.0", game.getDeviceString(7));
		// Type 1 must give the four-letter text "null", not a null reference.
		assertEquals("null", game.getDeviceString(1));
	}

	@Test
	public void openUrlStartsView() {
		launch("").openUrl("http://127.0.0.1/x");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1/x", intent.getDataString());
	}

	@Test
	public void copyToClipboard() {
		launch("").copyToClipboard("hello");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void miscellaneousEventsByType() {
		KongHong game = launch("");
		// Type 1 shows a toast whose custom view holds the text. Type 10 logs a fixed event
		// whatever the text, and type 3 does neither.
		game.pushMiscellaneousEvent(1, "hi");
		assertEquals("hi", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText());
		game.pushMiscellaneousEvent(10, "debug");
		assertEquals("event BugParkour_StartEvent", lastLog("MobileAgent"));
		game.pushMiscellaneousEvent(3, "other");
		// One toast and one event after three calls prove that type 3 added nothing and type 10
		// added no toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, ShadowLog.getLogsForTag("MobileAgent").size());
	}

	@Test
	public void selfOperatorFromSim() {
		assertEquals("CHINA_TELECOM", launch("46003").getSelfOperatorInt());
		assertEquals("", launch("").getSelfOperatorInt());
	}

	@Test
	public void operatorCodes() {
		// Row i holds the codes of the constant with ordinal i, so reordering OperatorName breaks
		// this table. Each code is set without relaunching and serves as the failure message.
		String[][] codes = { { "46000", "46002", "46004", "46007", "46008" }, { "46001", "46006", "46009" }, { "46003", "46005", "46011" } };
		for (PhoneUtils.OperatorName name : PhoneUtils.OperatorName.values()) {
			for (String code : codes[name.ordinal()]) {
				shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(code);
				assertEquals(code, name, PhoneUtils.getOperatorName(app));
			}
		}
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46010");
		// 46010 is in no list, so the default branch must give null.
		assertNull(PhoneUtils.getOperatorName(app));
	}

	@Test
	public void launchRecordReachesLogServer() throws Exception {
		BlockingQueue<String> records = new ArrayBlockingQueue<>(4);
		// Port 0 lets the system pick a free port. The reply is 200 with length -1, meaning no
		// body.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/fishLog/newLog", exchange -> {
			records.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String url = System.getProperty("statistics.url");
		// statistics.url overrides the URL handed to StatisticsLog.init, so the launch record is
		// sent here instead.
		System.setProperty("statistics.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/fishLog/newLog");
		try {
			launch("");
			// The whole file trimmed equals a first-line read only for a one-line file, and the
			// check holds only while URLEncoder leaves the ID unchanged: an ID abc posts
			// channelId=abc&version=1.0. poll waits because the post runs on its own thread.
			String channelId = new String(Files.readAllBytes(Paths.get("src/main/assets/channel.txt")), "UTF-8").trim();
			assertEquals("channelId=" + channelId + "&version=1.0", records.poll(10, TimeUnit.SECONDS));
		} finally {
			System.setProperty("statistics.url", url);
			server.stop(0);
		}
	}

	@Test
	public void videoPlaysAndCallsBack() {
		KongHong game = launch("");
		ViewGroup content = game.findViewById(android.R.id.content);
		for (boolean beCall : new boolean[] { true, false }) {
			game.playVideo("/tmp/intro.mp4", beCall);
			VideoView video = (VideoView) content.getChildAt(1);
			assertEquals("/tmp/intro.mp4", shadowOf(video).getVideoPath());
			// Completion is fired by hand with a null MediaPlayer, which onCompletion does not
			// use.
			String printed = printed(() -> shadowOf(video).getOnCompletionListener().onCompletion(null));
			assertEquals(beCall, printed.contains("native videoCallback()"));
			// onCompletion removes the video, so on the next pass the new video is again found at
			// index 1.
			assertEquals(1, content.getChildCount());
		}
	}

	@Test
	public void shareSendsAppDataToWeChat() throws Exception {
		File image = File.createTempFile("share", ".png");
		image.deleteOnExit();
		// A black 1280x720 PNG. The expected 150x84 thumbnail is this image scaled to width 150
		// with its ratio kept: 720 × 150 / 1280 = 84.375, shown as 84.
		ImageIO.write(new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB), "png", image);
		KongHong game = launch("");
		for (int type = 0; type < 2; type++) {
			game.doShare(type, 120, image.getPath());
			// WXEntryActivity is built with the intent the share started, and the WeChat line read
			// next should come from that step.
			Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
			String sent = lastLog("WeChat");
			assertTrue(sent, sent.startsWith("scene " + type + ", transaction appdata"));
			assertTrue(sent, sent.contains("获得120分") && sent.endsWith("thumbnail 150x84"));
		}
		game.doShare(0, 120, image.getPath() + ".missing");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void weChatAnswerShowsToast() {
		// 0, -1 and -2 are ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED. 7 is none of them, so it
		// checks the toast for any other answer.
		int[] codes = { 0, -1, -2, 7 };
		String[] toasts = { "发送成功", "发送取消", "发送被拒绝", "发送返回" };
		for (int i = 0; i < codes.length; i++) {
			Intent answer = new Intent(app, WXEntryActivity.class).putExtra("errCode", codes[i]);
			Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * The title tells the CheckTool dialog from the And-Game one. Idling the main looper runs
	 * tasks the click posted before the caller asserts.
	 */
	private static void click(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void gameEndExitPaths() {
		KongHong game = launch("");
		// With no known operator and opAndGame false, gameEnd finishes with no dialog.
		game.gameEnd();
		assertTrue(game.isFinishing());

		// 46003 is a telecom code, which routes gameEnd through CheckTool.
		game = launch("46003");
		game.gameEnd();
		click("CheckTool", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!game.isFinishing());
		game.gameEnd();
		click("CheckTool", AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());

		game = launch("");
		// This is set after launch, so the static switch, not the start-up value, picks the
		// And-Game dialog.
		Channel.opAndGame = true;
		game.gameEnd();
		click("And-Game", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertTrue(!game.isFinishing());
	}

	@Test
	public void paymentResultReachesGame() {
		KongHong game = launch("");
		Pay.curPayRmb = 6;
		// resultCode 0 still gives success, so the outcome is read from the result extra: 0
		// succeeds and 1 fails.
		String printed = printed(() -> game.onActivityResult(ResourceTool.SDK_DATA_REQ, 0, new Intent().putExtra("result", 0)));
		assertEquals("native paymentSuccess(6, )", printed.trim());
		assertEquals(0, Pay.curPayRmb);
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		// Set again because the success path zeroed it.
		Pay.curPayRmb = 6;
		printed = printed(() -> game.onActivityResult(ResourceTool.SDK_DATA_REQ, 0, new Intent().putExtra("result", 1)));
		assertTrue(printed, printed.startsWith("native paymentFailed(6, Intent"));
		assertEquals("failed", ShadowToast.getTextOfLatestToast());
	}
}
