/*
 * Full-screen canvas that turns cigarette count, pack size and pack price into a monthly or yearly
 * cost and shows it under the shared header. calculate must run before the first paint; it stores
 * the inputs and both totals, and mode picks which total and heading paint shows. Keys -6 and -5
 * switch between the two views in place, while -7 hands the display back to the calculator canvas
 * through the MIDlet. Its soft-key bar reads MainScreen's static size and fonts, so MainScreen
 * must already exist.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Canvas {
    private CalculatorCanvas calculator;
    private int screenWidth;
    private int screenHeight;
    private int drawY;
    /**
     * 0 selects the monthly view and 1 the yearly one; paint also uses it as an index into
     * AppStrings.expenseMenuItems, so it must stay 0 or 1.
     */
    private int mode;
    private int cigarettesPerDay;
    private int perPack;
    private double packPrice;
    private double monthlyCost;
    private double yearlyCost;
    private boolean unsupported = false;

    public ResultScreen(final CalculatorCanvas calculator) {
        this.calculator = calculator;
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        // Images must already be loaded, since smallIcon is read here without a check; paint
        // recomputes this value anyway.
        this.drawY = Images.smallIcon.getHeight() + 2;
    }

    /**
     * The per-cigarette price is packPrice / perPack, truncated below; a month counts as 30 days
     * and a year as 365, so a 10.0 pack of 20 smoked at 10 a day gives 0.5 each, 150.0 a month and
     * 1825.0 a year.
     */
    public final void calculate(final int mode, final int cigarettesPerDay, final int perPack, final double packPrice) {
        this.mode = mode;
        this.cigarettesPerDay = cigarettesPerDay;
        this.perPack = perPack;
        this.packPrice = packPrice;

        // The division is done in double, so a perPack of 0 yields an infinite or NaN price rather
        // than an ArithmeticException.
        double single = this.packPrice / this.perPack;
        String result;

        try {
            // Cuts the decimal text to 8 characters and parses it back, truncating rather than
            // rounding. For example, 10.0 / 3 prints as 3.3333333333333335 and becomes 3.333333.
            // A value written with an exponent, such as 1.001001001001001E-4, is not cut, since
            // the cut would drop its exponent. If parsing fails, the untrimmed value is kept.
            result = "" + single;
            if (result.length() > 8 && result.indexOf('E') < 0) {
                result = result.substring(0, 8);
            }

            single = Double.parseDouble(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.monthlyCost = single * 30 * this.cigarettesPerDay;
        this.yearlyCost = single * 365 * this.cigarettesPerDay;
        System.out.println("Single=" + single);
        System.out.println("Monthly=" + this.monthlyCost);
        System.out.println("Yearly=" + this.yearlyCost);
    }

    /**
     * Below the header, which matches MainScreen's, come the mode heading in altFont, an accent
     * line and four centered lines of smallFont text.
     */
    public final void paint(final Graphics graphics) {
        if (!this.unsupported) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            if (SplashScreen.background != null) {
                graphics.drawImage(SplashScreen.background, this.screenWidth / 2, this.screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }

            if (Images.transImage != null) {
                graphics.drawImage(Images.transImage, this.screenWidth / 2, this.screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }

            if (Images.largeIcon != null) {
                graphics.drawImage(Images.largeIcon, this.screenWidth / 2, this.screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }

            if (Images.transImage != null) {
                graphics.drawImage(Images.transImage, this.screenWidth / 2, this.screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }

            final String title = AppStrings.appTitle;

            graphics.setColor(6697881);
            graphics.fillRect(0, 0, this.screenWidth, Images.smallIcon.getHeight() + 1);
            graphics.setColor(13369395);
            graphics.drawLine(0, Images.smallIcon.getHeight() + 1,
                    this.screenWidth, Images.smallIcon.getHeight() + 1);
            graphics.drawLine(0, Images.smallIcon.getHeight() + 2,
                    this.screenWidth, Images.smallIcon.getHeight() + 2);
            graphics.setFont(MainScreen.largeFont);
            graphics.setColor(0xFFFFFF);
            graphics.drawImage(Images.smallIcon,
                    (this.screenWidth / 2) - (MainScreen.largeFont.stringWidth(title) / 2) - Images.smallIcon.getWidth(),
                    0, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(title, (this.screenWidth / 2) + 2,
                    0, Graphics.TOP | Graphics.HCENTER);

            graphics.setFont(MainScreen.smallFont);
            graphics.setColor(0);
            graphics.setFont(AppStrings.altFont);
            // drawY restarts below the header on every paint, so repeated paints do not push the
            // text further down.
            this.drawY = Images.smallIcon.getHeight() + 2;
            graphics.drawString(AppStrings.expenseMenuItems[this.mode],
                    this.screenWidth / 2, this.drawY, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(6684876);
            this.drawY += AppStrings.altFont.getHeight();
            // The accent line is drawn one pixel below the heading, and drawY then skips two
            // pixels past it.
            graphics.drawLine(0, this.drawY + 1, this.screenWidth, this.drawY + 1);
            this.drawY += 2;
            graphics.setFont(MainScreen.smallFont);
            graphics.setColor(0);
            graphics.drawString("If you quit smoking",
                    this.screenWidth / 2, this.drawY, Graphics.TOP | Graphics.HCENTER);
            this.drawY += MainScreen.smallFont.getHeight();
            graphics.drawString("today, you will",
                    this.screenWidth / 2, this.drawY, Graphics.TOP | Graphics.HCENTER);
            this.drawY += MainScreen.smallFont.getHeight();

            if (this.mode == 0) {
                // The total is appended with Java's default double formatting, so 150.0 shows as
                // "save: $ 150.0" with no rounding to cents.
                graphics.drawString("save: $ " + this.monthlyCost,
                        this.screenWidth / 2, this.drawY, Graphics.TOP | Graphics.HCENTER);
                this.drawY += MainScreen.smallFont.getHeight();
                graphics.drawString("from the next month.",
                        this.screenWidth / 2, this.drawY, Graphics.TOP | Graphics.HCENTER);
            } else if (this.mode == 1) {
                graphics.drawString("save: $ " + this.yearlyCost,
                        this.screenWidth / 2, this.drawY, Graphics.TOP | Graphics.HCENTER);
                this.drawY += MainScreen.smallFont.getHeight();
                graphics.drawString("from the next year.",
                        this.screenWidth / 2, this.drawY, Graphics.TOP | Graphics.HCENTER);
            }


            this.drawY += MainScreen.smallFont.getHeight();

            // The left label names the other view, which keys -6 and -5 switch to.
            if (this.mode == 0) {
                this.drawSoftKeys(graphics, AppStrings.expenseMenuItems[1], "Back");
            } else if (this.mode == 1) {
                this.drawSoftKeys(graphics, AppStrings.expenseMenuItems[0], "Back");
            }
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
     * Same rule as MainScreen: either side being 128 forces this canvas's size to 128x128,
     * otherwise only the notice is drawn.
     */
    public final void sizeChanged(final int w, final int h) {
        if ((this.getWidth() == 128) || (this.getHeight() == 128)) {
            this.screenWidth = 128;
            this.screenHeight = 128;
            unsupported = false;
        } else {
            unsupported = true;
        }
    }

    /**
     * The bar is placed with MainScreen's static size, while the labels use this canvas's own
     * size.
     */
    private void drawSoftKeys(final Graphics g, final String leftText, final String rightText) {
        g.setColor(0xFFFFFF);
        if ((leftText.length() > 0) || (rightText.length() > 0)) {
            g.setColor(6697881);
            g.setFont(MainScreen.largeFont);
            g.fillRect(0, MainScreen.screenHeight - MainScreen.largeFont.getHeight() - 2,
                    MainScreen.screenWidth, MainScreen.largeFont.getHeight() + 2);
            g.setColor(13369395);
            g.fillRect(0, MainScreen.screenHeight - MainScreen.largeFont.getHeight() - 2,
                    MainScreen.screenWidth, 2);
            g.setColor(0xFFFFFF);
        }

        if (leftText.length() > 0) {
            g.drawString(leftText, 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }

        if (rightText.length() > 0) {
            g.drawString(rightText, this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }

        g.setFont(MainScreen.smallFont);
    }

    /**
     * Keys -6 and -5 flip mode between 0 and 1 without recalculating, since calculate already
     * stored both totals; every key ends with a repaint.
     */
    protected final void keyPressed(final int key) {
        if (!this.unsupported) {
            switch (key) {
                case -6:
                case -5:
                    if (this.mode == 0) {
                        this.mode = 1;
                    } else if (this.mode == 1) {
                        this.mode = 0;
                    }
                    break;
                case -7:
                    this.calculator.mainScreen.splash.midlet.setScreen(this.calculator);
                    break;
            }
        }

        this.repaint();
    }
}
