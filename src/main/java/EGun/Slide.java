package EGun;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The gun's slide: pulled back while a shot cycles it and while the gun is empty. */
public class Slide {

	/** How far back the slide is drawn when pulled. */
	private static final int TRAVEL = 20;

	private Image image;
	private int x;
	private int y;
	private int screen;

	public Slide(Image image, int x, int y, int screen) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.screen = screen;
	}

	/** Is (x, y) on the slide on its screen? */
	public boolean isPressed(int x, int y, int screen) {
		// The area reaches TRAVEL to the left so the slide can be tapped while drawn back. For
		// example, x 40 is hit from 20.
		return screen == this.screen && x >= this.x - TRAVEL && y >= this.y
				&& x < this.x + image.getWidth()
				&& y < this.y + image.getHeight();
	}

	public void paintSlide(Graphics g, int screen, EGunCanvas canvas) {
		if (screen != this.screen) {
			return;
		}
		// An empty gun keeps the slide back on every paint. A shot shows it back for one paint
		// only.
		if (canvas.shotFired || canvas.roundsFired >= canvas.maxRounds) {
			g.drawImage(image, x - TRAVEL, y, 0);
			// The shot's pulled-back frame is drawn: the slide returns
			canvas.shotFired = false;
		} else {
			g.drawImage(image, x, y, 0);
		}
	}
}
