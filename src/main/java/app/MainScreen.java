/*
 * Full-screen home canvas that draws the shared header, a scrollable text panel owned by the
 * splash screen, an optional pop-up menu and a soft-key bar, and routes key presses among them.
 * Two flags pick the state: with menuOpen, keys -1 and -2 move the menu and selection runs an
 * action, and with infoMode the panel shows about or help text and only scrolling and back work.
 * Its static fonts and screen size are read by the other screens, so it must be constructed before
 * TextPanel, which copies smallFont.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainScreen extends Canvas {
	public static Font smallFont;
	public static Font largeFont;
	public SplashScreen splash;
	public OptionMenu menu;
	private CalculatorCanvas calculator;
	/**
	 * Static so other classes can read the size, ResultScreen's soft-key bar among them;
	 * sizeChanged may overwrite both with 128.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * menuOpen and infoMode together select what paint draws and how keyPressed reacts; infoMode
	 * takes precedence, and every runAction branch clears menuOpen.
	 */
	private boolean menuOpen = false;
	private boolean infoMode = false;
	/**
	 * Set by sizeChanged when neither side is 128; paint then shows only a notice and keyPressed
	 * ignores keys.
	 */
	private boolean unsupported = false;

	public MainScreen(final SplashScreen splash) {
		this.setFullScreenMode(true);
		this.splash = splash;
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();

		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		this.menu = new OptionMenu();
		this.calculator = new CalculatorCanvas(this);
	}

	/**
	 * Layers are painted back to front: white fill, background, transImage, largeIcon, transImage
	 * again, header bar, text panel, menu, then soft keys, so later items cover earlier ones.
	 */
	public final void paint(final Graphics graphics) {
		if (!this.unsupported) {
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setFont(smallFont);
			if (SplashScreen.background != null) {
				graphics.drawImage(SplashScreen.background, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			if (Images.transImage != null) {
				graphics.drawImage(Images.transImage, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			if (Images.largeIcon != null) {
				graphics.drawImage(Images.largeIcon, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			if (Images.transImage != null) {
				graphics.drawImage(Images.transImage, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			final String title = AppStrings.appTitle;

			graphics.setColor(6697881);
			// The header is as tall as smallIcon plus one pixel, with two accent lines below it;
			// smallIcon is read without a null check, so that image must have loaded.
			graphics.fillRect(0, 0, screenWidth, Images.smallIcon.getHeight() + 1);
			graphics.setColor(13369395);
			graphics.drawLine(0, Images.smallIcon.getHeight() + 1,
					screenWidth, Images.smallIcon.getHeight() + 1);
			graphics.drawLine(0, Images.smallIcon.getHeight() + 2,
					screenWidth, Images.smallIcon.getHeight() + 2);
			graphics.setFont(largeFont);
			graphics.setColor(0xFFFFFF);
			// The icon sits just left of the centered title: on a 128-pixel screen with a 60-pixel
			// title and a 25-pixel icon, x is 64 - 30 - 25 = 9.
			graphics.drawImage(Images.smallIcon,
					(screenWidth / 2) - (largeFont.stringWidth(title) / 2) - Images.smallIcon.getWidth(),
					0, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(title, (screenWidth / 2) + 2,
					0, Graphics.TOP | Graphics.HCENTER);

			graphics.setFont(smallFont);
			this.splash.textPanel.drawText(graphics);
			if ((this.menuOpen) && (!this.infoMode)) {
				this.menu.drawMenu(graphics);
			}
			// Soft-key labels follow the state: Options and Exit on the plain view, Select and
			// Cancel with the menu open, and only Back in info mode.
			if (!this.infoMode) {
				if (!this.menuOpen) {
					drawSoftKeys(graphics, "Options", "Exit");
				} else if (this.menuOpen) {
					drawSoftKeys(graphics, "Select", "Cancel");
				}
			} else if (this.infoMode) {
				drawSoftKeys(graphics, "", "Back");
			}
		} else {
			if (unsupported) {
				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				graphics.setColor(0xffffff);
				graphics.setFont(smallFont);
				graphics.drawString("Not supported in this mode", getWidth() / 2, getHeight() / 2 - smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("Please turn into Normal mode", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * The w and h arguments go unread and the current canvas size decides; if either side is 128,
	 * both static sizes become 128, so a 128x160 screen is treated as 128x128.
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

	/**
	 * Ids match positions in AppStrings.mainMenuItems: 0 starts the calculator's timer and then
	 * shows it, 1 loads the about text and 2 the help text in info mode; other ids change nothing.
	 */
	private void runAction(final int id) {
		if (id == 0) {
			this.infoMode = false;
			this.menuOpen = false;
			this.calculator.startTimer();
			this.splash.midlet.setScreen(this.calculator);
		} else if (id == 1) {
			this.infoMode = true;
			this.menuOpen = false;
			this.splash.textPanel.setText(AppStrings.aboutText, screenWidth, screenHeight);
		} else if (id == 2) {
			this.infoMode = true;
			this.menuOpen = false;
			this.splash.textPanel.setText(" \n"  + "  Cost of Smoking calculator can be used to determine how much you spend your hard earned money on cigarettes every month or year and how much you would save if you quit. \n" + "   \n" + "  Smoked daily: In this field enter the number of cigarettes smoked per day. \n" + "  In pack: In this field enter the number of cigarette in a pack. \n" + "  Pack price: In this field enter the price of a cigarette packet. \n"  + "   \n" + "  In CoS Calculator enter numeric (decimal value is only permitted in price field) values in given boxes(fields) " + "and select Options -> Monthly Expense or Yearly Expense to view the analyzed data. \n  ", screenWidth, screenHeight);
		}
	}

	/**
	 * The bar, largeFont height plus two pixels tall with a two-pixel accent strip on top, is
	 * drawn only when some label is non-empty; the font is reset to smallFont afterwards.
	 */
	private static void drawSoftKeys(final Graphics g, String leftText, String rightText) {
		g.setColor(0xFFFFFF);
		if (leftText.length() > 0 || rightText.length() > 0) {
			g.setColor(6697881);
			g.setFont(largeFont);
			g.fillRect(0,
					screenHeight - largeFont.getHeight() - 2,
					screenWidth, largeFont.getHeight() + 2);
			g.setColor(13369395);
			g.fillRect(0,
					screenHeight - largeFont.getHeight() - 2,
					screenWidth, 2);
			g.setColor(0xFFFFFF);
		}
		if (leftText.length() > 0)
			g.drawString(leftText, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (rightText.length() > 0)
			g.drawString(rightText, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		g.setFont(smallFont);
	}

	/**
	 * Keys are ignored while unsupported, but repaint still runs after every key.
	 */
	public final void keyPressed(final int key) {
		if (!this.unsupported) {
            switch (key) {
                case Canvas.KEY_NUM2:
                case -1:
                case Canvas.KEY_NUM8:
                case -2:
                    if (!this.infoMode) {
                        if (!this.menuOpen) {
                            // In the plain view these keys scroll the text panel; with the menu
                            // open they move its selection instead.
                            this.splash.textPanel.moveSelection(key);
                            break;
                        } else if (this.menuOpen) {
                            this.menu.handleKey(key);
                        }
                    } else if (this.infoMode) {
                        this.splash.textPanel.moveSelection(key);
                    }

                    break;
                // Key -7 backs out one level: info mode restores the intro text shown after the
                // splash, an open menu closes, and the plain view calls destroyApp(true).
                case -7:
                    if (!this.infoMode) {
                        if (!this.menuOpen) {
                            this.splash.midlet.destroyApp(true);
                        } else if (this.menuOpen) {
                            this.menuOpen = false;
                        }
                    } else if (this.infoMode) {
                        this.infoMode = false;
                        this.menuOpen = false;
                        this.splash.textPanel.setText(" \n" + "  As we know tobacco or smoking is a killer and how hard it is to quit. The average smoker dies an average10 years sooner than his fresh lunged friends. \n"
                                + "   \n" + "  You can use this calculator to determine how much you spend your hard earned money on cigarettes every month or year and how much you would save if you quit. \n  ", screenWidth, screenHeight);
                    }

                    break;
                // Key -6 opens the menu with its bottom at the top of the soft-key bar, or runs
                // the highlighted item when already open; it does nothing in info mode.
                case -6:
                    if (!this.infoMode)
                        if (!this.menuOpen) {
                            this.menuOpen = true;
                            this.menu.show(AppStrings.mainMenuItems, 0, screenHeight - largeFont.getHeight() - 2);
                        } else {
                            if (this.menuOpen) {
                                this.runAction(this.menu.selected);
                            }
                        }

                    break;
                case Canvas.KEY_NUM5:
                case -5:
                    if (this.menuOpen && !this.infoMode) {
                        this.runAction(this.menu.selected);
                    }

                    break;
            }
        }
		this.repaint();
	}
}
