package EGun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The jobs, in the order a user does them, on one emulator that exits last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EGunTest {

	static final int WHITE = 0xffffff;
	static EGunMidlet midlet;
	static EGunCanvas canvas;

	/** Start the MIDlet in a headless emulator, as the host does. */
	@BeforeClass
	public static void start() throws Exception {
		// The emulator runs on its own thread so the tests can go on beside it.
		new Thread(() -> Headless.main(new String[] { "--usesystemclassloader",
				"--resizableDevice", "240", "320", "EGun.EGunMidlet" })).start();
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof EGunMidlet);
		midlet = (EGunMidlet) MIDletBridge.getCurrentMIDlet();
		// the MIDlet's Display.getDisplay comes first: a second caller at once may make another
		waitFor(() -> midlet.display != null && midlet.display.getCurrent() != null);
		canvas = (EGunCanvas) midlet.display.getCurrent();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Waits at most 200 × 50 ms = 10 s, then fails the assertion.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	static void tap(int x, int y) throws InterruptedException {
		canvas.pointerPressed(x, y);
		// The sleeps give the polling canvas thread time to see the press and then the release.
		Thread.sleep(100);
		canvas.pointerReleased(x, y);
		Thread.sleep(300);
	}

	/** The canvas thread polls pointerDown and may miss a tap: tap again until it is seen. */
	static void tap(int x, int y, BooleanSupplier seen) throws InterruptedException {
		for (int i = 0; i < 5 && !seen.getAsBoolean(); i++) {
			tap(x, y);
		}
		waitFor(seen);
	}

	/** Fire one shot and wait until it has played to its end and its player is rebuilt. */
	static void shoot(int round) throws InterruptedException {
		// A new player object shows the old one finished and was replaced.
		Player fired = canvas.gunFireSoundPlayer;
		// (130, 150) lies inside the trigger at (120, 140).
		tap(130, 150, () -> canvas.roundsFired == round);
		waitFor(() -> !canvas.shotFired && !Settings.triggerButton.pressedState()
				&& canvas.gunFireSoundPlayer != fired);
	}

	static int openPlayers() throws Exception {
		Field players = MIDletBridge.class.getDeclaredField("players");
		players.setAccessible(true);
		// Reads the emulator's private player list to count open players.
		return ((List<?>) players.get(null)).size();
	}

	static int pixel(int x, int y) {
		// Painting into a 240×320 image, the device size, reads pixels without the emulator's
		// screen.
		Image screen = Image.createImage(240, 320);
		canvas.paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masks off the alpha byte so colours compare with WHITE.
		return rgb[0] & WHITE;
	}

	@Test
	public void a_startShowsTheSplash() {
		assertTrue(pixel(5, 300) != WHITE);
	}

	@Test
	public void b_tapLeavesTheSplashThenATapOnNothingChangesNothing() throws Exception {
		tap(5, 300, () -> pixel(5, 300) == WHITE);
		// (5, 300) is on no button, so this second tap should fire nothing.
		tap(5, 300);
		assertEquals(0, canvas.roundsFired);
		assertFalse(Settings.triggerButton.pressedState());
	}

	@Test
	public void c_eachShotOnTheTriggerPlaysToItsEnd() throws Exception {
		shoot(1);
		shoot(2);
	}

	@Test
	public void d_emptyAfterTwelveShots() throws Exception {
		// Goes on from round 2 of the test before; NAME_ASCENDING keeps that order.
		for (int round = 3; round <= 12; round++) {
			shoot(round);
		}
		// A thirteenth tap on the empty gun must not count.
		tap(130, 150);
		assertEquals(12, canvas.roundsFired);
		// the slide stays back: its home end is bare
		assertEquals(WHITE, pixel(190, 20));
	}

	@Test
	public void e_theSlideReloadsOnlyWhenEmpty() throws Exception {
		Player loaded = canvas.gunFireSoundPlayer;
		// (100, 20) is on the slide at x 40, y 8.
		tap(100, 20, () -> canvas.roundsFired == 0);
		waitFor(() -> !Settings.triggerButton.pressedState() && canvas.gunFireSoundPlayer != loaded);
		// the rebuilt gun fire player is the only one left open
		assertEquals(1, openPlayers());
		assertTrue(pixel(190, 20) != WHITE);
		shoot(1);
		tap(100, 20);
		assertEquals(1, canvas.roundsFired);
	}

	@Test
	public void f_resumeShowsTheSameCanvas() throws Exception {
		Form away = new Form("Away");
		midlet.pauseApp();
		midlet.display.setCurrent(away);
		waitFor(() -> midlet.display.getCurrent() == away);
		midlet.startApp();
		waitFor(() -> midlet.display.getCurrent() == canvas);
	}

	@Test
	public void g_exitButtonEndsTheApp() throws Exception {
		// (200, 285) lies inside the exit button at (180, 270).
		tap(200, 285, () -> MIDletBridge.getCurrentMIDlet() != midlet);
		// The app has only ended once EGunCanvas.run has returned.
		waitFor(() -> !canvasThreadRuns());
	}

	static boolean canvasThreadRuns() {
		// The canvas thread is found by a frame of EGunCanvas.run in any thread's stack.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(EGunCanvas.class.getName())
						&& frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}
}
