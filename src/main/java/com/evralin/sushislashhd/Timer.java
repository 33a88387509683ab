/*
 * Measures elapsed time that leaves out paused spans: resume moves startMs forward by the pause
 * length, and while paused the result stays at pausedMs minus startMs. start must be called before
 * reading.
 */
package com.evralin.sushislashhd;

public class Timer {
	private long startMs;
	private long pausedMs;
	private boolean isPaused;
	
	public Timer(){
		isPaused = false;
	}
	
	void start(){
		startMs = System.currentTimeMillis();
	}
	
	void puase(){
		isPaused = true;
		pausedMs = System.currentTimeMillis();
	}
	
	void resume(){
		isPaused = false;		
		startMs += System.currentTimeMillis() - pausedMs;
	}
	
	long getElapsedMs(){
		return isPaused ? pausedMs - startMs : System.currentTimeMillis()- startMs;
	}
	
	long getElapsedSecond(){
		return isPaused ? (pausedMs - startMs)/1000 : (System.currentTimeMillis()- startMs)/1000;
	}

}
