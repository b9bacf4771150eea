/*
 * Launches the app in a headless emulator with a 128x128 screen and tests it end to end. Keys go
 * in through press(), and screens are checked by reading the strings paint() records. Each test
 * begins in start(), which launches a new StartMidlet and polls until it is current and shows a
 * screen. The helpers build on one another: toMainScreen() paints the splash until it gives way,
 * toCalculator() picks the first main menu item, and calculate() fills the three fields and picks
 * an expense item. The last test calls TextWrapper directly with the main screen's small font.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the MIDlet in MicroEmulator's Headless host, as the README's start command does, and
 * drives it as a user does: keys go through the Display to the current screen, and each check
 * paints that screen into an image and reads the strings it draws.
 */
public class StartMidletTest {
	/**
	 * Negative codes stand for the keys they are named after; type() sends digits and '#' as
	 * positive character codes instead, such as 49 for '1'.
	 */
	private static final int LEFT = -6, RIGHT = -7, SELECT = -5, UP = -1, DOWN = -2, CLEAR = -8;
	private static final String INTRO = "As we know tobacco";

	private StartMidlet midlet;
	private DisplayAccess display;

	@Before
	public void start() throws Exception {
		// Each start on a phone is a fresh VM; here the MIDlet's static start flag is cleared.
		StartMidlet.isStartInstanceRunning = false;
		// Remembered so the loop waits for a new instance rather than one left current by an
		// earlier test.
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] {"--resizableDevice", "128", "128", "--appclassloader", "system", "app.StartMidlet"});
		// Polls up to 200 times, 50 ms apart, which is about ten seconds; if no StartMidlet ever
		// appears, the cast below fails.
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet
				&& MIDletBridge.getCurrentMIDlet() != before
				&& MIDletBridge.getMIDletAccess().getDisplayAccess() != null
				&& MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null); i++) {
			Thread.sleep(50);
		}
		midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	private Displayable current() {
		return display.getCurrent();
	}

	/** Waits until the Display has handled every event queued before this call. */
	private void flush() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs only after events already queued, so the latch counting down proves
		// they were handled; the five-second limit fails the test instead of letting it hang.
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue("events not handled", done.await(5, TimeUnit.SECONDS));
	}

	/**
	 * Presses each key in turn. The second wait lets a screen switch that the key queued take
	 * place before the next key.
	 */
	private void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			display.keyPressed(key);
			flush();
			flush();
		}
	}

	private void type(String text) throws InterruptedException {
		for (char c : text.toCharArray()) {
			press(c);
		}
	}

	/** Paints the current screen into a 128x128 image and returns the strings it drew, in order. */
	private List<String> paint() throws InterruptedException {
		final List<String> drawn = new ArrayList<String>();
		// The size matches the 128x128 device launched in start(), and the clip makes paint cover
		// the whole screen.
		J2SEMutableImage image = new J2SEMutableImage(128, 128);
		Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
		awt.setClip(0, 0, 128, 128);
		display.paint(new J2SEDisplayGraphics(awt, image) {
			public void drawString(String text, int x, int y, int anchor) {
				// The calculator's blinking cursor comes and goes with the timer: it is left out.
				if (!text.equals("|")) {
					drawn.add(text);
				}
				super.drawString(text, x, y, anchor);
			}
		});
		// Painting is what moves the splash on: four paints keep it, the fifth switches to
		// MainScreen. This flush lets that switch settle before callers check current().
		flush();
		return drawn;
	}

	/** The drawn text as one string, wrapped lines joined by single spaces. */
	private String text() throws InterruptedException {
		StringBuilder all = new StringBuilder();
		for (String line : paint()) {
			// Trimming drops the leading spaces of wrapped lines, so contains() and endsWith()
			// checks ignore indentation.
			all.append(line.trim()).append(' ');
		}
		return all.toString();
	}

	/** The three calculator fields, as drawn after their labels. */
	private List<String> fields() throws InterruptedException {
		List<String> drawn = paint();
		List<String> values = new ArrayList<String>();
		for (String label : AppStrings.fieldLabels) {
			// Each label is taken to be drawn once and followed by its value; an empty field still
			// draws "", as resetFieldsEmptiesAll expects.
			values.add(drawn.get(drawn.indexOf(label) + 1));
		}
		return values;
	}

	private void toMainScreen() throws InterruptedException {
		// At most ten paints; the splash needs five.
		for (int i = 0; i < 10 && current() instanceof SplashScreen; i++) {
			paint();
		}
		assertTrue(current() instanceof MainScreen);
	}

	private void toCalculator() throws InterruptedException {
		toMainScreen();
		// The first LEFT opens the options menu and the second picks its first item, the
		// calculator.
		press(LEFT, LEFT);
		assertTrue(current() instanceof CalculatorCanvas);
	}

	/** Enters the three fields from the first and picks the expense menu item at index item. */
	private void calculate(String perDay, String inPack, String price, int item) throws InterruptedException {
		toCalculator();
		type(perDay);
		press(DOWN);
		type(inPack);
		press(DOWN);
		type(price);
		// LEFT opens the calculator's menu, item DOWNs move to the wanted entry, and the last LEFT
		// picks it; item 0 gives monthly and item 1 yearly.
		press(LEFT);
		for (int i = 0; i < item; i++) {
			press(DOWN);
		}
		press(LEFT);
	}

	private double saved() throws InterruptedException {
		for (String line : paint()) {
			if (line.startsWith("save: $ ")) {
				// 8 is the length of "save: $ ".
				return Double.parseDouble(line.substring(8));
			}
		}
		throw new AssertionError("no savings shown");
	}

	@Test
	public void splashGivesWayToIntroText() throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			assertTrue(current() instanceof SplashScreen);
			// The splash draws no strings at all.
			assertEquals(Arrays.asList(), paint());
		}
		paint();
		assertTrue(current() instanceof MainScreen);
		String text = text();
		assertTrue(text, text.contains(INTRO));
		assertTrue(text, text.endsWith("Options Exit "));
	}

	@Test
	public void mainMenuOpensMovesWrapsAndCancels() throws InterruptedException {
		toMainScreen();
		press(LEFT);
		List<String> drawn = paint();
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(AppStrings.mainMenuItems)));
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("Select", "Cancel")));
		OptionMenu menu = ((MainScreen) current()).menu;
		press(UP);
		// UP from the first item wraps to index 2, the last of three; DOWN from there wraps back
		// to 0.
		assertEquals(2, menu.selected);
		press(DOWN);
		assertEquals(0, menu.selected);
		press(DOWN);
		assertEquals(1, menu.selected);
		press(RIGHT);
		drawn = paint();
		assertFalse(drawn.toString(), drawn.contains("About"));
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("Options", "Exit")));
	}

	@Test
	public void aboutAndHelpShowTheirTextScrollAndGoBack() throws InterruptedException {
		toMainScreen();
		// Opens the menu, moves to item 1, About, and picks it.
		press(LEFT, DOWN, LEFT);
		List<String> about = paint();
		assertTrue(about.toString(), about.contains(" Licence Version 2.0"));
		assertEquals("Back", about.get(about.size() - 1));
		assertFalse(about.contains("Options"));
		// Two DOWNs scroll the first line off the screen, and two UPs restore exactly the first
		// drawing.
		press(DOWN, DOWN);
		List<String> scrolled = paint();
		assertFalse(scrolled.contains(" CoS Calculator"));
		assertTrue(scrolled.toString(), scrolled.contains(" Email:"));
		press(UP, UP);
		assertEquals(about, paint());
		press(RIGHT);
		assertTrue(text().contains(INTRO));

		// UP from item 0 wraps to item 2, Help; SELECT picks it just as LEFT does.
		press(LEFT, UP, SELECT);
		String help = text();
		assertTrue(help, help.contains("Cost of Smoking calculator can be used"));
		assertTrue(help, help.endsWith(" Back "));
		press(RIGHT);
		assertTrue(text().contains(INTRO));
	}

	@Test
	public void calculatorEntryKeepsLimitsMovesAndClears() throws InterruptedException {
		toCalculator();
		// Fields cap their input. Per day keeps "123", and '#' is ignored there; price takes '#'
		// as its point, so "1#23456" shows "1.234".
		type("1234#");
		press(DOWN);
		type("5678");
		press(DOWN);
		type("1#23456");
		assertEquals(Arrays.asList("123", "567", "1.234"), fields());
		// CLEAR removes one character each time. Price "1.234" becomes "1.23"; DOWN wraps to per
		// day, "123" becomes "12"; two UPs reach in pack, "567" becomes "56".
		press(CLEAR, DOWN, CLEAR, UP, UP, CLEAR);
		assertEquals(Arrays.asList("12", "56", "1.23"), fields());
	}

	@Test
	public void monthlyExpense() throws InterruptedException {
		// 20 a day at 20 per pack and $5 a pack costs 5 a day; 5 * 30 gives 150.0, and yearly 5 *
		// 365 gives 1825.0.
		calculate("20", "20", "5", 0);
		assertTrue(current() instanceof ResultScreen);
		List<String> drawn = paint();
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("save: $ 150.0", "from the next month.")));
	}

	@Test
	public void yearlyExpenseAndLeftKeySwitches() throws InterruptedException {
		calculate("20", "20", "5", 1);
		List<String> drawn = paint();
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("save: $ 1825.0", "from the next year.", "Monthly Expense")));
		// LEFT on the result switches between monthly and yearly, and back.
		press(LEFT);
		assertTrue(paint().contains("save: $ 150.0"));
		press(LEFT);
		assertTrue(paint().contains("save: $ 1825.0"));
	}

	@Test
	public void resetFieldsEmptiesAll() throws InterruptedException {
		toCalculator();
		type("20");
		press(DOWN);
		type("20");
		press(DOWN);
		type("5");
		// LEFT opens the menu, and UP wraps to its last item, which resets all fields.
		press(LEFT, UP, LEFT);
		assertEquals(Arrays.asList("", "", ""), fields());
	}

	@Test
	public void inputErrorsShowTheirMessageAndGo() throws Exception {
		toCalculator();
		// With every field empty, picking the first item checks the fields in order, so per day is
		// reported first.
		press(LEFT, LEFT);
		assertTrue(text().endsWith("Smoked per day value is not valid Cancel "));
		press(RIGHT);
		type("5");
		press(DOWN);
		type("00");
		press(LEFT, LEFT);
		assertTrue(text().endsWith("In pack value is not valid Cancel "));
		press(RIGHT);
		assertEquals(Arrays.asList("5", "00", ""), fields());
		// The dismissed message leaves focus on in pack: two CLEARs empty "00" before "20" is
		// typed.
		press(CLEAR, CLEAR);
		type("20");
		press(DOWN);
		type("0#0");
		press(LEFT, LEFT);
		assertTrue(text().endsWith("Price per pack($) value is not valid Cancel "));
		// Three CLEARs empty the price "0.0" before "1#2#3" is entered.
		press(RIGHT, CLEAR, CLEAR, CLEAR);
		type("1#2#3");
		press(LEFT, LEFT);
		assertTrue(text().endsWith("Entered value is not in correct format. Cancel "));
		// Unanswered, the timer takes the message away.
		for (int i = 0; i < 100 && text().contains("Entered value"); i++) {
			Thread.sleep(100);
		}
		assertTrue(text().endsWith("Options Back "));
		assertEquals(Arrays.asList("5", "20", "1.2.3"), fields());
	}

	@Test
	public void smallCostKeepsItsExponentAndOrdinaryCostIsCut() throws InterruptedException {
		// "#1" is a price of 0.1, so each cigarette costs 0.1/999. The expected value keeps that
		// quotient unrounded: 0.1/999 * 30 * 10, about 0.03.
		calculate("10", "999", "#1", 0);
		assertEquals(0.1 / 999 * 30 * 10, saved(), 1e-12);
		// Back on the calculator the fields are set to 1 a day, 3 per pack and price 10.
		press(RIGHT, CLEAR, CLEAR);
		type("1");
		press(DOWN, CLEAR, CLEAR, CLEAR);
		type("3");
		press(DOWN, CLEAR, CLEAR);
		type("10");
		press(LEFT, LEFT);
		// 10 / 3 is cut to 3.333333 before it is multiplied.
		assertEquals(3.333333 * 30, saved(), 1e-9);
	}

	@Test
	public void backOnResultKeepsValues() throws InterruptedException {
		calculate("20", "20", "5", 0);
		press(RIGHT);
		assertTrue(current() instanceof CalculatorCanvas);
		assertEquals(Arrays.asList("20", "20", "5"), fields());
	}

	@Test
	public void backOnCalculatorShowsIntroFromTopAndEmptiesFields() throws InterruptedException {
		toMainScreen();
		List<String> top = paint();
		press(DOWN, DOWN, DOWN);
		// Three DOWNs scroll the intro, so the drawing differs from the top.
		assertFalse(top.equals(paint()));
		press(LEFT, LEFT);
		type("20");
		// Going back from a half-filled calculator must show the intro from its top and leave the
		// fields empty when it reopens.
		press(RIGHT);
		assertTrue(current() instanceof MainScreen);
		assertEquals(top, paint());
		press(LEFT, LEFT);
		assertEquals(Arrays.asList("", "", ""), fields());
	}

	@Test
	public void exitEndsTheMidlet() throws InterruptedException {
		toMainScreen();
		// RIGHT on the main screen is Exit. flush() is skipped because it waits on this MIDlet's
		// Display, which is ending. Instead the loop polls up to five seconds for the emulator's
		// launcher to take over.
		display.keyPressed(RIGHT);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(50);
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
	}

	private void resize(int width, int height) {
		((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
		display.sizeChanged();
	}

	/** Resized off 128, the current screen shows the notice and ignores keys; back at 128 it works again. */
	private void assertSizeNotice(int key) throws InterruptedException {
		Displayable screen = current();
		List<String> normal = paint();
		resize(176, 208);
		assertEquals(Arrays.asList("Not supported in this mode", "Please turn into Normal mode"), paint());
		// The key is ignored while the size is not 128x128, so the screen stays the same object.
		press(key);
		assertSame(screen, current());
		resize(128, 128);
		assertEquals(normal, paint());
	}

	@Test
	public void sizeNoticeOnEveryScreen() throws InterruptedException {
		// The first check runs on the splash, before any paint moves it on.
		assertSizeNotice(LEFT);
		toMainScreen();
		assertSizeNotice(LEFT);
		press(LEFT, LEFT);
		type("20");
		assertSizeNotice(RIGHT);
		press(DOWN);
		type("20");
		press(DOWN);
		type("5");
		press(LEFT, LEFT);
		// By now the result screen is current.
		assertSizeNotice(RIGHT);
	}

	@Test
	public void wrapBreaksAtNewlinesWidthAndLongWords() {
		Font font = MainScreen.smallFont;
		TextWrapper wrapper = new TextWrapper();
		// The width is that of "  aa bb", so the leading spaces stay and "cc" starts the next
		// line. "\n\n" gives an empty line, the long word stands alone, and "y" follows on its own
		// line.
		wrapper.wrap("  aa bb cc\n\nxxxxxxxxxxxxxxxxxxxxxxxx y", font.stringWidth("  aa bb"), font);
		assertEquals(new Vector<String>(Arrays.asList("  aa bb", "cc", "", "xxxxxxxxxxxxxxxxxxxxxxxx", "y")), wrapper.getLines());
		// One pixel short of "aa bb" is enough to split it at the space.
		wrapper.wrap("aa bb", font.stringWidth("aa bb") - 1, font);
		assertEquals(new Vector<String>(Arrays.asList("aa", "bb")), wrapper.getLines());
	}
}
