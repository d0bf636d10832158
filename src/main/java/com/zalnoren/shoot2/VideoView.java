/*
 * Plays a clip from an asset file descriptor on this view's own surface. setVideo only stores the
 * descriptor; playback starts when the surface is created, where a new MediaPlayer is prepared and
 * started on the holder. When the clip ends the player is released and the finish listener is
 * told. If no descriptor was set, or preparing fails, nothing plays and the listener is not
 * called.
 */
package com.zalnoren.shoot2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

	public interface OnFinishListener {
		void onVideoFinish();
	}

	private OnFinishListener listener;
	private AssetFileDescriptor afd;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * Only surfaceCreated reads afd, so the descriptor must be set before the surface exists to be
	 * played.
	 */
	public void setVideo(AssetFileDescriptor afd, int state) {
		this.afd = afd;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (afd == null) {
			return;
		}
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.setDisplay(holder);
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			player.release();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
		// The listener is called without a null check, so it must be set before the clip ends.
		listener.onVideoFinish();
	}
}
