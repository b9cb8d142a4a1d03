package EGun;

import javax.microedition.lcdui.Image;

/** The images, buttons and slide of the gun. */
public class Settings {

	static Image splashScreenImage;
	static Image bodyImage;
	static Image barrelImage;

	static Button triggerButton;
	static Button exitButton;
	static Slide slide;

	/** Load the images and create the buttons and the slide. */
	static void load(EGunCanvas canvas) {
		// Any failed load is only printed, so that field and every one after it stays null.
		try {
			splashScreenImage = Image.createImage("/images/splash.png");
			bodyImage = Image.createImage("/images/body.png");
			barrelImage = Image.createImage("/images/barrel.png");
			triggerButton = new Button(Image.createImage("/images/trigger.png"),
					Image.createImage("/images/trigger_down.png"), 120, 140, 0);
			exitButton = new Button(Image.createImage("/images/exit.png"),
					Image.createImage("/images/exit_down.png"), 180, 270, 0);
			// With TRAVEL 20, the slide's tap area starts at x 20.
			slide = new Slide(Image.createImage("/images/slide.png"), 40, 8, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
