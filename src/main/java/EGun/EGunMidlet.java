/*
 * Runs the application's lifecycle around an ad step driven by VservManager. startApp either goes
 * straight to startMainApp when VservManager.startMainApp is set, or, on its first call only,
 * builds a settings table and hands control to VservManager.showAtStart. startMainApp relies on
 * the display field, which only constructorMainApp assigns, and creates the canvas once. The Exit
 * command builds a similar table and calls showAtEnd.
 */
package EGun;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class EGunMidlet extends MIDlet implements
CommandListener {
	
	Display display;
	
	private EGunCanvas eGunCanvas;
	private Command exitCommand;
	
	static Hashtable configHashTable;
    static MIDlet vservMidlet;
	/**
	 * Set by the first startApp that shows the start ad, so later startApp calls do nothing until
	 * VservManager.startMainApp becomes true.
	 */
	static boolean isStartInstanceRunning = false;
	/**
	 * Separate from the EGunCanvas flag of the same name, so it guards only the Exit command path.
	 */
	static boolean isEndInstanceRunning = false;

	public void startMainApp() throws javax.microedition.midlet.MIDletStateChangeException
	{
		try
		{
			// Creating the canvas only once means a resumed app keeps its canvas, game state and
			// loop thread instead of starting a second loop.
			if (eGunCanvas == null)
			{				
				// Create the canvas screen
				eGunCanvas = new EGunCanvas(this, display);

				// add commands to the canvas screen
				exitCommand = new Command("Exit", Command.EXIT, 1);
				eGunCanvas.addCommand(exitCommand);
				eGunCanvas.setCommandListener(this);

				display.setCurrent(eGunCanvas);
			}
			else
			{
				display.setCurrent(eGunCanvas);
			}
		}
		catch(Exception x){
			// Any failure, including a null display when constructorMainApp has not run, is only
			// printed.
			System.out.println("error: " + x);
		}
	}

	public void pauseMainApp()
	{		
		
	}

	public void destroyApp(boolean unconditional){
	}

	/** Called only when the main menu is being exited. */
	public void commandAction(Command c, Displayable s){
		if (c == exitCommand) {
			// Exit Application
			
			destroyApp(true);

			vservMidlet = this;
			// A second Exit press returns here without showing another end ad.
			if (isEndInstanceRunning) {
			    return;
			}
			isEndInstanceRunning = true;
		    configHashTable = new Hashtable();
    	        configHashTable.put("staticAdOnlyOnFailure","false");
    	        configHashTable.put("staticAdTemplate","staticAd_end.txt");
    	        configHashTable.put("zoneId","YOUR_ZONE_ID");
    	        configHashTable.put("viewMandatory","true");
    	        configHashTable.put("staticAdPosition","0");
    	        configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
    	        configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
    	        configHashTable.put("showAds","true");				    	      
    	        new VservManager(vservMidlet,configHashTable).showAtEnd();														

		}
	}
	
	public void pauseApp()
	{
		if (VservManager.startMainApp) {
		    pauseMainApp();
		}
	}
	
	public void constructorMainApp()
	{
		// Display for this device
		display = Display.getDisplay(this);
	}
    protected void startApp() throws MIDletStateChangeException {
    	// Once this flag is true, every startApp, resumes included, skips the ad and shows the
    	// canvas.
    	if (VservManager.startMainApp) {
    		startMainApp();
    		return;
    	}

		// Check flag
 		if (isStartInstanceRunning) { 
  			return;
  		}
  		isStartInstanceRunning=true;
  		configHashTable = new Hashtable();
  		       configHashTable.put("staticAdOnlyOnFailure","false");
	    	 configHashTable.put("staticAdTemplate","staticAd_start.txt");
	    	 configHashTable.put("zoneId","YOUR_ZONE_ID");  // Need to change Zone Id here
	    	 configHashTable.put("viewMandatory","true");
	    	 configHashTable.put("staticAdPosition","0");
	    	 configHashTable.put("staticAdResource","Your_Resource_Name.Extention"); // Need to change resource name here
	    	 configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90"); // Need to add supported screen resolution like 352x288|300x250|216x162|168x126|120x90.
	     	 configHashTable.put("showAds","true");
	    	 new VservManager(this,configHashTable).showAtStart();
     }
}
