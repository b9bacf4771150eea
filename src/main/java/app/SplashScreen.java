/*
 * Startup canvas that loads the shared images, builds the main screen and text panel, then shows a
 * logo until repaints driven by a timer have counted up. Construction order matters: Images first,
 * then MainScreen, whose constructor sets the static fonts that TextPanel copies. On the fifth
 * paint the timer is cancelled, the intro text is loaded into the panel and the display switches
 * to the main screen.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas {
	public StartMidlet midlet;
	private MainScreen mainCanvas;
	public TextPanel textPanel;
	private Timer timer;
	private static int screenWidth;
	private static int screenHeight;
	private static Image logo;
	public static Image background;
	private int tickCount = 0;
	private boolean unsupported = false;

	public SplashScreen(final StartMidlet midlet) {
		this.setFullScreenMode(true);
		this.midlet = midlet;
		new Images();
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();

		try {
			logo = Image.createImage("/logo.png");
			background = Image.createImage("/background.png");
		} catch (IOException error) {
			error.printStackTrace();
		}

		this.mainCanvas = new MainScreen(this);
		this.textPanel = new TextPanel();
		if (timer == null) {
			// Use Java Timer for periodic repaints
			timer = new Timer();
			// The first repaint comes after 100 ms and then one every second, so the logo stays up
			// about four seconds unless other repaints arrive.
			timer.schedule(new RepaintTask(this), 100, 1000);
		}
	}

	public final void paint(final Graphics graphics) {

		if (!this.unsupported) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			// tickCount counts paints of any origin, not only timer runs; the logo also stays
			// while either object is missing.
			if (((this.tickCount >= 0) && (this.tickCount < 4)) ||
					(this.mainCanvas == null) || (this.textPanel == null)) {
				graphics.drawImage(logo, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				textPanel.setText(" \n"
								+ "  As we know tobacco or smoking is a killer and how hard it is to quit. The average smoker dies an average10 years sooner than his fresh lunged friends. \n"
								+ "   \n"
								+ "  You can use this calculator to determine how much you spend your hard earned money on cigarettes every month or year and how much you would save if you quit. \n  ",
						screenWidth, screenHeight);
				this.midlet.setScreen(mainCanvas);
			}
			this.tickCount++;
		} else {
			if (unsupported) {
				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				graphics.setColor(0xffffff);
				graphics.setFont(MainScreen.smallFont);
				graphics.drawString("Not supported in this mode", getWidth() / 2, getHeight() / 2 - MainScreen.smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("Please turn into Normal mode", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Same 128-pixel rule as the other canvases, applied to this class's own static size.
	 */
	public final void sizeChanged(final int w, final int h) {
		if ((this.getWidth() == 128) || (this.getHeight() == 128)) {
			screenWidth = 128;
			screenHeight = 128;
			unsupported = false;
		} else {
			unsupported = true;
		}
	}
}
