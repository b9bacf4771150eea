/*
 * Timer task that requests a repaint of the splash canvas on each run.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
	private SplashScreen owner;

	public RepaintTask(final SplashScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.repaint();
	}
}
