/*
 * Pop-up list that grows upward from a given bottom edge, sized to its widest entry, with one row
 * highlighted. show must run before drawMenu and handleKey, since it sets the items and resets the
 * selection to 0; MainScreen reads the public selected index to pick an action.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class OptionMenu {
	public int selected = 0;
	private boolean visible = false;
	private String[] items;
	private int menuX = 0;
	private int menuBottomY = 0;
	private String widestItem = "";
	private int itemCount = 0;
	private int menuWidth = 0;
	private Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

	public final void show(final String[] items, final int x, final int y) {
		this.visible = true;
		this.items = items;
		this.menuX = 0;
		this.menuBottomY = y;
		this.itemCount = this.items.length;
		this.menuWidth = 0;
		// The widest entry is found by character count, ties keeping the first, and only that
		// string is measured in pixels; with a monospace font, character count and pixel width
		// agree.
		for (int i = 0; i < this.itemCount; i++) {
			if (this.items[i].length() > this.menuWidth) {
				this.menuWidth = this.items[i].length();
				this.widestItem = this.items[i];
			}
		}
		this.menuWidth = this.menuFont.stringWidth(this.widestItem) + 10;
		this.selected = 0;
	}

	public final void drawMenu(final Graphics graphics) {
		try {
			if (this.visible) {
				graphics.setFont(this.menuFont);
				graphics.setColor(255, 255, 255);
				// Rows start at menuBottomY minus the total item height and each is shifted up 3
				// pixels: height 10, three items and bottom 116 give rows at 83, 93 and 103 on a
				// backdrop from 80 to 118.
				graphics.fillRect(this.menuX,
						this.menuBottomY - (this.menuFont.getHeight() * this.itemCount) - 6,
						this.menuWidth, 8 + (this.menuFont.getHeight() * this.itemCount));
				final int y = this.menuBottomY - (this.menuFont.getHeight() * this.itemCount);
				for (int i = 0; i < this.items.length; i++) {
					if (this.selected == i) {
						graphics.setColor(6684876);
						graphics.fillRect(this.menuX, y + (i * this.menuFont.getHeight()) - 3, this.menuWidth, this.menuFont.getHeight());
						graphics.setColor(255, 255, 255);
						graphics.drawString(this.items[i], this.menuX, y + (i * this.menuFont.getHeight()) - 3, Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.setColor(255, 255, 255);
						graphics.fillRect(this.menuX, y + (i * this.menuFont.getHeight()) - 3, this.menuWidth, this.menuFont.getHeight());
						graphics.setColor(0);
						graphics.drawString(this.items[i], this.menuX, y + (i * this.menuFont.getHeight()) - 3, Graphics.TOP | Graphics.LEFT);
					}
				}
				graphics.setFont(MainScreen.smallFont);
			}
		} catch (Exception e) {
		}
	}

	public final void handleKey(final int key) {
		if (this.visible) {
			switch (key) {
			case -2:
				this.selected += 1;
				if (this.selected > this.items.length - 1) {
					this.selected = 0;
				}
				break;
			// Below 0 the code continues to the wrap line, so with three items 0 becomes 2; moving
			// down past the end wraps to 0.
			case -1:
				this.selected -= 1;
				if (this.selected >= 0) {
					break;
				}
				this.selected = this.items.length - 1;
			default:
				break;
			}
		}
	}
}
