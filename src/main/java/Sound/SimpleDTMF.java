/*
 * Queues ToneGenerator tone codes and plays them one after another, or sounds a single code at
 * once on a new thread, all through one ToneGenerator on the DTMF stream.
 */
package Sound;

import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.ArrayList;
import java.util.List;

public class SimpleDTMF {
	
	private ToneGenerator generator;
	private List<Integer> list;
	
	public SimpleDTMF() {
		generator = new ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME);
		list = new ArrayList<Integer>();
	}
	
	public boolean isEmpty() {
		return list.isEmpty();
	}
	
	public synchronized void addNumber(int number) {
		list.add(number);
	}
	
	public synchronized void clear() {
		list.clear();
	}
	
	/**
	 * Throws IndexOutOfBoundsException on an empty list, so callers check isEmpty first.
	 */
	public synchronized void removeLast() {
		list.remove(list.size()-1);
	}
	
	public synchronized void playList() {
		
		for(Integer number : list) {
			generator.startTone(number, 150);
			synchronized(generator) {
				try {
					// A timed wait of up to 200 ms after a 150 ms tone leaves about 50 ms of
					// silence before the next code. It blocks the calling thread for the whole
					// list.
					generator.wait(200);
					} 
				catch (InterruptedException e) { }
			}
		}
	}

	public void play(final int number) {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized(generator) {
					generator.startTone(number, 200);
					
					try {
						generator.wait(200);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
				}
				
			}
			
		}).start();
	}

	public void stop() {
		generator.stopTone();
	}

}
