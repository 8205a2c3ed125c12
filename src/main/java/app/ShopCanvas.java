package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ShopCanvas extends Canvas {
	
	private MainCanvas game;
	
	/* The number of coins. */
	public int coins;
	
	/* The coins the last game earned, cleared on every reset, and the best score, at least 10000. */
	public int earnedCoins;
	public int bestScore;
	
	/* The number of columns in the shop grid. */
	private int cols = 3;
	
	/* The number of rows in the shop grid. */
	private int rows = 2;
	
	/* The width of a grid cell. */
	private int cellWidth;
	
	/* The height of a grid cell. */
	private int cellHeight;
	
	/* The x coordinate of the grid's position. */
	private int gridX;
	
	/* The y coordinate of the grid's position. */
	private int gridY;
	
	/* the horizontal and vertical gaps between grid cells. */
	private int gapX = 15;
	private int gapY = 25;
	
	/* The index of the selected item in the grid. */
	private int selected;
	
	/* An array indicating which items in the grid have been purchased. */
	private boolean[] purchased;
	
	/* The price of each item in the shop grid. */
	private int[] prices = {200, 300, 400, 500, 1000, 1500};
	
	/* The current mode of the shop, either the buy mode or the exit mode. */
	private int mode;
	private int buyMode;
	private int exitMode;
	
	/* A vector used to store purchased items. */
	protected Vector purchases;
	
	/* Constructor to initialize the shop with a reference to the main game canvas. */
	public ShopCanvas(MainCanvas game) {
		setFullScreenMode(true);
		this.game = game;
		this.cellWidth = Images.cellImage.getWidth();
		this.cellHeight = Images.cellImage.getHeight();
		this.purchased = new boolean[rows * cols];
		this.purchases = new Vector(rows * cols);
		// Centres the grid horizontally: total width is cols cells plus cols gaps, and the half
		// gap added back leaves gapX/2 of slack on each side, e.g. 240 wide, 60-pixel cells: 120 -
		// 225/2 + 7 = 15.
		this.gridX = GameCanvas.screenWidth / 2 - (cellWidth + gapX) * cols / 2 + gapX / 2;
		// Same centring rule vertically, using gapY between the rows.
		this.gridY = GameCanvas.screenHeight / 2 - (cellHeight + gapY) * rows / 2 + gapY / 2;
		this.mode = 2;
		this.buyMode = 1;
		this.exitMode = 2;
	}

	/* Resets the shop state to its initial values. */
	protected final void reset(){
		game.scoreStore.loadScore();
		// Clears every purchase; purchased, purchases and prices are all indexed 0 to rows*cols-1.
		for(int i=0; i<rows*cols; i++)
		purchased[i] = false;
		purchases.setSize(0);
		mode = 2;
		buyMode = 1;
		exitMode = 2;
		earnedCoins = 0;
		// A stored best score at or below 10000 is raised to 10000; any larger one is taken from
		// HighScoreStore.bestScore, read after loadScore above.
		if(HighScoreStore.bestScore <= 10000)this.bestScore = 10000;
		else this.bestScore = HighScoreStore.bestScore;
		// Coins start from the stored coins, so this runs after loadScore.
		coins = HighScoreStore.coins;
	}
	
	/* Restarts the shop state and saves the current score. */
	protected final void restart(){
		mode = 2;
		buyMode = 1;
		exitMode = 2;
		for(int i=0; i<rows*cols; i++)
		purchased[i] = false;
		purchases.setSize(0);
		earnedCoins = 0;
		// Saves the coins left after purchases together with the best score, so a later reset reloads
		// them.
		game.scoreStore.saveScore(coins, bestScore, "Diamonds Duel");
	}

	/* Draws the items in the shop grid. */
	private void drawItems(Graphics graphics){
		int i = 0;
		for(int j = 0; j < rows; j++) {
			for(int k = 0; k < cols; k++) {
				int x = gridX + (cellWidth + gapX) * k;
				int y = gridY + (cellHeight + gapY) * j;
				graphics.setColor(225, 225, 225);
				graphics.drawImage(Images.cellImage, x, y, Graphics.TOP|Graphics.LEFT);
				// Index i runs row by row, so item i sits at row i/cols, column i%cols.
				graphics.drawImage(Images.itemImages[i], x + cellWidth/2, y + cellHeight/2, Graphics.VCENTER|Graphics.HCENTER);
				graphics.drawString(prices[i]+"", x + cellWidth/2, y + cellHeight, Graphics.TOP|Graphics.HCENTER);
				// The highlight shows only in buy mode; in exit mode the overlay marks the buy
				// button instead.
				if(i == selected && mode == buyMode) {
					graphics.setColor(0xff0000);
					graphics.drawRoundRect(x + 1, y + 1, Images.cellImage.getWidth() - 2,  Images.cellImage.getHeight() - 2, 20, 20);
					graphics.drawRoundRect(x, y, Images.cellImage.getWidth(),  Images.cellImage.getHeight(), 20, 20);
				}
				if(purchased[i]) graphics.drawImage(Images.checkImage, x + cellWidth/2, y + cellHeight/2, Graphics.VCENTER|Graphics.HCENTER);
				i++;
			}
		}
	}
	
	/* Paints the whole shop screen. */
	protected final void paint(Graphics graphics){
		graphics.setColor(225, 225, 225);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(Images.background, 0, 0, Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(Images.titleImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER|Graphics.HCENTER);
		graphics.drawImage(Images.coinIcon, GameCanvas.screenWidth - (GameCanvas.screenWidth) / 3, 
		GameCanvas.screenHeight / 2 - Images.titleImage.getHeight() / 2, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("" + coins, GameCanvas.screenWidth - (GameCanvas.screenWidth) / 3 + Images.coinIcon.getWidth() + 3, 
		GameCanvas.screenHeight / 2 - Images.titleImage.getHeight() / 2 + Images.coinIcon.getHeight(), Graphics.BOTTOM|Graphics.LEFT);
		drawItems(graphics);
		graphics.drawImage(Images.buyImages[0], GameCanvas.screenWidth / 2 - Images.buyImages[0].getWidth() / 2, 
		GameCanvas.screenHeight / 2 + Images.titleImage.getHeight() / 2, Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(Images.exitImage, GameCanvas.screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
		// Exit mode is the initial mode, so the overlay is drawn until an up key selects buy mode.
		if(mode == exitMode)
		graphics.drawImage(game.menu.selectorImage, GameCanvas.screenWidth / 2 - Images.buyImages[0].getWidth() / 2, 
		GameCanvas.screenHeight / 2 + Images.titleImage.getHeight() / 2, Graphics.TOP|Graphics.LEFT);
	}
	
	
	/* Handles key presses; negative codes are the device's raw direction, fire and soft keys. */
	protected final void keyPressed(int key){
		switch(key) {
			// Up (raw -1 or 2) selects buy mode and down (raw -2 or 8) selects exit mode.
			case -1:
				mode = buyMode;
			break;
			
			case Canvas.KEY_NUM2:
				mode = buyMode;
			break;
			
			case -2:
				mode = exitMode;
			break;
			
			case Canvas.KEY_NUM8:
				mode = exitMode;
			break;
			
			// Next and previous wrap around all rows*cols items, so the grid is stepped through as
			// one list.
			case -4:
				selected++;
				if(selected > rows * cols - 1) selected = 0;
			break;
			
			case Canvas.KEY_NUM6:
				selected++;
				if(selected > rows * cols - 1) selected = 0;
			break;
			
			case -3:
				selected--;
				if(selected < 0) selected = rows * cols - 1;
			break;
			
			case Canvas.KEY_NUM4:
				selected--;
				if(selected < 0) selected = rows * cols - 1; 
			break;
			
			case Canvas.KEY_NUM5:
				if(mode == buyMode) {
					// An item can be bought only once, and only when coins cover its price;
					// otherwise the press does nothing.
					if(!purchased[selected]) 
					if(coins >= prices[selected]) {
						purchased[selected] = true;
						coins -= prices[selected];
						// purchases keeps item indices in the order they were bought.
						purchases.addElement(new Integer(selected));
					}
				} 
				else if(mode == exitMode){
					game.gameScreen.startGame();
					game.owner.midlet.display.setCurrent(game.gameScreen);
				}
			break;
			
			case -5:
				if(mode == buyMode) {
					if(!purchased[selected]) 
					if(coins >= prices[selected]) {
						purchased[selected] = true;
						coins -= prices[selected];
						purchases.addElement(new Integer(selected));
					}
				} 
				else if(mode == exitMode){
					game.gameScreen.startGame();
					game.owner.midlet.display.setCurrent(game.gameScreen);
				}
			break;
			
			// The right soft key returns through game.start() without starting a game.
			case -7:
				game.start();
			break;
		}
		// Every key, handled or not, triggers a repaint.
		repaint();
	}


	/* Handles pointer released events. */
	protected final void pointerReleased(int x, int y){
		// The exit image occupies the bottom right corner, matching where paint draws it.
		if(x > GameCanvas.screenWidth - Images.exitImage.getWidth() && y > GameCanvas.screenHeight - Images.exitImage.getHeight()){
				game.start();
		} else
		if(x > GameCanvas.screenWidth / 2 - Images.buyImages[0].getWidth() / 2 && x < GameCanvas.screenWidth / 2 - Images.buyImages[0].getWidth() / 2 + Images.buyImages[0].getWidth() && 
		y > GameCanvas.screenHeight / 2 + Images.titleImage.getHeight() / 2 && y < GameCanvas.screenHeight / 2 + Images.titleImage.getHeight() / 2 + Images.buyImages[0].getHeight()){
			game.gameScreen.startGame();
			game.owner.midlet.display.setCurrent(game.gameScreen);
		}else
		{
		    int i = 0;
		    for(int j = 0; j < rows; j++) {
		    	for(int k = 0; k < cols; k++){ 
		    		// Bounds are strict, so taps on a cell edge or in the gaps select nothing.
		    		if(x > gridX + (cellWidth + gapX) * k && x < gridX + (cellWidth + gapX) * k + cellWidth && 
		    		   y > gridY + (cellHeight + gapY) * j && y < gridY + (cellHeight + gapY) * j + cellHeight)
		    		    if(!purchased[i] && coins >= prices[i]) {
		    		    	purchased[i] = true;
		    				coins -= prices[i];
		    				purchases.addElement(new Integer(i));
		    				
		    				System.out.println("......"+i+"...");
		    		    }
		    		// i must advance for every cell, hit or not, to stay in step with the
		    		// row-major item order.
		    		i++;
		    	}
		    }
		}
		repaint();
	}
}
