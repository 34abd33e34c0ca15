/*
 * Robolectric tests of MainActivity's keypad: touching a key sounds its tone, clicking keys builds
 * the display, clear removes one digit or, on a long press, all of them, and dial plays the list.
 * AsyncTask work is routed into a paused executor so the dial() helper can check the keys while
 * playback is pending and then run it to completion.
 */
package com.evtano.dtmftunegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Key ids, each at the index of its tone code; KeypadRunner presses them too. */
	static final int[] KEYS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3,
			R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9,
			R.id.buttonTimes, R.id.buttonSharp };

	private MainActivity activity;
	private TextView display;
	/**
	 * Tasks queue here and run only on runAll, which keeps the dial playback pending long enough
	 * for its disabled state to be checked.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void launch() {
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		display = (TextView) activity.findViewById(R.id.displayDial);
	}

	private void click(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	/** Clicks Dial, checks whether every key is enabled while the list plays, and returns its tones. */
	private List<Integer> dial(boolean enabledWhilePlaying) {
		click(R.id.buttonDial);
		int[] rows = { R.id.linearLayoutR1, R.id.linearLayoutR2, R.id.linearLayoutR3,
				R.id.linearLayoutR4, R.id.linearLayoutR5 };
		List<View> keys = new ArrayList<View>();
		for (int row : rows) {
			ViewGroup layout = (ViewGroup) activity.findViewById(row);
			for (int i = 0; i < layout.getChildCount(); i++) {
				keys.add(layout.getChildAt(i));
			}
		}
		// The five rows hold 14 views, and every one of them must match the expected enabled
		// state.
		assertEquals(14, keys.size());
		for (View key : keys) {
			assertEquals(enabledWhilePlaying, key.isEnabled());
		}
		executor.runAll();
		// runAll only runs the background work; idling the main looper runs the completion that
		// re-enables the keys.
		shadowOf(Looper.getMainLooper()).idle();
		for (View key : keys) {
			assertTrue(key.isEnabled());
		}
		List<Integer> tones = new ArrayList<Integer>();
		for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
			// Dialled tones last 150 ms each, whereas a single touched key sounds for 200 ms.
			assertEquals(150, tone.duration().toMillis());
			tones.add(tone.type());
		}
		// Since the touch test is separate, every tone recorded in this test came from the dial.
		return tones;
	}

	@Test
	public void launchShowsEmptyDisplay() {
		assertEquals("", display.getText());
	}

	@Test
	public void keyTouchSoundsItsTone() throws InterruptedException {
		for (int code = 0; code < KEYS.length; code++) {
			activity.findViewById(KEYS[code])
					.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			// play() starts its tone on a thread of its own.
			for (int wait = 0; wait < 100 && ShadowToneGenerator.getPlayedTones().size() == code; wait++) {
				Thread.sleep(10);
			}
			ShadowToneGenerator.Tone tone = ShadowToneGenerator.getPlayedTones().get(code);
			assertEquals(code, tone.type());
			assertEquals(200, tone.duration().toMillis());
		}
		// Touching keys only sounds tones and never adds digits to the display.
		assertEquals("", display.getText());
	}

	@Test
	public void clickedKeysAreDialledInOrder() {
		click(KEYS);
		assertEquals("0123456789*#", display.getText());
		assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), dial(false));
	}

	@Test
	public void dialWithNothingEnteredPlaysNothing() {
		// With nothing entered, dial leaves every key enabled and plays no tone.
		assertEquals(List.of(), dial(true));
	}

	@Test
	public void clearRemovesLastKeyAndIgnoresEmptyDisplay() {
		// The first clear acts on an empty display and does nothing; then 2 is added and cleared,
		// which leaves "".
		click(R.id.buttonClear, R.id.button2, R.id.buttonClear);
		assertEquals("", display.getText());
		click(R.id.button1, R.id.buttonSharp, R.id.buttonClear);
		assertEquals("1", display.getText());
		// After 1 and # are entered and # is cleared, only tone 1 is dialled.
		assertEquals(List.of(1), dial(false));
	}

	@Test
	public void longPressOnClearEmptiesAll() {
		click(R.id.button1, R.id.button2);
		// performLongClick returns true only if a long-click listener consumed the press.
		assertTrue(activity.findViewById(R.id.buttonClear).performLongClick());
		assertEquals("", display.getText());
		assertEquals(List.of(), dial(true));
	}
}
