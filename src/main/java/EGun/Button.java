package EGun;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An on-screen button, drawn up or down on its own screen. */
public class Button {

	private Image upImage;
	private Image downImage;
	private int x;
	private int y;
	private int screen;
	private boolean pressed = false;

	public Button(Image up, Image down, int x, int y, int screen) {
		upImage = up;
		downImage = down;
		this.x = x;
		this.y = y;
		this.screen = screen;
	}

	/** Is (x, y) on this button on its screen? If so the button goes down. */
	public boolean isPressed(int x, int y, int screen, EGunCanvas canvas) {
		// The hit area uses the up image's size only, so the down image is taken to sit at the
		// same place.
		boolean hit = screen == this.screen && x >= this.x && y >= this.y
				&& x < this.x + upImage.getWidth()
				&& y < this.y + upImage.getHeight();
		if (hit) {
			// A miss never clears pressed; only release does.
			pressed = true;
		}
		return hit;
	}

	public boolean pressedState() {
		return pressed;
	}

	public void release() {
		pressed = false;
	}

	public void paintButton(Graphics g, int screen) {
		if (screen == this.screen) {
			// Anchor 0 is taken as TOP|LEFT in MIDP, so (x, y) is the image's top-left corner.
			g.drawImage(pressed ? downImage : upImage, x, y, 0);
		}
	}
}
