/*
 * Drives KongHong the way the native side would, one call at a time, and prints what each call
 * changes. After each call it runs pending main-looper tasks, opens any activity started by class
 * name and completes each playing video. It then reports a toast, dialog or clipboard text only
 * when it differs from the last one seen, held in toast, dialog and clip. Shutdown runs the
 * lifecycle through to destroyed.
 */
package com.game.hk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zckj.bpdxm.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would, then makes the native game's calls given in -Dcalls on
 * KongHong, as JNI does, and prints each result and what shows. -Dsim sets the SIM operator code.
 * Plain "mvn test" does not run it: "mvn test -Dtest=Start -Dcalls=...".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Log output from the app prints inline with the results.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim", ""));
		// Every permission the manifest requests is granted, so calls that need one can run.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ActivityController<KongHong> controller = Robolectric.buildActivity(KongHong.class).setup();
		KongHong game = controller.get();
		System.out.println("started " + KongHong.getCurrentActivity() + ", content " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		Toast toast = null;
		AlertDialog dialog = null;
		CharSequence clip = null;
		// Calls are split on ";" and words on spaces, so no argument can hold a space or
		// semicolon, and an empty call is skipped. -Dcalls="pushMiscellaneousEvent 1 hi;gameEnd"
		// makes two calls.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split(" +");
			if (words[0].isEmpty()) {
				continue;
			}
			// Matches public methods, inherited ones too, by name and argument count only. Each
			// match is invoked, and a call that matches none prints nothing but is still checked.
			for (Method method : KongHong.class.getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
					continue;
				}
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					String word = words[i + 1];
					// int and boolean words are parsed, and others are passed as text. A
					// non-number for an int throws, and any word but true, in any case, gives
					// false.
					args[i] = types[i] == int.class ? (Object) Integer.valueOf(word) : types[i] == boolean.class ? (Object) Boolean.valueOf(word) : word;
				}
				Object result = method.invoke(game, args);
				System.out.println(call.trim() + (method.getReturnType() == void.class ? "" : " -> " + result));
			}
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent intent;
			// Drains every queued intent. One that names a class is started with it, while one
			// with only an action, such as a URL view, is just printed.
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				System.out.println("started intent: " + intent.getAction() + " " + intent.getData() + " " + intent.getComponent());
				if (intent.getComponent() != null) {
					Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup();
				}
			}
			ViewGroup content = game.findViewById(android.R.id.content);
			for (int i = 0; i < content.getChildCount(); i++) {
				if (content.getChildAt(i) instanceof VideoView) {
					VideoView video = (VideoView) content.getChildAt(i);
					System.out.println("video playing: " + shadowOf(video).getVideoPath());
					// Each video is completed at once with a null player.
					shadowOf(video).getOnCompletionListener().onCompletion(null);
					System.out.println("video completed, on screen: " + (video.getParent() != null));
				}
			}
			// Toasts are compared by identity, so a new toast with the same text still prints.
			if (ShadowToast.getLatestToast() != toast) {
				toast = ShadowToast.getLatestToast();
				View view = toast.getView();
				System.out.println("toast: " + (view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.message)).getText()));
			}
			if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
				dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			}
			if (clipboard.hasPrimaryClip() && !clipboard.getPrimaryClip().getItemAt(0).getText().equals(clip)) {
				clip = clipboard.getPrimaryClip().getItemAt(0).getText();
				System.out.println("clipboard: " + clip);
			}
			// Once the activity is finishing, this prints after every later call too.
			if (game.isFinishing()) {
				System.out.println("KongHong finishing");
			}
		}
		controller.pause().stop().destroy();
	}
}
