package EGun;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The Exit command, in an emulator of its own: ending the app ends it. */
public class ExitCommandTest {

	@Test
	public void exitCommandEndsTheApp() throws Exception {
		// Starts a new emulator and overwrites EGunTest's static midlet and canvas.
		EGunTest.start();
		// exitCommand is private, so it is read by reflection.
		Field exit = EGunMidlet.class.getDeclaredField("exitCommand");
		exit.setAccessible(true);
		EGunTest.midlet.commandAction((Command) exit.get(EGunTest.midlet), EGunTest.canvas);
		EGunTest.waitFor(() -> MIDletBridge.getCurrentMIDlet() != EGunTest.midlet);
	}
}
