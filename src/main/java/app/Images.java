/*
 * Loads the three shared images into static fields on construction; if one fails, the trace is
 * printed and it and every later image stay unset.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Images {
	public static Image smallIcon;
	public static Image transImage;
	public static Image largeIcon;

	public Images() {
		try {
			transImage = Image.createImage("/trans.png");
			largeIcon = Image.createImage("/icon_80x80.png");
			smallIcon = Image.createImage("/icon_25x25.png");
		} catch (IOException error) {
			error.printStackTrace();
		}
	}
}
