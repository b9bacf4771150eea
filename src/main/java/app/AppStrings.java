/*
 * Keeps the shared text and fonts the screens draw with: the title, the main and expense menu
 * entries, the three input labels and the about text. The label array's order matches the three
 * input fields on the calculator canvas, and the canvas measures the widest label to place its
 * value boxes.
 */
package app;

import javax.microedition.lcdui.Font;

/**
 * Holds various strings and fonts for the application.
 */
public final class AppStrings
{
    /**
     * Application Title.
     */
    public static String appTitle="CoS Calculator";
    
    /**
     * Font for application.
     */
    public static Font regularFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    
    /**
     * Built with the same face, style and size as regularFont, so drawing with either gives the
     * same metrics.
     */
    public static Font altFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    
    /**
     * Main Menu items.
     */
    static public final String  mainMenuItems[]={"CoS Calculator","About","Help"};
    /**
     * Labels.
     */
    public static final String[] fieldLabels={"Smoked daily:","In pack:","Pack price($):"};
    
    /**
     * menu for expense calculation.
     */
    static public final String[] expenseMenuItems={"Monthly Expense","Yearly Expense","Reset Fields"};
    
    /**
     * Strings
     */
    
    static public final String aboutText=" \n "+appTitle
            +" \n Licence Version 2.0"
            +" \n Powered by Sample Studio"
            +" \n  "
            +" \n Email: info@studio.example"
            +" \n Support: support@studio.example"
            +" \n Sales: sales@studio.example"
            +" \n  "
            + " \n Copyright(c)"
            + "2009-2010"
            +" \n All Rights Reserved"
            +" \n www.studio.example"
            +" \n "
            ;
    
}
