/*
 * Runs the app end to end under Robolectric and supplies the helpers the other tests share. main
 * runs the play test through JUnit, which launches the splash activity, advances the clock to
 * follow it to the game, then reads commands from standard input until it ends. Each command calls
 * the game's static entry points, moves the main looper's clock with pass, and prints the result
 * values before and after, so the output shows how they change over time.
 */
package com.zalnoren.shoot2;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity as a
 * phone would, follows it to the game activity, then plays the native game's part from typed
 * lines: "video NAME" and "buy N".
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	/** The length the host gives every clip: Robolectric's media player plays no real file. */
	static final int CLIP_MS = 2000;

	public static void main(String[] args) {
		// Turns off Robolectric's preinstrumented Android jars; it must be set before JUnit starts
		// the runner.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exits with 0 only when every test passed, 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class is resolved by name, so the intent must name an explicit component; asSubclass
		// throws if the class is not an Activity.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	static Activity launcher() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// Uses the package manager's launch intent, the one a home screen would fire.
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The host's compositor: makes the video view's surface, which starts the clip. */
	static void createSurface(H7N9 game) {
		// Every media source reports a 2000 ms duration with no prepare delay, so completion fires
		// once pass(CLIP_MS) runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		SurfaceHolder holder = game.videoView.getHolder();
		// The fake holder never makes a surface itself, so each registered callback is called by
		// hand; VideoView registered itself in its constructor.
		for (SurfaceHolder.Callback callback : shadowOf(game.videoView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	static void pass(long millis) {
		// Runs every main-looper task falling due within the given time, delayed ones included;
		// pass(0) runs only tasks already due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static boolean dialogShows() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// False both when no dialog was ever made and when the latest one is no longer showing.
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void play() throws Exception {
		Activity splash = launcher();
		ImageView picture = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println(splash.getLocalClassName() + " shows @drawable/"
				+ splash.getResources().getResourceEntryName(shadowOf(picture.getDrawable()).getCreatedFromResId()));
		// Three seconds lets the splash's delayed start of the game run.
		pass(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("3 s later: " + next.getComponent().getShortClassName() + " started, splash finishing: " + splash.isFinishing());
		// Robolectric only records the started intent, so the game activity is launched from it
		// here.
		H7N9 game = (H7N9) launch(next);
		pass(1000);
		System.out.println(game.getLocalClassName() + " runs and shows: " + ShadowToast.getTextOfLatestToast());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			// Splitting on runs of spaces accepts extra spacing between the two words.
			String[] words = line.trim().split(" +");
			if (words.length == 2 && words[0].equals("video")) {
				H7N9.playVideo(words[1]);
				VideoView view = game.videoView;
				createSurface(game);
				System.out.println("playing: VideoFinishNow() = " + H7N9.VideoFinishNow());
				pass(CLIP_MS);
				System.out.println(CLIP_MS + " ms later: VideoFinishNow() = " + H7N9.VideoFinishNow()
						+ ", video on screen: " + (view.getParent() != null));
			} else if (words.length == 2 && words[0].equals("buy") && words[1].matches("\\d+")) {
				((H7N9) H7N9.getInstance()).buyStoneSend(Integer.parseInt(words[1]));
				// Runs only the work already due, so the dialog is seen before the stub's
				// one-second answer.
				pass(0);
				System.out.println("progress dialog shows: " + dialogShows() + ", buyOverValue() = " + H7N9.buyOverValue());
				// One second lets the stub's delayed billing answer arrive.
				pass(1000);
				System.out.println("answered: buyOverValue() = " + H7N9.buyOverValue() + ", progress dialog shows: " + dialogShows());
			} else {
				System.out.println("usage: video NAME | buy N (1..8)");
			}
		}
	}
}
