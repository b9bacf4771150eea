/*
 * Wrapped, scrollable text area that MainScreen uses for intro, about and help text. setText wraps
 * the string through TextWrapper to the width less 10 pixels and works out how many lines fit;
 * drawText paints that window of lines with a proportional scroll bar, and moveSelection shifts
 * the window one line per key. The selected index stays on the bottom visible row, so the scroll
 * offset equals selectedIndex - visibleLines + 1.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPanel {
	private String text = "";
	private static Font font;
	private TextWrapper wrapper;
	private int textX = 3;
	private int textY;
	private int selectedIndex;
	private Vector lines;
	private int lineCount;
	private int visibleLines;
	private int scrollRange;
	private int scrollOffset;
	private int width;
	private int height;
	private boolean ready = false;

	public TextPanel() {
		this.wrapper = new TextWrapper();
		// The font is static and copied once, so MainScreen must be built first.
		font = MainScreen.smallFont;
		this.textY = Images.smallIcon.getHeight() + 10;
	}

	public final void setText(final String text, final int width, final int height) {
		this.text = text;
		this.width = width;
		this.height = height;
		System.gc();
		this.wrapper.wrap(this.text, this.width - 10, font);
		this.lines = this.wrapper.getLines();
		System.gc();
		this.lineCount = this.lines.size();
		this.textY = Images.smallIcon.getHeight() + 10;
		// 45 pixels are left out of the height: with height 128 and a 14-pixel font, (128 - 45) /
		// 16 gives 5 lines.
		this.visibleLines = (this.height - 45) / (font.getHeight() + 2);
		this.selectedIndex = this.visibleLines - 1;
		// Zero or negative when all lines fit, which hides the scroll bar and stops moveSelection
		// from scrolling.
		this.scrollRange = this.lineCount - this.visibleLines;
		this.scrollOffset = 0;
	}

	public final void drawText(final Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.setFont(font);
		this.textX = 3;
		this.textY = Images.smallIcon.getHeight() + 10;
		int allLinesCount = 0;
		if (this.visibleLines < this.lineCount) {
			allLinesCount = this.visibleLines;
		} else {
			allLinesCount = this.lineCount;
		}
		int i = this.scrollOffset;
		if (this.scrollRange > 0) {
			int scrollBarHeight = this.visibleLines * (font.getHeight() + 2);
			// Each position gets an equal share of the track, and the leftover pixels are added to
			// the thumb, so at the last offset it ends exactly at the bottom: a track of 80 with
			// range 5 gives a thumb of 13 plus 2, drawn at offset 5 from 65 to 80.
			int thumbHeight = scrollBarHeight / (this.scrollRange + 1);
			int remainder = scrollBarHeight % (this.scrollRange + 1);
			graphics.setColor(255, 255, 255);
			graphics.fillRect(this.width - 4 - 3, this.textY, 4, scrollBarHeight);
			graphics.setColor(13369395);
			graphics.drawRect(this.width - 4 - 3, this.textY, 4, scrollBarHeight);
			graphics.setColor(6697881);
			graphics.fillRect(this.width - 4 - 3, this.textY + (i * thumbHeight), 4, thumbHeight + remainder);
		}
		graphics.setColor(0);
		for (int j = 0; j < allLinesCount; j++) {
			graphics.drawString((String) this.lines.elementAt(i), this.textX, this.textY, Graphics.TOP | Graphics.LEFT);
			this.textY += font.getHeight() + 2;
			i++;
		}
	}

	public final void moveSelection(final int key) {
        switch (key) {
            case -2:
                if (this.lineCount > this.visibleLines) {
                    if (this.selectedIndex == this.lineCount - 1) {
                        this.selectedIndex = this.lineCount - 1;
                        break;
                    }

                    this.selectedIndex = this.selectedIndex + 1;
                    if (this.selectedIndex >= this.scrollOffset + this.visibleLines) {
                        this.scrollOffset = this.scrollOffset + 1;
                    }
                }

                break;
            default:
                if (key == -1 && this.lineCount > this.visibleLines)
                    if (this.selectedIndex == this.visibleLines - 1) {
                        this.selectedIndex = this.visibleLines - 1;
                    } else {
                        this.selectedIndex = this.selectedIndex - 1;
                        if (this.selectedIndex < this.scrollOffset + this.visibleLines) {
                            this.scrollOffset = this.scrollOffset - 1;
                        }
                    }
        }
	}
}
