package EGun;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class EGunCanvas extends Canvas implements Runnable, PlayerListener {

	/** The MIDlet that launched us. */
	private EGunMidlet eGunMidlet;
	/** This device's screen display. */
	private Display display;
	/** The thread we use for the main game loop. */
	private Thread canvasThread;
	
	/** The do-nothing delay time of the thread (increases nice behavior). */
	public int sleepTime = 10;
	
	
	
	/**
	 * 999 marks the splash screen: paint draws only the splash image while it holds, and the first
	 * pointer press moves it to screen 0.
	 */
	private int currentScreen = 999;
	
	public boolean shotFired = false;
	
	public int roundsFired = 0;
	
	public int maxRounds = 12;
	
	
	/** The x-coordinate of the last click. */
	private int pointerX = 20;
	/** The y-coordinate of the last click. */
	private int pointerY = 30;
	/** Is the pointer currently down? */
	private boolean pointerDown = false;
	/** Has the pointer been released since the last pointerDown? */
	private boolean pointerFree = true;
	
	public Player gunFireSoundPlayer;
	private InputStream gunFireSoundStream;
	private Player soundPlayer;
	private InputStream soundStream;

	
	static Hashtable configHashTable;
    static MIDlet vservMidlet;
	static boolean isEndInstanceRunning = false;
    
	public EGunCanvas(EGunMidlet m, Display d) {
		eGunMidlet = m;
		display = d;

		//Make us fullscreen
		this.setFullScreenMode(true);

		// Load our Settings
		Settings.load(this);

		// Initialize the Canvas thread
		canvasThread = new Thread(this);
		canvasThread.setPriority(Thread.MAX_PRIORITY);
		canvasThread.start();

		buildGunFirePlayer();
	}

	

	/**
	 * The main game loop. Since we only update when the user requests it (via a
	 * pointer action) then this behavior is somewhat atypical. Try to remain
	 * sane.
	 * 
	 */	
	public void run() {
		while (true) {
			if (pointerDown) {
				switch (currentScreen) {
				
				case 999: // Display splash
					currentScreen = 0;
					break;
				default:
					if (Settings.exitButton.isPressed(pointerX, pointerY, 0, this)) {
						// Exit the application

						vservMidlet = eGunMidlet;
		      			// This flag is static and separate from the one in EGunMidlet, so this
		      			// exit path configures VservManager at most once. Any later exit press
		      			// returns straight away.
		      			if (EGunCanvas.isEndInstanceRunning) {
		      			    return;
		      			}
		      			EGunCanvas.isEndInstanceRunning = true;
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
		    	        

						// Returning ends the loop, so this thread handles no more input and
						// requests no more repaints.
						return;// This is called to kill the Thread
					}
					// A shot needs rounds left (fewer than maxRounds, 12) and shotFired false.
					// fireGun and reloadGun both set shotFired to true.
					if (Settings.triggerButton.isPressed(pointerX, pointerY, currentScreen, this)
							&& roundsFired < maxRounds && !shotFired) {
						repaint();
						if(Settings.triggerButton.pressedState()) {
							fireGun();
						}
					}
					
					// The slide is only checked once the magazine is empty, for example after 12
					// shots with maxRounds at 12.
					if(roundsFired >= maxRounds) {
						if (Settings.slide.isPressed(pointerX, pointerY, 0)) {
							reloadGun();
						}
					}
					break;
				}

			}
			// The flag is cleared on every pass, so one press is acted on once. A drag keeps
			// setting it again.
			pointerDown = false;
			repaint();
			try {
				// A 10 ms sleep allows at most about 100 passes per second.
				Thread.sleep(sleepTime);
			} catch (InterruptedException ie) {
				// If sleep fails, just tell the user, but continue the game.
				System.out.println("Failed to sleep");
			}
		}
	}
	

	/**
	 * This is the center of all repainting. Whenever we want to update what the
	 * screen looks like, it starts here. Given the current state of the game
	 * this method starts the chain of calls to appropriately update the
	 * graphics.
	 * 
	 * @param g
	 *            The Graphics object to use to paint
	 */
	public void paint(Graphics g) {
		switch (currentScreen) {
		case 999: // Splash screen
			g.drawImage(Settings.splashScreenImage, 0, 0, 0);
			break;
		default:
			// Paint BG
			paintBG(g);
			// Paint Gun
			paintGun(g);
			// Paint Slide Switch
			Settings.slide.paintSlide(g, currentScreen, this);		
			// Paint Exit Button
			Settings.exitButton.paintButton(g, currentScreen);
		}
	}
	
	/** Switch the current screen. */
	public void switchScreen(int screenID) {
		// Negative IDs clamp to 0, so no negative value can reach the default branch.
		currentScreen = screenID < 0 ? 0 : screenID;
	}
 
	/** Release the trigger button. */
	public void releaseButtons() {
		// Release Buttons

		Settings.triggerButton.release();	
	}

	public void paintBG(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
	
	public void paintGun(Graphics g) {
		//Paint Trigger
		
		Settings.triggerButton.paintButton(g, currentScreen);		
		// Paint Gun
		
		g.drawImage(Settings.bodyImage,0,28,0);
		
		// The body and barrel sit at fixed pixel positions. Anchor 0 is treated as TOP|LEFT.
		g.drawImage(Settings.barrelImage,197,22,0);
		
	}

	public void play(String soundByte, String soundByteType) {
		try {
			// Create audio stream from the byte
			String soundStreamType = soundByteType.equals("wav") ? "audio/x-wav"
					: "audio/mpeg";

			System.out.println(soundStreamType + " " + "/sounds/" + soundByte
					+ "." + soundByteType);
			// For example, play("gun_cock", "mp3") opens /sounds/gun_cock.mp3.
			soundStream = super.getClass().getResourceAsStream(
					"/sounds/" + soundByte + "." + soundByteType);

			// Create player with audio stream
			soundPlayer = Manager.createPlayer(soundStream, soundStreamType);
			soundPlayer.addPlayerListener(this);
			soundPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every END_OF_MEDIA from either player lands here, so each finished sound ends with a fresh
	 * gun fire player.
	 */
	public void stop() {
		try {
			if (soundPlayer != null) {
				soundPlayer.close();
			}
			releaseButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the gun player is rebuilt even if closing or releasing
		// fails.
		buildGunFirePlayer();
	}
	
	public void buildGunFirePlayer() {
		try {			
			// Close the previous player and release its resources
			if (gunFireSoundPlayer != null) {
				gunFireSoundPlayer.close();
			}
			gunFireSoundStream = super.getClass().getResourceAsStream(
					"/sounds/" + "PS10MM" + ".mp3");
			
			// Create player with audio stream
            gunFireSoundPlayer = Manager.createPlayer(gunFireSoundStream, "audio/mpeg");       
            gunFireSoundPlayer.addPlayerListener(this);
            // Realizing and prefetching up front shortens the delay between a trigger press and
            // the shot sound.
            gunFireSoundPlayer.realize();
            gunFireSoundPlayer.prefetch();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void fireGun() {
		System.out.println("Firing");
		try {		

			// If a player is still playing, close it
			// (the gun fire player is rebuilt afterwards)
			if (soundPlayer != null) {
				if (soundPlayer.getState() == Player.STARTED) {
					soundPlayer.close();
				}
			}
			
			// A player still STARTED is closed and rebuilt before start, because a closed player
			// cannot be started again.
			if (gunFireSoundPlayer.getState() == Player.STARTED) {
				gunFireSoundPlayer.close();
				buildGunFirePlayer();
			}
			gunFireSoundPlayer.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The round counts even when the sound failed to play.
		shotFired = true;
		roundsFired++;
	}
	
	public void reloadGun() {
		System.out.println("Reloading");
		play("gun_cock","mp3");
		shotFired = true;
		roundsFired = 0;
		repaint();
	}

	/**
	 * This is an event listener. If you remember Java from Swing, AWT, or other
	 * context-driven systems, it acts as an event listener for when the mouse
	 * is dragged on the canvas screen.
	 * 
	 * @param x
	 *            The x-coordinate of the drag
	 * @param y
	 *            The y-coordinate of the drag
	 */
	protected void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		// A drag counts as a press at the new position.
		pointerDown = true;
	}

	/** An event listener for mouse pressed events. */
	protected void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerDown = true;
	}

	/** An event listener for mouse released events. */
	protected void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerDown = false;

	}
	
	public void playerUpdate(Player player, String event, Object eventData) {

		// All other player events are ignored.
		if (event.equals(PlayerListener.END_OF_MEDIA)) {
			System.out.println("Done Firing");
			stop();
		} 
	}


}
