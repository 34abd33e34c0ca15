/*
 * Reads lines of whitespace-separated key words from standard input and presses the matching
 * MainActivity views in a Robolectric activity. After each line it prints the display text and the
 * tones that line produced, as code/duration pairs. main runs the single run() test through
 * JUnitCore and turns its result into the exit code.
 */
package com.evtano.dtmftunegenerator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * Starts MainActivity in Robolectric, as Android would, and presses its keys as typed on standard
 * input. Not a test: `mvn -q test-compile exec:java` runs it (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadRunner {

	/**
	 * Each key's position matches MainActivityTest.KEYS and its tone code, so '*' is 10 and '#' is
	 * 11.
	 */
	private static final String KEYS = "0123456789*#";

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(KeypadRunner.class);
		for (Failure failure : result.getFailures()) {
			// Failures are printed here because JUnitCore only collects them.
			System.err.println(failure.getTrace());
		}
		// Robolectric's main thread and AsyncTask's pool outlive the run, so exit here.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		TextView display = (TextView) activity.findViewById(R.id.displayDial);
		View dial = activity.findViewById(R.id.buttonDial);
		View clear = activity.findViewById(R.id.buttonClear);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// Records how many tones had played before this line, so that only this line's tones
			// are printed.
			int played = ShadowToneGenerator.getPlayedTones().size();
			for (String word : line.trim().split("\\s+")) {
				int key = KEYS.indexOf(word);
				// The length check is needed because indexOf matches substrings: the word "01"
				// would otherwise find index 0 and press key 0.
				if (word.length() == 1 && key >= 0) {
					View button = activity.findViewById(MainActivityTest.KEYS[key]);
					int before = ShadowToneGenerator.getPlayedTones().size();
					// A touch-down sounds the key's tone and the click then adds the digit to the
					// display, so both are sent to act like a real press.
					button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
					// The tone starts on its own thread: wait for it, as a finger lifts and moves on.
					while (ShadowToneGenerator.getPlayedTones().size() == before) {
						Thread.sleep(10);
					}
					button.performClick();
				} else if (word.equals("clear")) {
					clear.performClick();
				} else if (word.equals("hold")) {
					// A long press on clear empties the whole display.
					clear.performLongClick();
				} else if (word.equals("dial")) {
					dial.performClick();
					// While the dialled list plays, dial stays disabled. Idling the main looper
					// lets the posted completion re-enable it. With an empty display, dial never
					// disables and the loop is skipped.
					while (!dial.isEnabled()) {
						Thread.sleep(10);
						shadowOf(Looper.getMainLooper()).idle();
					}
				} else if (!word.isEmpty()) {
					System.out.println("unknown press: " + word);
				}
			}
			StringBuilder tones = new StringBuilder();
			List<ShadowToneGenerator.Tone> all = ShadowToneGenerator.getPlayedTones();
			// all is re-read after the presses, and subList starts at played, so earlier lines'
			// tones are left out.
			for (ShadowToneGenerator.Tone tone : all.subList(played, all.size())) {
				tones.append(' ').append(tone.type()).append('/').append(tone.duration().toMillis()).append("ms");
			}
			System.out.println("display: " + display.getText() + "  tones:" + tones);
		}
		controller.stop();
	}
}
