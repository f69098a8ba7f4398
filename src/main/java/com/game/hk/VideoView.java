package com.game.hk;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;

/**
 * Plays a video full-screen over the game view and removes itself when it completes.
 */
public class VideoView extends android.widget.VideoView implements MediaPlayer.OnCompletionListener {

	private final boolean beCall;

	private VideoView(Activity activity, boolean beCall) {
		super(activity);
		this.beCall = beCall;
	}

	/**
	 * name is the video's path; where beCall is true, completion is reported to the game through
	 * videoCallback.
	 */
	public static void create(Activity activity, String name, boolean beCall) {
		VideoView view = new VideoView(activity, beCall);
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setOnCompletionListener(view);
		view.setVideoPath(name);
		view.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		((ViewGroup) getParent()).removeView(this);
		if (beCall) {
			KongHong.myMainActivity.videoCallback();
		}
	}
}
