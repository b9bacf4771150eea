/*
 * Timer task that calls tick on the given calculator canvas each time it runs.
 */
package app;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
	private CalculatorCanvas controller;

	public UpdateTask(final CalculatorCanvas controller) {
		this.controller = controller;
	}

	public final void run() {
		this.controller.tick();
	}
}
