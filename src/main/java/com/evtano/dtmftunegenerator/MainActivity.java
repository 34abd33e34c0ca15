/*
 * Drives a phone-style dial pad that sounds and records DTMF tones. Touching a digit, star or
 * pound key plays its tone at once through SimpleDTMF.play. The click that follows appends the
 * key's character to displayDial and its tone code to the SimpleDTMF queue. Clear removes the last
 * key, a long press on Clear empties both, and Dial plays the whole queue through AsyncPlayer with
 * the keypad disabled. Each edit changes the display text and the queue together, one character
 * per code.
 */
package com.evtano.dtmftunegenerator;

import Sound.SimpleDTMF;

import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends BaseActivity implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Holds the dialled tone codes in the same order as the characters shown in displayDial.
	 */
	private SimpleDTMF simpleDTMF;

	// Display
	private TextView displayDial;

	// Button Dial
	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;

	private Button btnSharp;
	private Button btnTimes;

	private Button btnClear;
	private Button btnDial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_main);

		simpleDTMF = new SimpleDTMF();

		// Must follow setContentView, since bindButtonAction looks up its views in that layout.
		bindButtonAction();
	}

	
	@Override
	public void onStart() {
		super.onStart();
		
		// Starts analytics tracking for this screen; onStop ends it.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	 public void onStop() {
	   super.onStop();
	   EasyTracker.getInstance(this).activityStop(this);
	  }
	

	private void bindButtonAction() {

		displayDial = (TextView) findViewById(R.id.displayDial);

		btn0 = (Button) findViewById(R.id.button0);
		btn1 = (Button) findViewById(R.id.button1);
		btn2 = (Button) findViewById(R.id.button2);
		btn3 = (Button) findViewById(R.id.button3);
		btn4 = (Button) findViewById(R.id.button4);
		btn5 = (Button) findViewById(R.id.button5);
		btn6 = (Button) findViewById(R.id.button6);
		btn7 = (Button) findViewById(R.id.button7);
		btn8 = (Button) findViewById(R.id.button8);
		btn9 = (Button) findViewById(R.id.button9);

		btnSharp = (Button) findViewById(R.id.buttonSharp);
		btnTimes = (Button) findViewById(R.id.buttonTimes);
		btnClear = (Button) findViewById(R.id.buttonClear);
		btnDial = (Button) findViewById(R.id.buttonDial);

		// Digit, star and pound keys get both listeners: touch sounds the tone on press and click
		// records it. Clear also takes a long click, while Dial takes only a click.
		btn0.setOnClickListener(this);
		btn0.setOnTouchListener(this);
		btn1.setOnClickListener(this);
		btn1.setOnTouchListener(this);
		btn2.setOnClickListener(this);
		btn2.setOnTouchListener(this);
		btn3.setOnClickListener(this);
		btn3.setOnTouchListener(this);
		btn4.setOnClickListener(this);
		btn4.setOnTouchListener(this);
		btn5.setOnClickListener(this);
		btn5.setOnTouchListener(this);
		btn6.setOnClickListener(this);
		btn6.setOnTouchListener(this);
		btn7.setOnClickListener(this);
		btn7.setOnTouchListener(this);
		btn8.setOnClickListener(this);
		btn8.setOnTouchListener(this);
		btn9.setOnClickListener(this);
		btn9.setOnTouchListener(this);

		btnSharp.setOnClickListener(this);
		btnSharp.setOnTouchListener(this);
		btnTimes.setOnClickListener(this);
		btnTimes.setOnTouchListener(this);
		btnClear.setOnClickListener(this);
		btnClear.setOnLongClickListener(this);
		btnDial.setOnClickListener(this);

	}

	/**
	 * Sets the enabled state of every child view in the five row layouts. AsyncPlayer calls it
	 * from onPreExecute and onPostExecute, which Android runs on the UI thread.
	 */
	private void setUIEnabled(boolean enabled) {
		final LinearLayout l1 = (LinearLayout) findViewById(R.id.linearLayoutR1);
		final LinearLayout l2 = (LinearLayout) findViewById(R.id.linearLayoutR2);
		final LinearLayout l3 = (LinearLayout) findViewById(R.id.linearLayoutR3);
		final LinearLayout l4 = (LinearLayout) findViewById(R.id.linearLayoutR4);
		final LinearLayout l5 = (LinearLayout) findViewById(R.id.linearLayoutR5);

		for (int i = 0; i < l1.getChildCount(); i++) {
			View view = l1.getChildAt(i);
			view.setEnabled(enabled);
		}

		for (int i = 0; i < l2.getChildCount(); i++) {
			View view = l2.getChildAt(i);
			view.setEnabled(enabled);
		}

		for (int i = 0; i < l3.getChildCount(); i++) {
			View view = l3.getChildAt(i);
			view.setEnabled(enabled);
		}

		for (int i = 0; i < l4.getChildCount(); i++) {
			View view = l4.getChildAt(i);
			view.setEnabled(enabled);
		}

		for (int i = 0; i < l5.getChildCount(); i++) {
			View view = l5.getChildAt(i);
			view.setEnabled(enabled);
		}

	}

	// Playing
	private class AsyncPlayer extends AsyncTask<Void, Void, Void> {
		/**
		 * The keypad is disabled before playback and re-enabled after it, so the user cannot edit
		 * the queue while it plays.
		 */
		@Override
		protected void onPreExecute() {
			setUIEnabled(false);
		}

		/**
		 * playList blocks for about 200 ms per queued code, so it runs here on a worker thread
		 * rather than on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			simpleDTMF.playList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setUIEnabled(true);
		}
	}


	@Override
	public void onClick(View v) {

		if (v == btnDial) {
			// Dial with an empty queue does nothing.
			if (!simpleDTMF.isEmpty()) {
				
					new AsyncPlayer().execute();
				
			}
		}

		else if (v == btnClear) {

			// Removes the last display character and the last queued code together. The empty
			// check keeps removeLast from throwing.
			if (!simpleDTMF.isEmpty()) {
				
				String text = (String) displayDial.getText();

				if (text.length() > 0) {
					text = text.substring(0, text.length() - 1);
					displayDial.setText(text);
				}

				simpleDTMF.removeLast();
			}

		} else if (v == btnTimes) {
			displayDial.setText(displayDial.getText() + "*");

			// Star queues TONE_DTMF_S and pound queues TONE_DTMF_P. Digits queue their own value,
			// which matches ToneGenerator's TONE_DTMF_0 to TONE_DTMF_9.
			simpleDTMF.addNumber(ToneGenerator.TONE_DTMF_S);
		} else if (v == btnSharp) {
			displayDial.setText(displayDial.getText() + "#");

			simpleDTMF.addNumber(ToneGenerator.TONE_DTMF_P);

		} else if (v == btn0) {
			displayDial.setText(displayDial.getText() + "0");

			simpleDTMF.addNumber(0);
		} else if (v == btn1) {
			displayDial.setText(displayDial.getText() + "1");

			simpleDTMF.addNumber(1);

		} else if (v == btn2) {
			displayDial.setText(displayDial.getText() + "2");

			simpleDTMF.addNumber(2);
		} else if (v == btn3) {
			displayDial.setText(displayDial.getText() + "3");

			simpleDTMF.addNumber(3);
		} else if (v == btn4) {
			displayDial.setText(displayDial.getText() + "4");

			simpleDTMF.addNumber(4);
		} else if (v == btn5) {
			displayDial.setText(displayDial.getText() + "5");

			simpleDTMF.addNumber(5);
		} else if (v == btn6) {
			displayDial.setText(displayDial.getText() + "6");

			simpleDTMF.addNumber(6);
		} else if (v == btn7) {
			displayDial.setText(displayDial.getText() + "7");

			simpleDTMF.addNumber(7);
		} else if (v == btn8) {
			displayDial.setText(displayDial.getText() + "8");

			simpleDTMF.addNumber(8);
		} else if (v == btn9) {
			displayDial.setText(displayDial.getText() + "9");

			simpleDTMF.addNumber(9);
		}

	}

	@Override
	public boolean onLongClick(View v) {
		if (v == btnClear) {
			displayDial.setText("");

			simpleDTMF.clear();
		}

		// Returning true consumes the long click, so the one-character delete in onClick does not
		// also run.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN plays a tone, so the sound starts the moment a key is pressed rather
		// than when it is released.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == btn0) {
				simpleDTMF.play(0);
			} else if (v == btn1) {
				simpleDTMF.play(1);
			} else if (v == btn2) {
				simpleDTMF.play(2);
			} else if (v == btn3) {
				simpleDTMF.play(3);
			} else if (v == btn4) {
				simpleDTMF.play(4);
			} else if (v == btn5) {
				simpleDTMF.play(5);
			} else if (v == btn6) {
				simpleDTMF.play(6);
			} else if (v == btn7) {
				simpleDTMF.play(7);
			} else if (v == btn8) {
				simpleDTMF.play(8);
			} else if (v == btn9) {
				simpleDTMF.play(9);
			} else if (v == btnTimes) {
				simpleDTMF.play(ToneGenerator.TONE_DTMF_S);
			} else if (v == btnSharp) {
				simpleDTMF.play(ToneGenerator.TONE_DTMF_P);
			}
		}

		// Returning false leaves the event unconsumed, so the button still gets its click and
		// onClick records the key.
		return false;
	}

}
