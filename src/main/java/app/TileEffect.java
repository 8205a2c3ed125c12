/*
 * Draws one special board item and, when its animation ends, changes the board according to its
 * type. While animating is false it draws only the item image. While animating is true each draw
 * call advances one step: types 0, 1 and 4 change tile values around or matching the cell, type 2
 * drops a sprite down the column and then calls clearColumn, type 3 sweeps across the row and
 * column and then calls clearMarked, and type 5 calls refillBoard. Each finished effect nulls
 * board.items[row][col], and every draw call lowers lifetime from its start value of 60.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TileEffect {

	/* The board for which the tile effect occurs. */
	private GameCanvas board;
	
	/* The type of the tile. */
	private int type;
	
	/* The animation sprite for the tile's type. */
	private Sprite mainSprite;
	
	/* The sprites sweeping across the tile's row and column. */
	private Sprite horizontalSprite;
	private Sprite verticalSprite;
	
	/* The frame index for the tile's sprite. */
	private int frameIndex;
	
	/* The vertical offset for the tile's sprite position. */
	private int offsetY;
	
	/* True while the tile plays its effect animation. */
	protected boolean animating;
	
	/* The lifetime of the tile effect, counted in draw calls. */
	protected int lifetime;

	/* Constructor, initializes the tile's state with the board and its type.*/
	public TileEffect(GameCanvas board, int type) {
		this.board = board;
		this.type = type;
		this.lifetime = 60;
		// The type chooses the sheet and its frame count; types 1, 4 and 5 share sheet 1 split
		// into six frames, and other types leave mainSprite null.
		if(type == 0) 
		mainSprite = new Sprite(Images.spriteSheets[0], Images.spriteSheets[0].getWidth()/5, Images.spriteSheets[0].getHeight());
		else if(type == 1)
		mainSprite = new Sprite(Images.spriteSheets[1], Images.spriteSheets[1].getWidth() / 6, Images.spriteSheets[1].getHeight());
		else if(type == 2)
		mainSprite = new Sprite(Images.spriteSheets[2], Images.spriteSheets[2].getWidth() / 5, Images.spriteSheets[2].getHeight());
		else if(type == 3)
		mainSprite = new Sprite(Images.spriteSheets[3], Images.spriteSheets[3].getWidth() / 5, Images.spriteSheets[3].getHeight());
		else if(type == 4)
		mainSprite = new Sprite(Images.spriteSheets[1], Images.spriteSheets[1].getWidth() / 6, Images.spriteSheets[1].getHeight());
		else if(type == 5)
		mainSprite = new Sprite(Images.spriteSheets[1], Images.spriteSheets[1].getWidth() / 6, Images.spriteSheets[1].getHeight());
		// The vertical sheet is cut into four side-by-side column strips and the horizontal sheet
		// into four stacked row strips.
		verticalSprite = new Sprite(Images.verticalSheet, Images.verticalSheet.getWidth() / 4 , Images.verticalSheet.getHeight());
		horizontalSprite = new Sprite(Images.horizontalSheet, Images.horizontalSheet.getWidth(), Images.horizontalSheet.getHeight() / 4);
	}
	
	/* Draws the tile effect on the specified graphics context at the given
	position (row, column) on the board. */
	protected final void draw(Graphics graphics, int row, int col) {
		// Cells are 30 pixels square, so row 2, column 3 is drawn at (boardX + 90, boardY + 60).
		if(!animating) 
		graphics.drawImage(Images.itemImages[type], board.boardX + col * 30, board.boardY + row * 30, Graphics.TOP|Graphics.LEFT);
		else
		{
			if(type == 0) 
			{	
				// The reference pixel sits at the sprite's centre, so adding 15 to the cell's
				// corner centres the sprite on the cell.
				mainSprite.defineReferencePixel(mainSprite.getWidth() / 2, mainSprite.getHeight() / 2);
				mainSprite.setRefPixelPosition(board.boardX + col * 30 + 30/2, board.boardY + row * 30 + 30/2);
				mainSprite.setFrame(frameIndex);
				mainSprite.paint(graphics);
				frameIndex++;
				// With five frames, the fifth draw leaves frameIndex at 5, which exceeds 4 and
				// ends the effect.
				if(mainSprite.getFrameSequenceLength() - 1 < frameIndex){
					// Covers the 3x3 block clipped to the 9 by 8 board, so cell (0,0) touches only
					// four cells; the items reset after the loop runs once.
					for(int i = row - 1; i <= row + 1; i++)
					for(int j = col - 1; j <= col + 1; j++)
					if(i >= 0 && j >= 0 && i < 9 && j < 8)
					board.tiles[i][j] = -1; board.items[row][col] = null;
					frameIndex = 0;
				}
			} 
			else 
			if(type == 1)
			{
				mainSprite.defineReferencePixel(mainSprite.getWidth() / 2, mainSprite.getHeight() / 2);
				mainSprite.setRefPixelPosition(board.boardX + col * 30 + 30/2, board.boardY + row * 30 + 30/2);
				mainSprite.setFrame(frameIndex);
				mainSprite.paint(graphics);
				frameIndex++;
				if(mainSprite.getFrameSequenceLength() - 1 < frameIndex){
					// The centre value is read before the loop, so all neighbours take the
					// centre's original value.
					int t = board.tiles[row][col];
					for(int i = row - 1; i <= row + 1; i++)
					for(int j = col - 1; j <= col + 1; j++)
					if(i >= 0 && j >= 0 && i < 9 && j < 8)
					board.tiles[i][j] = t; board.items[row][col] = null;
					frameIndex = 0;
				}
			} 
			else 
			if(type == 2) 
			{	
				mainSprite.defineReferencePixel(mainSprite.getWidth() / 2, mainSprite.getHeight() / 2);
				// The y position ignores the row and starts from the board's top row, moving down
				// by offsetY.
				mainSprite.setRefPixelPosition(board.boardX + col * 30 + 30/2, board.boardY + 30 / 2 + offsetY);
				mainSprite.nextFrame();
				mainSprite.paint(graphics);
				offsetY += 15;
				// The drop takes 240 / 15 = 16 draw calls.
				if(offsetY >= 240) {
					offsetY = 0;
					board.clearColumn(col);
					board.items[row][col] = null;
					frameIndex = 0;
				}
			}
			else
			if(type == 3)
			{
				// No reference pixel is defined, so these positions are the strips' top-left
				// corners at the row's top edge and the column's left edge.
				horizontalSprite.setRefPixelPosition(board.boardX, board.boardY + 30 * row);
				verticalSprite.setRefPixelPosition(board.boardX + 30 * col, board.boardY);
				horizontalSprite.setFrame(frameIndex);
				verticalSprite.setFrame(frameIndex);
				horizontalSprite.paint(graphics);
				verticalSprite.paint(graphics);
				// Painting the previous frame as well overlays two frames; at frameIndex 0,
				// prevFrame wraps to the last frame.
				horizontalSprite.prevFrame();
				horizontalSprite.paint(graphics);
				verticalSprite.prevFrame();
				verticalSprite.paint(graphics);
				frameIndex++;
				if(horizontalSprite.getFrameSequenceLength() - 1 < frameIndex) {
					frameIndex = 0;
					board.items[row][col] = null;
					board.clearMarked();
				}
			}
			else
			if(type == 4)
			{	
				mainSprite.defineReferencePixel(mainSprite.getWidth() / 2, mainSprite.getHeight() / 2);
				mainSprite.setRefPixelPosition(board.boardX + col * 30 + 30/2, board.boardY + row * 30 + 30/2);
				mainSprite.setFrame(frameIndex);
				mainSprite.paint(graphics);
				frameIndex++;
				if(mainSprite.getFrameSequenceLength() - 1 < frameIndex) {
					// Every tile equal to the centre's value is set to -1, including the centre
					// itself.
					int t = board.tiles[row][col];
					for(int i = 0; i < 9; i++)
					for(int j = 0; j < 8; j++)
					if(board.tiles[i][j] == t)
					board.tiles[i][j] = -1; board.items[row][col] = null;
					frameIndex = 0;
					animating = false;
				}
			}
			else
			if(type == 5)
			{	
				mainSprite.defineReferencePixel(mainSprite.getWidth() / 2, mainSprite.getHeight() / 2);
				mainSprite.setRefPixelPosition(board.boardX + col * 30 + 30/2, board.boardY + row * 30 + 30/2);
				mainSprite.setFrame(frameIndex);
				mainSprite.paint(graphics);
				frameIndex++;
				if(mainSprite.getFrameSequenceLength() - 1 < frameIndex) {
					board.refillBoard();
					board.items[row][col] = null;
					frameIndex = 0;
					animating = false;
				}
			} 
		}
		/* Decrements the lifetime of the tile. */
		lifetime--;
	}
}
