/*
 * Checks under Robolectric that DTMFTune writes all of its added digits as one 8-bit PCM buffer,
 * in the order they were added. It also checks that start() throws IllegalArgumentException once
 * reset() has emptied the tune, and that playSingle passes its code straight to the tone
 * generator.
 */
package Sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.media.AudioFormat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class DTMFTuneTest {

	/**
	 * Computes the expected byte at index i: two sines, each stepping frequency/8000 of a cycle
	 * per sample, are summed, scaled by 30 and offset by 128. For example, i = 0 gives 128, which
	 * the cast stores as -128.
	 */
	private static byte sample(double low, double high, int i) {
		return (byte) ((Math.sin(2 * Math.PI * (low / 8000) * i) + Math.sin(2 * Math.PI * (high / 8000) * i)) * 30 + 128);
	}

	@Test
	public void startWritesOneBufferOfAllDigits() {
		final List<byte[]> written = new ArrayList<byte[]>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			assertEquals(AudioFormat.ENCODING_PCM_8BIT, format.getEncoding());
			written.add(data);
		});
		DTMFTune tune = new DTMFTune();
		tune.addNumber(1);
		tune.addNumber(9);
		tune.start();

		assertEquals(1, written.size());
		byte[] buff = written.get(0);
		// Each digit takes 2080 samples, so two digits give 4160 bytes: digit 1 fills indices 0 to
		// 2079 and digit 9 fills 2080 to 4159.
		assertEquals(2 * 2080, buff.length);
		for (int i : new int[] { 1, 1500, 2079 }) {
			assertEquals(sample(697, 1209, i), buff[i]);
		}
		// The sample index keeps counting across digits, so the second digit's bytes are checked
		// with i = 2080 onward, not from 0.
		for (int i : new int[] { 2080, 2081, 4159 }) {
			assertEquals(sample(852, 1477, i), buff[i]);
		}

		tune.reset();
		assertThrows(IllegalArgumentException.class, tune::start);
	}

	@Test
	public void playSingleSoundsTheTone() {
		new DTMFTune().playSingle(7);
		assertEquals(7, ShadowToneGenerator.getPlayedTones().get(0).type());
	}
}
