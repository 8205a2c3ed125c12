/*
 * Shows a full-screen rate-the-game prompt over the background image. On construction it loads the
 * stored launch count, adds one, saves it while below 28, and sets the shared rateReminder flag on
 * launches 2, 5, 10, 15 and 25. Either soft key, or a tap in the bottom strip, clears the flag and
 * calls owner.start(); the left key also asks the platform to open the rating URL.
 */
package unnamed;

import app.Assets;
import app.MainCanvas;
import app.Text;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas {

	private GameLoader loader;
	
	/**
	 * Static, so its value is shared by every instance; it is true only for the chosen launch
	 * numbers and is cleared by either soft-key action.
	 */
	public static boolean rateReminder = false;
	
	private MainCanvas owner;
	
	private int openCount = 0; 
	
	public SplashCanvas (MainCanvas owner) {
		this.owner = owner;
		setFullScreenMode(true);
		
 		loader = new GameLoader(this);
 		loader.load();
 		// Open count
 		openCount = GameLoader.savedOpenCount + 1;
 		System.out.println("openCounter: " + openCount);
 		// Once the count reaches 28 it is no longer saved, so later launches keep computing 28 and
 		// never match a reminder value again.
 		if(openCount < 28) { // 28 = when to stop counting openings
 			loader.saveOpenCount(openCount);
 		}
		rateReminder = false;
 		if(openCount == 2 || openCount == 5 || openCount == 10 || openCount == 15 || openCount == 25) {
			rateReminder = true;
		} else {
			rateReminder = false;
		}
	}
	
	protected final void paint(Graphics g) {
		g.setClip(0,0, this.getWidth(), this.getHeight());
		g.setColor(0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.drawImage(Assets.backgroundImage, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
		String s1 = Text.rateLine1+", ";
		String s2 = Text.rateLine2+".";
		
	    	int winW = this.getWidth();
		    int winH = this.getHeight();
		    
		    int boxHeight = 5* (Text.titleFont.getHeight()); //calculate hight for the box (five lines of the title font)
		    int startY = (winH/2)-(boxHeight/2); // start position for the box, after the hight is calculated subtract that hight from winHight/2
		    
		    g.setFont(Text.titleFont);		    
		    // header
		    g.setColor(Text.panelColor);
		    g.fillRect(0, 0, winW, Text.titleFont.getHeight());
		    g.setColor(0xffffff);
		    g.drawString("Diamonds Duel",winW/2, 0, Graphics.HCENTER | Graphics.TOP);
		    
		    // messagebox
		    g.setColor(Text.panelColor);
		    g.fillRoundRect(0, startY, winW, boxHeight, 20, 20);
		    g.setColor(0x993399);
		    g.drawRoundRect(0, startY, winW, boxHeight, 20, 20);

		    g.setColor(0xffffff);
		    g.setFont(Text.bodyFont);
		    // Message lines sit one and two title-font heights below the box top: with a 20-pixel
		    // font on a 320-high screen the box starts at 110 and the lines at 130 and 150.
		    g.drawString(s1, winW/2, startY+Text.titleFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		    g.drawString(s2, winW/2, startY+(Text.titleFont.getHeight()*2), Graphics.HCENTER | Graphics.TOP);
		    
			g.drawImage(Assets.leftButtonImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(Assets.rightButtonImage, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
			
	}
	

    protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -6: // left soft key: rate the game
			rateReminder = false;
			owner.start();
			// The game is started first, and any exception from the platform request is ignored.
			try {
				owner.owner.midlet.platformRequest("http://rate.example/ovi/rateit.aspx?Cid=YOUR_CID&Appid=YOUR_APP_ID");
			} catch (Exception e) {   }
			break;
		case -7: // right soft key: skip
			rateReminder = false;
			owner.start();
			break;
		default:
			break;
		}	
    }
     
    protected final void pointerReleased(int x, int y) {
        // Only taps in the bottom 35 pixels count, with the left half mapped to the rate key and
        // the right half to skip; a tap exactly at the middle x matches neither.
        if(x > 0 && x < this.getWidth()/2 && y > this.getHeight()-35 && y < this.getHeight()) {
            keyPressed(-6);
        } else if (x > this.getWidth()/2 && x < this.getWidth() && y > this.getHeight()-35 && y < this.getHeight() ) {
            keyPressed(-7);
        }
    }
     
}
