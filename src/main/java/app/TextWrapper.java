package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks a text into lines for TextPanel: at every "\n", and between words wherever the line
 * would grow wider than the width. A word wider than the width stands alone on its line, and the
 * spaces a paragraph begins with stay on its first line.
 */
public final class TextWrapper {
	private Vector lines = new Vector();

	/**
	 * Replaces the lines of the call before.
	 */
	public final void wrap(final String text, final int width, final Font font) {
		this.lines = new Vector();
		int start = 0;
		int end = text.indexOf('\n');
		while (end >= 0) {
			this.wrapParagraph(text.substring(start, end), width, font);
			start = end + 1;
			end = text.indexOf('\n', start);
		}
		this.wrapParagraph(text.substring(start), width, font);
	}

	public final Vector getLines() {
		return this.lines;
	}

	private void wrapParagraph(final String paragraph, final int width, final Font font) {
		int lineStart = 0;
		// End of the last word on the current line, or -1 while it holds none.
		int lineEnd = -1;
		for (int i = 1; i <= paragraph.length(); i++) {
			// Only the end of a word, a non-space before a space or the paragraph's end, may break.
			if (((i < paragraph.length()) && (paragraph.charAt(i) != ' ')) || (paragraph.charAt(i - 1) == ' ')) {
				continue;
			}
			if ((lineEnd >= 0) && (font.stringWidth(paragraph.substring(lineStart, i)) > width)) {
				this.lines.addElement(paragraph.substring(lineStart, lineEnd));
				lineStart = lineEnd;
				while (paragraph.charAt(lineStart) == ' ') {
					lineStart++;
				}
			}
			lineEnd = i;
		}
		// A paragraph of no words, empty or spaces only, gives one line as it is.
		if (lineEnd < 0) {
			this.lines.addElement(paragraph);
		} else {
			this.lines.addElement(paragraph.substring(lineStart, lineEnd));
		}
	}
}
