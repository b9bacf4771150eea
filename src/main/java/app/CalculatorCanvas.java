/*
 * Provides the full-screen input form that takes cigarettes smoked per day, cigarettes per pack
 * and pack price, then hands them on for a monthly or yearly expense. keyPressed edits three
 * string buffers, moves the selection, and opens the expense menu, whose chosen item goes to
 * runAction. For monthly or yearly, runAction checks the buffers with validateInputs and parses
 * them with parseInputs before passing the numbers to ResultScreen.calculate and switching to that
 * screen. paint draws the form from the shared flags showingMenu, showError, formatError and
 * errorField. A Timer from startTimer schedules an UpdateTask holding this canvas, and tick drives
 * the cursor blink and clears an error box after a few ticks; keyPressed and tick are both
 * synchronized on the canvas, so key edits and timer updates never interleave.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main Canvas where all key handling and UI happens.
 */
public final class CalculatorCanvas extends Canvas
{
    
    /* reference to the main screen */
    public MainScreen mainScreen;
    /* Screen to show rsult */
    private ResultScreen resultScreen;
    /* width and height of current canvas*/
    private int canvasWidth,canvasHeight;
    /* if menu is showing */
    private boolean showingMenu=false;
    /* indent of labels from start of lines*/
    private int textX=0;
    /* starting Y for labels */
    private int contentTop=0;
    /* Y for Cigarettes label */
    private int headerY=0;
    /* x for values */
    private int valueColumnX=0;
    /* field currently active */
    private int selectedField=0;
    /* if not in full screen mode*/
    private boolean unsupportedMode=false;
    
    /* cigarettes per day */
    private int perDay=0;
    /* cigarettes in a pack */
    private int inPack=0;
    /* price of a pack */
    private double price=0;
    
    /* if format of numbers entered is not supported */
    private boolean formatError=false;
    /* index of field with error in values */
    private int errorField=0;
    /* boolean if error*/
    private boolean showError=false;
    /* User input for values */
    private String fields[]={"","",""};
    /* Timer object*/
    private Timer timer;
    /* counter for blink field blinking */
    private int blinkCounter=0;
    /* ticks the error message has been shown */
    private int errorTimeout=0;
    
    /**
     * Constructor.
     * Initialises various variables, Screens etc.
     * @param mainScreen Reference to main screen
     *  
     */
    public CalculatorCanvas(MainScreen mainScreen)
    {
        // The main screen gives access to the shared menu, the splash screen's text panel and the
        // midlet's screen switching.
        this.mainScreen=mainScreen;
        // Full screen is requested before the size is read, so canvasWidth and canvasHeight cover
        // the whole display rather than the area left by a title or command bar.
        setFullScreenMode(true);
        canvasWidth=getWidth();
        canvasHeight=getHeight();
        textX=1;
        // The header band plus its two red lines fills rows 0 to the icon height + 2, and the
        // heading starts there. For example, a 16 px icon and a 12 px font give headerY = 18 and
        // contentTop = 18 + 12 + 4 = 34.
        contentTop=Images.smallIcon.getHeight()+2;
        headerY=contentTop;
        contentTop+=AppStrings.regularFont.getHeight()+4;
        valueColumnX=0;
        
        // Value boxes start past the widest label so that every row lines up in one column.
        for (int i = 0; i < AppStrings.fieldLabels.length; i++) 
        {
            if(valueColumnX<AppStrings.regularFont.stringWidth(AppStrings.fieldLabels[i]))
                valueColumnX=AppStrings.regularFont.stringWidth(AppStrings.fieldLabels[i]);
        }
        // The width of one character is added as a gap. With a monospaced width of 5, the
        // 14-character price label gives 70 + 5 = 75.
        valueColumnX+=AppStrings.regularFont.stringWidth("p");
        // Created once and reused for every calculation.
        resultScreen=new ResultScreen(this);
        
        
    }
    /**
     * Function of canvas, paints the screen with data.
     */
    final public void paint(Graphics g)
    {
        // unsupportedMode is set only by sizeChanged.
        if(!unsupportedMode)
        {
            //Fill with white
            g.setColor(0xffffff);
            // Clears the previous frame before the images are layered from the centre.
            g.fillRect(0,0,canvasWidth,canvasHeight);
            // Each image is drawn only if it is loaded. The order is background, transImage,
            // largeIcon, then transImage again on top.
            if(SplashScreen.background!=null)
            g.drawImage(SplashScreen.background,canvasWidth/2,canvasHeight/2,Graphics.HCENTER|Graphics.VCENTER);
            if(Images.transImage!=null)
            g.drawImage(Images.transImage,canvasWidth/2,canvasHeight/2,Graphics.HCENTER|Graphics.VCENTER);
            if(Images.largeIcon!=null)
            g.drawImage(Images.largeIcon,canvasWidth/2,canvasHeight/2,Graphics.HCENTER|Graphics.VCENTER);
            if(Images.transImage!=null)
            g.drawImage(Images.transImage,canvasWidth/2,canvasHeight/2,Graphics.HCENTER|Graphics.VCENTER);
            
            //Header
            String  title=AppStrings.appTitle;
            
            //Draw Header
            g.setColor(0x663399);
            // The band is the icon height + 1 tall. The two red lines sit on the next two rows,
            // matching the headerY offset computed in the constructor.
            g.fillRect(0,0,canvasWidth,Images.smallIcon.getHeight()+1);
            g.setColor(0xcc0033);
            g.drawLine(0,Images.smallIcon.getHeight()+1,canvasWidth,Images.smallIcon.getHeight()+1);
            g.drawLine(0,Images.smallIcon.getHeight()+2,canvasWidth,Images.smallIcon.getHeight()+2);
            g.setFont(MainScreen.largeFont);
            g.setColor(0xffffff);
            // The icon ends just left of the title's left edge, leaving a 2 px gap because the
            // title is centred 2 px right of the middle. For example, width 128, title width 84
            // and icon width 16 give an icon x of 64 − 42 − 16 = 6, so the icon spans 6–22 and the
            // title 24–108.
            g.drawImage(Images.smallIcon,canvasWidth/2-MainScreen.largeFont.stringWidth(title)/2-Images.smallIcon.getWidth(),0,Graphics.TOP|Graphics.LEFT);
            g.drawString(title, canvasWidth/2+2,0, Graphics.TOP | Graphics.HCENTER);
            g.setFont(MainScreen.smallFont);
            
            g.setFont(AppStrings.regularFont);
            g.setColor(0);
            // The heading is underlined one pixel below its font height.
            g.drawString("Number of cigarettes", canvasWidth/2,headerY,Graphics.TOP|Graphics.HCENTER);
            g.setColor(0x6600cc);
            g.drawLine(0,headerY+AppStrings.regularFont.getHeight()+1,canvasWidth,headerY+AppStrings.regularFont.getHeight()+1);
            {
                for(int i=0;i<AppStrings.fieldLabels.length;i++)
                {
                    g.setColor(0);
                    // Each row's top is contentTop + i × (font height + 4). With contentTop 34 and
                    // a 12 px font, the rows start at 34, 50 and 66.
                    g.drawString(AppStrings.fieldLabels[i],textX,i*4+contentTop+i*AppStrings.regularFont.getHeight(),Graphics.TOP | Graphics.LEFT);
                    // The box is seven characters wide, which fits the five-character price limit
                    // plus the cursor.
                    g.drawRect(valueColumnX,i*4+contentTop+i*AppStrings.regularFont.getHeight(),AppStrings.regularFont.stringWidth("1234567"),AppStrings.regularFont.getHeight());
                    g.setFont(MainScreen.smallFont);
                    // Values use smallFont, inset 2 px inside the box. The font is switched back
                    // to regularFont after the cursor.
                    g.drawString(fields[i],valueColumnX+2,i*4+contentTop+i*AppStrings.regularFont.getHeight(),Graphics.TOP | Graphics.LEFT);
                    // The cursor shows only on even blinkCounter values, so it toggles on each
                    // tick.
                    if(selectedField==i && blinkCounter%2==0)
                    {
                        g.setColor(0xff0000);
                        // The cursor is placed after the text width measured in smallFont, the
                        // same font the value was drawn in.
                        g.drawString("|",valueColumnX+MainScreen.smallFont.stringWidth(fields[i])+2,i*4+contentTop+i*AppStrings.regularFont.getHeight(),Graphics.TOP | Graphics.LEFT);
                    }
                    g.setFont(AppStrings.regularFont);
                    // The separator drawn after row 1 divides the two count fields from the price
                    // row. It sits 2 px below that row's text.
                    if(i==1)
                    {
                        g.setColor(0x6600cc);
                        g.drawLine(0,i*4+contentTop+i*AppStrings.regularFont.getHeight()+1*AppStrings.regularFont.getHeight()+2,canvasWidth,i*4+contentTop+i*AppStrings.regularFont.getHeight()+1*AppStrings.regularFont.getHeight()+2);
                    }
                }
            }
            g.setFont(MainScreen.smallFont);
            // The menu is drawn before the error box, so an error box covers any open menu.
            if(showingMenu)
            {
                mainScreen.menu.drawMenu(g);
            }
            
            if(showError)
            {
                // formatError is checked first because parseInputs leaves errorField at 0; without
                // this order, a parse failure would show the per-day message.
                if(formatError)
                {
                    drawMessageBox(g,"Entered value is not","in correct format.");
                }
                else if(errorField==0)
                {
                    drawMessageBox(g,"Smoked per day","value is not valid");
                }
                else if(errorField==1)
                {
                    drawMessageBox(g,"In pack","value is not valid");
                }
                else if(errorField==2)
                {
                    drawMessageBox(g,"Price per pack($)","value is not valid");
                }
            }
            // The labels follow keyPressed: -6 is the left key and -7 the right. While an error
            // shows, only the right key acts, and it dismisses the box.
            if(showError)
                drawSoftKeys(g,"","Cancel");
            else if(!showingMenu)
                drawSoftKeys(g,"Options","Back");
            else if(showingMenu)
                drawSoftKeys(g,"Select","Cancel");
            
        }
        else
        {
            //Unsupported MOde
            
            g.setColor(0);
            // Uses the live size rather than the cached 128 × 128 values.
            g.fillRect(0,0,getWidth(),getHeight());
            g.setColor(0xffffff);
            g.setFont(MainScreen.smallFont);
            g.drawString("Not supported in this mode",getWidth()/2,getHeight()/2-MainScreen.smallFont.getHeight(),Graphics.TOP|Graphics.HCENTER);
            g.drawString("Please turn into Normal mode",getWidth()/2,getHeight()/2,Graphics.TOP|Graphics.HCENTER);
            
        }
        
        
    }
    /**
     * if size is changed.
     */
    final public void sizeChanged(int w,int h){
        // The form is kept only when a side is exactly 128, and the cached size is then fixed at
        // 128 × 128 whatever the other side is. For example, 128 × 160 stays in normal mode, while
        // 176 × 208 switches to the message. The w and h arguments are not read.
        if(getWidth()==128 || getHeight()==128)
        {
            canvasWidth=128;
            canvasHeight=128;
            unsupportedMode=false;
        }
        else
        {
            unsupportedMode=true;
        }
    }
    
    /**
     * Runs the chosen item of the expense menu.
     */
    private void runAction(int id)
    {
        // id is the menu index, in the order of AppStrings.expenseMenuItems: 0 monthly, 1
        // yearly, 2 reset. It is passed to calculate unchanged.
        if(id==0)
        {
            // On failure, validateInputs has already set errorField. Closing the menu here lets
            // paint show the error box with only the Cancel key.
            if(!validateInputs())
            {
                showError=true;
                showingMenu=false;
                repaint();
                return;
            }
            else
            {
                // Selection and error state are reset before parsing so that a later error starts
                // its timeout from zero.
                showingMenu=false;
                showError=false;
                selectedField=0;
                errorField=0;
                errorTimeout=0;
            }
            
            // If parsing fails, parseInputs has already raised the format error. The else branch
            // parses again, fails the same way, and repaints so the message appears.
            if(parseInputs())
            {
                // id 0 is passed as the monthly choice in the order of expenseMenuItems.
                resultScreen.calculate(id,perDay,inPack,price);
                mainScreen.splash.midlet.setScreen(resultScreen);
            return;
            }
            else if(!parseInputs())
            {
                repaint();
                return;
            }
            
        }
        else if(id==1)
        {
            // Same flow as the monthly case, passing id 1 for the yearly choice.
            if(!validateInputs())
            {
                showError=true;
                showingMenu=false;
                repaint();
                return;
            }
            else
            {
                showingMenu=false;
                showError=false;
                selectedField=0;
                errorField=0;
                errorTimeout=0;
            }
            if(parseInputs())
            {
                resultScreen.calculate(id,perDay,inPack,price);
                mainScreen.splash.midlet.setScreen(resultScreen);
            return;
            }
            else if(!parseInputs())
            {
                repaint();
                return;
            }
            
        }
        else if(id==2)
        {
            // Reset clears every input and flag and returns the cursor to the first field. It
            // leaves the timer running.
            showingMenu=false;
            showError=false;
            formatError=false;
            errorTimeout=0;
            errorField=0;
            selectedField=0;
            
            fields[0]="";
            fields[1]="";
            fields[2]="";
            
            repaint();
        }
        
    }
    /**
     * Parse Inputs
     */
    private boolean parseInputs()
    {
        try
        {
            // perDay and inPack are stored before the price is parsed, so a price failure leaves
            // them holding the new values. The two count fields only ever receive digits from
            // keyPressed, so after validation a failure here comes from the price.
            perDay=Integer.parseInt(fields[0]);
            inPack=Integer.parseInt(fields[1]);
            System.out.println("Perday="+perDay+"  In pack="+inPack);
            // The price field may hold several dots or a leading or trailing dot. For example,
            // ".5" parses as 0.5 and "5." as 5.0, while "1.2.3" throws and becomes a format error.
            price=Double.parseDouble(fields[2]);
            System.out.println("Price="+price);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // errorField stays at 0 here; paint relies on formatError to choose the format
            // message.
            formatError=true;
            showError=true;
            showingMenu=false;
            selectedField=0;
            errorField=0;
            errorTimeout=0;
            return false;
        }
        return true;
    }
    /**
     * Valdate Inputs
     */
    private boolean validateInputs()
    {
        // Fields are checked in order, and the first problem found sets errorField and returns, so
        // only one error is reported at a time.
        if(fields[0].length()<=0)
        {
            errorField=0;
            showError=true;
            return false;
        }
        
        if(fields[0].length()>0)
        {
            // keyPressed limits these fields to three characters, so "0", "00" and "000" are every
            // all-zero entry they can hold.
            if(fields[0].equals("0") || fields[0].equals("00") || fields[0].equals("000"))
            {
                errorField=0;
                showError=true;
                return false;
            }
        }
        
        if(fields[1].length()<=0)
        {
            errorField=1;
            showError=true;
            return false;
        }
        
        if(fields[1].length()>0)
        {
            if(fields[1].equals("0") || fields[1].equals("00") || fields[1].equals("000"))
            {
                errorField=1;
                showError=true;
                return false;
            }
        }
        
        if(fields[2].length()<=0)
        {
            errorField=2;
            showError=true;
            return false;
        }
        
        if(fields[2].length()>0)
        {
            // The price takes digits and dots up to five characters. One made only of zeros and
            // dots is rejected as zero before parsing.
            if(fields[2].replace('0',' ').replace('.',' ').trim().length()==0)
            {
                errorField=2;
                showError=true;
                return false;
            }
        }
        return true;
    }
    /**
     * The box is four smallFont lines tall and centred vertically, with the two text lines in its
     * middle half. For example, a 12 px font on a 128 px canvas gives a box from y 40 to 88 and
     * text at 52 and 64.
     */
    private void drawMessageBox(Graphics g,String firstLine,String secondLine)
    {
        g.setFont(MainScreen.smallFont);
        g.setColor(0x663399);
        g.fillRoundRect(0,canvasHeight/2-(MainScreen.smallFont.getHeight()<<1),canvasWidth,MainScreen.smallFont.getHeight()<<2,20,20);
        g.setColor(0xcc0033);
        g.drawRoundRect(0,canvasHeight/2-(MainScreen.smallFont.getHeight()<<1),canvasWidth,MainScreen.smallFont.getHeight()<<2,20,20);
        g.setColor(0xffffff);
        g.drawString(firstLine,canvasWidth/2,canvasHeight/2-MainScreen.smallFont.getHeight(),Graphics.TOP|Graphics.HCENTER);
        g.drawString(secondLine,canvasWidth/2,canvasHeight/2,Graphics.TOP|Graphics.HCENTER);
        
    }
    /**
     * Draw softkeys
     */
    private void drawSoftKeys(Graphics g,String leftText,String rightText)
    {
        g.setColor(0xffffff);
        // The bar is drawn only when a label is present. Its height is largeFont + 2, with a 2 px
        // red strip on top, sized from MainScreen's screen dimensions.
        if(leftText.length()>0 || rightText.length()>0)
        {
            g.setColor(0x663399);
            g.setFont(MainScreen.largeFont);
            g.fillRect(0,MainScreen.screenHeight-MainScreen.largeFont.getHeight()-2,MainScreen.screenWidth,MainScreen.largeFont.getHeight()+2);
            g.setColor(0xcc0033);
            g.fillRect(0,MainScreen.screenHeight-MainScreen.largeFont.getHeight()-2,MainScreen.screenWidth,2);
            g.setColor(0xffffff);
        }
        if(leftText.length()>0)
            g.drawString(leftText,0,canvasHeight,Graphics.LEFT|Graphics.BOTTOM);
        if(rightText.length()>0)
            g.drawString(rightText,canvasWidth,canvasHeight,Graphics.RIGHT|Graphics.BOTTOM);
        g.setFont(MainScreen.smallFont);
    }
    
    /**
     * Handle Keys
     */
    final protected synchronized void keyPressed(final int code){
        if(!unsupportedMode)
        {
            // -6 and -7 act as the left and right soft keys, matching the labels from
            // drawSoftKeys. -5 selects, -1 and -2 move up and down, -8 deletes, KEY_NUM0 to
            // KEY_NUM9 are the digit keys, and KEY_POUND or 117 types a dot.
            switch (code)
            {
                // From the plain form, the right key leaves for the main screen. With the menu
                // open it only closes the menu, and with an error showing it only dismisses the
                // error.
                case -7:
                    if(!showError && !showingMenu){
                        if(timer!=null)
                        {
                            // The timer is set to null after cancelling because a cancelled Timer
                            // cannot take new tasks; startTimer will then create a fresh one.
                            timer.cancel();
                            timer=null;
                            System.gc();
                        }
                        showingMenu=false;
                        showError=false;
                        formatError=false;
                        selectedField=0;
                        errorField=0;
                        errorTimeout=0;
                        // Inputs and flags are cleared so that the form opens empty the next time
                        // it is shown.
                        fields[0]="";
                        fields[1]="";
                        fields[2]="";
                        mainScreen.splash.textPanel.setText(" \n  As we know tobacco or smoking is a killer and how hard it is to quit. The average smoker dies an average10 years sooner than his fresh lunged friends. \n   \n  You can use this calculator to determine how much you spend your hard earned money on cigarettes every month or year and how much you would save if you quit. \n  ",
                                canvasWidth,canvasHeight);
                        mainScreen.splash.midlet.setScreen(mainScreen);
                    }
                    else if(showingMenu && !showError)
                    
                        showingMenu=false;
                    
                    else if(showError)
                    {
                        showError=false;
                        showingMenu=false;
                        errorField=0;
                        formatError=false;
                        errorTimeout=0;
                    }
                    break;
                // Removes the last character of the selected field. It is ignored while an error
                // shows but still acts while the menu is open.
                case -8:
                    
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()>0)
                                fields[0]=fields[0].substring(0,fields[0].length()-1);
                        }                                                
                        else if(selectedField==1)
                        {
                            if(fields[1].length()>0)
                                fields[1]=fields[1].substring(0,fields[1].length()-1);
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()>0)
                                fields[2]=fields[2].substring(0,fields[2].length()-1);
                        }
                    }
                    
                    break;
                    
                case -6:
                    
                    if(!showingMenu && !showError){
                        showingMenu=true;
                        // The menu's y is canvasHeight minus largeFont height minus 2, the same
                        // top that drawSoftKeys uses for its bar.
                        mainScreen.menu.show(AppStrings.expenseMenuItems,0,canvasHeight-MainScreen.largeFont.getHeight()-2);
                    }
                    else if(showingMenu && !showError){
                        runAction(mainScreen.menu.selected);
                    }
                    break;
                case -5:
                    if(showingMenu && !showError)
                        runAction(mainScreen.menu.selected);
                    else if(!showingMenu && !showError)
                    {
                        // Select on the form only validates. An invalid field raises its error
                        // box, and valid input shows nothing.
                        validateInputs();
                        repaint();
                    }
                    break;
                    
                // Down moves to the next field and wraps from the last field to the first. While
                // the menu is open, the key goes to the menu instead.
                case -2:
                    if(!showError)
                    {
                        if(!showingMenu)
                        {
                            selectedField++;
                            if(selectedField>AppStrings.fieldLabels.length-1)
                                selectedField=0;
                        }
                        else if(showingMenu)
                        {
                            mainScreen.menu.handleKey(code);
                        }
                    }
                    
                    break;
                // Up wraps from field 0 to the last field.
                case -1:
                    if(!showError)
                    {
                        if(!showingMenu)
                        {
                            selectedField--;
                            if(selectedField<0)
                                selectedField=AppStrings.fieldLabels.length-1;
                        }
                        else if(showingMenu)
                        {
                            mainScreen.menu.handleKey(code);
                        }
                    }
                    
                    break;
                    
                // Each digit key appends to the selected field: up to 3 characters for the two
                // counts (at most 999) and 5 for the price. Digits typed past the limit are
                // dropped.
                case Canvas.KEY_NUM0:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="0";
                        }
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="0";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="0";
                        }
                    }
                    break;
                    
                case Canvas.KEY_NUM1:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="1";
                        }                                                
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="1";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="1";
                        }
                    }
                    break;
                    
                case Canvas.KEY_NUM2:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="2";
                        }                                                
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="2";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="2";
                        }
                    }
                    break;
                    
                case Canvas.KEY_NUM3:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="3";
                        }                                                
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="3";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="3";
                        }
                    }
                    break;
                case Canvas.KEY_NUM4:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="4";
                        }                                                
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="4";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="4";
                        }
                    }
                    break;
                case Canvas.KEY_NUM5:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="5";
                        }                                                
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="5";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="5";
                        }
                    }
                    break;
                case Canvas.KEY_NUM6:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="6";
                        }
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="6";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="6";
                        }
                    }
                    break;
                    
                case Canvas.KEY_NUM7:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="7";
                        }
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="7";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="7";
                        }
                    }
                    break;
                    
                case Canvas.KEY_NUM8:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="8";
                        }
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="8";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="8";
                        }
                    }
                    break;
                case Canvas.KEY_NUM9:
                    if(!showError)
                    {
                        if(selectedField==0)
                        {
                            if(fields[0].length()<3)
                                fields[0]+="9";
                        }                                                
                        
                        else if(selectedField==1)
                        {
                            if(fields[1].length()<3)
                                fields[1]+="9";
                        }                                 
                        
                        else if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+="9";
                        }
                    }
                    break;
                    
                // A dot is added only to the price field, and repeats are not blocked here;
                // parseInputs later turns an unparsable price into a format error.
                case Canvas.KEY_POUND:
                case 117:
                    if(!showError)
                    {
                        if(selectedField==2)
                        {
                            if(fields[2].length()<5)
                                fields[2]+=".";
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // A repaint is requested after every key, including in unsupported mode, where keys change
        // nothing.
        repaint();
    }
    /**
     * Start timer to update the screen UI, cursor blinking, for perrsonality.
     */
    final public void startTimer()
    {
        // Creates a timer only if none is running. The task first runs after 100 ms and then every
        // 500 ms.
        if(timer==null)
        {
            timer=new Timer();
            timer.schedule(new UpdateTask(this),100L,500L);
            
        }
    }
    /**
     * For personality , to blink cursor.
     */
    final public synchronized void tick()
    {
        // The counter wraps after 100 to 0, so at the wrap two even values come in a row and the
        // cursor stays visible for two ticks.
        blinkCounter++;
        if(blinkCounter>100)
            blinkCounter=0;
        // errorTimeout is checked before it is incremented, so the box clears on the seventh tick
        // after it appears. At 500 ms per tick, that is about 3.5 s.
        if(showError && errorTimeout>5)
        {
            showError=false;
            formatError=false;
            showingMenu=false;
            errorField=0;
            errorTimeout=0;
        }
        if(showError)
            errorTimeout++;
        
        repaint();
    }
}
