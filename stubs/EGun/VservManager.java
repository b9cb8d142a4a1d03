/*
 * Stand-in for Vserv's ad SDK (an ad service, not rebuilt here): it shows no
 * ad, hands over to the MIDlet at the start and ends it at the end.
 */
package EGun;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class VservManager {

	/** Set once the start ad has handed over to the main app. */
	public static boolean startMainApp = false;

	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	/** Where the SDK's start ad ends: hand over to the main app. */
	public void showAtStart() throws MIDletStateChangeException {
		startMainApp = true;
		((EGunMidlet) midlet).constructorMainApp();
		((EGunMidlet) midlet).startMainApp();
	}

	/** Where the SDK's end ad ends: end the app. */
	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
