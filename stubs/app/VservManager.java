/*
 * Stand-in for VservManager of the Vserv ad SDK, which is outside code and an ad service: it is
 * not rebuilt here. It shows no ad and only hands on as the SDK does: showAtStart() starts the
 * app, and showAtEnd() ends the MIDlet. The settings table is taken and not read.
 */
package app;

import java.util.Hashtable;

public class VservManager {
	private final StartMidlet midlet;

	public VservManager(final StartMidlet midlet, final Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		this.midlet.constructorMainApp();
	}

	public void showAtEnd() {
		this.midlet.notifyDestroyed();
	}
}
