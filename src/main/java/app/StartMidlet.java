/*
 * Runs the application's MIDlet lifecycle. The first startApp sets a static flag, fills a
 * configuration table and calls showAtStart on a VservManager; later startApp calls only request
 * garbage collection. destroyApp builds a similar table with end keys and calls showAtEnd.
 * constructorMainApp gets the Display and shows the splash screen, and the other screens switch
 * views through setScreen.
 */
package app;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class StartMidlet extends MIDlet {
  	
	
  private Display display;
  private SplashScreen splashScreen;
  // control whether this instance of midlet is running or not!
  static boolean isStartInstanceRunning=false;
 
  
  public void startMainApp() {
      try {
            System.gc();
      } catch(Exception e) {
            e.printStackTrace();
      }
}

  public void pauseApp() {}

  static Hashtable configHashTable=null;
  
  public void destroyApp(boolean unconditional) {
	  try{
		  configHashTable = new Hashtable();
		  	
		  	configHashTable.put("showAt", "both");
		  	configHashTable.put("appId_end", "YOUR_APP_ID");
		  	configHashTable.put("categoryId", "33");
		  	configHashTable.put("viewMandatory_end", "true");
		  	
		  	
		  	VservManager manager = new VservManager(this, configHashTable);
			manager.showAtEnd();
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
	  
  }

  public final void setScreen(final Displayable displayable) {
        // display is assigned only in constructorMainApp, so that call must come before any screen
        // switch.
        display.setCurrent(displayable);
  }

  public void constructorMainApp() {
	  display = Display.getDisplay(this);
      splashScreen = new SplashScreen(this);
      setScreen(splashScreen);
}

  
  
  /**
   * The static flag makes a resume after pauseApp skip the setup, because startApp runs again on
   * every resume.
   */
  protected void startApp() {
	  
	  // if object is already created
	  if(isStartInstanceRunning){
		 startMainApp();
		 return;
	  }
	  
	  // otherwise
	  isStartInstanceRunning=true;
	  
	  configHashTable = new Hashtable();
	  	
	  	configHashTable.put("showAt", "both");
	  	configHashTable.put("appId_start", "YOUR_APP_ID");
	  	configHashTable.put("categoryId", "33");
	  	configHashTable.put("viewMandatory_start", "true");
	  	
	  	
	  	VservManager manager = new VservManager(this, configHashTable);
		manager.showAtStart();
	}
}
