/*
 * Builds a multi-digit DTMF sequence as raw 8-bit PCM and plays it through one static AudioTrack.
 * addNumber looks up each digit's pair of row and column frequencies in a table and queues it.
 * start renders every queued pair into buff, 260 ms per digit, then hands the whole buffer to a
 * new AudioTrack. playSingle skips this path and sounds one tone through a ToneGenerator.
 */
package Sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.ToneGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DTMFTune {

	/**
	 * Holds keys 0 to 9 only; addNumber with any other key queues null, and fillBuffer then throws
	 * NullPointerException.
	 */
	private HashMap<Integer, Freq> DTMFcode;
	private List<Freq> listFreq;

	private byte[] buff;
	private byte[] generatedSnd;
	private AudioTrack audioTrack;
	private ToneGenerator toneG;
	private static int SAMPLE_RATE = 8000; // Hz
	private static int msecs = 260;
	private static double vol = 30;

	public DTMFTune() {
		listFreq = new ArrayList<Freq>();
		toneG = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
		loadDTMFCode();
	}

	private void loadDTMFCode() {

		DTMFcode = new HashMap<Integer, Freq>();

		DTMFcode.put(0, new Freq(941, 1336)); // 0
		DTMFcode.put(1, new Freq(697, 1209)); // 1
		DTMFcode.put(2, new Freq(697, 1336)); // 2
		DTMFcode.put(3, new Freq(697, 1477)); // 3
		DTMFcode.put(4, new Freq(770, 1209)); // 4
		DTMFcode.put(5, new Freq(770, 1336)); // 5
		DTMFcode.put(6, new Freq(770, 1477)); // 6
		DTMFcode.put(7, new Freq(852, 1209)); // 7
		DTMFcode.put(8, new Freq(852, 1336)); // 8
		DTMFcode.put(9, new Freq(852, 1477)); // 9
	}

	public void addNumber(int number) {
		listFreq.add(DTMFcode.get(number));
	}

	public void reset() {
		listFreq.clear();
	}

	public void start() {
		fillBuffer();
		play();
	}

	
	private void fillBuffer() {
		
		// 8000 * 260 / 1000 = 2080 samples per digit, so three queued digits give a 6240-byte
		// buffer lasting 0.78 s.
		int numSamples = (SAMPLE_RATE * msecs) / 1000;

		buff = new byte[listFreq.size() * numSamples];
		
		for(int i=0;i<listFreq.size();i++) {
			
		for (int i1 = 0; i1 < numSamples; ++i1) { // Fill the buffer
			
			int i0 = (i * numSamples) + i1;
			
			Freq f = listFreq.get(i);

			double b1 = 2 * Math.PI * (f.f1 / SAMPLE_RATE) * i0;
			double b2 = 2 * Math.PI * (f.f2 / SAMPLE_RATE) * i0;

			// Each sine is in [-1, 1], so the sum times 30 stays within [-60, 60]. 8-bit PCM is
			// unsigned, so adding 128 centres it within [68, 188].
			double sample = (Math.sin(b1) + Math.sin(b2)) * vol + 128;

			if (i1 < 1000) {
				buff[i0] = (byte) sample;
			} else {
				buff[i0] = 0;
			}
			
			buff[i0] = (byte) sample;
			}
		}
	}

	public void playSingle(int number) {
		// number is a ToneGenerator tone type, and 0 to 9 equal TONE_DTMF_0 to TONE_DTMF_9; 100 is
		// the tone length in ms.
		toneG.startTone(number, 100);
	}

	/**
	 * MODE_STATIC needs the whole buffer written before play, and one byte is one mono 8-bit
	 * sample. The previous track is released first, so repeated starts keep only one track alive.
	 */
	private void play() {
		if (audioTrack != null) {
			audioTrack.release();
		}
		audioTrack = new AudioTrack(AudioManager.STREAM_DTMF,
		SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
		AudioFormat.ENCODING_PCM_8BIT, buff.length,
		AudioTrack.MODE_STATIC);
		
		audioTrack.write(buff, 0, buff.length);
		audioTrack.play();
	}

	

	private class Freq {
		double f1;
		double f2;

		public Freq(double f1, double f2) {
			this.f1 = f1;
			this.f2 = f2;
		}
	}

}
