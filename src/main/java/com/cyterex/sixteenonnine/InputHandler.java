/*
 * Turns touch gestures into moves of the one or two preview blocks onto the 5x5 board held by
 * GameWorld. touchDragged makes the preview follow the finger and marks it as moving once the
 * finger leaves the preview square. touchUp then drops it onto an empty cell, plus the
 * neighbouring cell in the second block's direction for a pair, or snaps it back. Board cells are
 * 0-based map keys, while totalToX, totalToY and nextPos work on 1-based indices.
 */
package com.cyterex.sixteenonnine;

import com.badlogic.gdx.InputProcessor;

public class InputHandler implements InputProcessor {

	private GameWorld gWorld;
    /**
     * Half the banner height, or 0 without banner ads. It is subtracted from the touch zones and
     * drag positions and added to cell y in the drop test.
     */
    private float adHeight = 0;
    
	public InputHandler(GameWorld gWorld) {

		this.gWorld = gWorld;
        // Main.uListener must already be set through Main.setUInterface, or this dereferences
        // null. An ad height of 100 gives 100 - 50.0 = 50.
        if(Main.uListener.getBannerAds()){
        	adHeight = Main.uListener.getAdHeight() - Main.uListener.getAdHeight()/2.0F;
        }
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}


	/**
	 * A release inside the preview square first flips a resting pair, then any block that
	 * touchDragged marked as moving is dropped or sent back. The square is centred horizontally
	 * with a half-side of (height - width) * 3 / 16 in integer arithmetic. At 1080x1920 that is
	 * 157, which gives x in (383, 697) and, from a centre of 420 + 1080 + 210 - 61 = 1649, y in
	 * (1492, 1806) before adHeight is subtracted.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		       // Tapping the next-block area flips a pair of blocks
		       if(   screenX > Main.width / 2 - ((Main.height - Main.width) * 3 / 16)      &&       screenX < (Main.width / 2) + ((Main.height - Main.width) * 3 / 16)      && screenY > (Main.height - Main.width) / 2 + Main.width + (Main.height - Main.width) / 4 - Main.width * 4 / 70 -((Main.height - Main.width) * 3 / 16) - adHeight       && screenY < (Main.height - Main.width) / 2 + Main.width + (Main.height - Main.width) / 4 - Main.width * 4 / 70 + ((Main.height - Main.width) * 3 / 16) - adHeight)
                {
		    	   if(gWorld.getBlockNumber() == 2)
		    	   {
			                // Only a resting pair flips: neither block may be moving or flipping.
			                if(gWorld.getNextBlock1().isMove() == false && gWorld.getNextBlock2().isMove() == false  && gWorld.getNextBlock1().isFlip() == false && gWorld.getNextBlock2().isFlip() == false)       
			                {
			                	gWorld.getNextBlock1().flip();
			                	gWorld.getNextBlock2().flip();
					            gWorld.getGame().getAudioService().playSound(AudioService.Sounds.FLIP);
			                }
		    	   }
                }
		       
		// The move flags are cleared before the drop test, so they end up false whether or not the
		// drop succeeds.
		if(gWorld.getNextBlock1().isMove() && gWorld.getNextBlock2().isMove())
		{
			
			gWorld.getNextBlock1().move(false);
			gWorld.getNextBlock2().move(false);
			
			boolean isDone = false;
			
			// The loop does not break. A cell matches when block 1 lies within width / 20 of it
			// and the cell is empty, and the pair lands only if block 2's neighbour exists and is
			// empty.
			for(int i = 0; i < 25; i++)
			{
				if(getDistance(gWorld.getNextBlock1().getX(), gWorld.getNextBlock1().getY(), gWorld.getBlocksX().get(i), gWorld.getBlocksY().get(i) + adHeight) <= Main.width / 20  && gWorld.getBlocks().get(i) == null)
				{
					// For example, i = 7 becomes index 8, which is row 2, column 3. With direction
					// 3, nextPos returns 2 * 5 + 3 = 13, so block 2 takes key 12.
					if(nextPos(gWorld.getNextBlock2().getDirection(), totalToX(i + 1), totalToY(i + 1)) != -1 && gWorld.getBlocks().get(nextPos(gWorld.getNextBlock2().getDirection(), totalToX(i + 1), totalToY(i + 1)) - 1) == null)
					{
						// The board gets new Block copies at the cell coordinates, without the
						// adHeight offset.
						gWorld.getNextBlock1().setScale(0);
						gWorld.getNextBlock2().setScale(0);
						Block first = new Block(false, gWorld.getGame());
						first.setNumber(gWorld.getNextBlock1().getNumber());
						first.setX(gWorld.getBlocksX().get(i));
						first.setY(gWorld.getBlocksY().get(i));
						gWorld.getBlocks().put(i, first);
						
						Block second = new Block(false, gWorld.getGame());
						second.setNumber(gWorld.getNextBlock2().getNumber());
						second.setX(gWorld.getBlocksX().get(nextPos(gWorld.getNextBlock2().getDirection(), totalToX(i + 1), totalToY(i + 1)) - 1));
						second.setY(gWorld.getBlocksY().get(nextPos(gWorld.getNextBlock2().getDirection(), totalToX(i + 1), totalToY(i + 1)) - 1));
						gWorld.getBlocks().put(nextPos(gWorld.getNextBlock2().getDirection(), totalToX(i + 1), totalToY(i + 1)) - 1, second);

						isDone = true;
						

						gWorld.getNextBlock1().setPos(i);
						gWorld.getNextBlock2().setPos( nextPos(gWorld.getNextBlock2().getDirection(), totalToX(i + 1), totalToY(i + 1)) - 1);
					}
				}
			}
			
			if(!isDone)
			{
				// If nothing fits, each block returns to the rest spot indexed by its direction,
				// which runs 1-8 (hence the -1), and the HUD hidden during the drag is shown
				// again.
				gWorld.getNextBlock1().setX( gWorld.getNextBlock1().dirCoordsX[gWorld.getNextBlock1().getDirection() - 1]);
				gWorld.getNextBlock1().setY( gWorld.getNextBlock1().dirCoordsY[gWorld.getNextBlock1().getDirection() - 1]);
				gWorld.getNextBlock2().setX( gWorld.getNextBlock2().dirCoordsX[gWorld.getNextBlock2().getDirection() - 1]);
				gWorld.getNextBlock2().setY( gWorld.getNextBlock2().dirCoordsY[gWorld.getNextBlock2().getDirection() - 1]);
				gWorld.getNextBlock1().setMove(false);
				gWorld.getNextBlock2().setMove(false);
				gWorld.setHudVisible(true);
				gWorld.setUpAnimation(0);
	            gWorld.getGame().getAudioService().playSound(AudioService.Sounds.ERROR);
			}
			else
			{
				// Score grows by both numbers. setNextBlocks replaces the preview, and the
				// animations restart from 0.
				gWorld.addScore(gWorld.getNextBlock1().getNumber() + gWorld.getNextBlock2().getNumber());
				gWorld.setScale(0);
				gWorld.setNextBlocks();
				gWorld.setUpAnimation(0);
	            gWorld.getGame().getAudioService().playSound(AudioService.Sounds.PUT);
			}
		}
		else if(gWorld.getNextBlock1().isMove())
		{
			// Single-block drop: the same scan, without a neighbour check.
			gWorld.getNextBlock1().move(false);

			boolean isDone = false;
			
			for(int i = 0; i < 25; i++)
			{
				if(getDistance(gWorld.getNextBlock1().getX(), gWorld.getNextBlock1().getY(), gWorld.getBlocksX().get(i), gWorld.getBlocksY().get(i) + adHeight) <= Main.width / 20  && gWorld.getBlocks().get(i) == null)
				{
					Block block = new Block(false, gWorld.getGame());
					block.setNumber(gWorld.getNextBlock1().getNumber());
					block.setX(gWorld.getBlocksX().get(i));
					block.setY(gWorld.getBlocksY().get(i));
					gWorld.getBlocks().put(i, block);
					
					isDone = true;
	
					gWorld.getNextBlock1().setPos(i);
				}
			}
			
			if(isDone == false)
			{
				// Unlike the pair, x returns to the fixed value width / 2 - width / 14. The HUD is
				// left alone because single drags never hide it.
				gWorld.getNextBlock1().setX(Main.width / 2 - Main.width / 14);
				gWorld.getNextBlock1().setY( gWorld.getNextBlock1().dirCoordsY[gWorld.getNextBlock1().getDirection() - 1]);
				gWorld.getNextBlock1().setMove(false);
				gWorld.setUpAnimation(0);
	            gWorld.getGame().getAudioService().playSound(AudioService.Sounds.ERROR);
			}
			else
			{
				
				gWorld.addScore(gWorld.getNextBlock1().getNumber());
				gWorld.setScale(0);
				gWorld.setNextBlocks();
				gWorld.setUpAnimation(0);
	            gWorld.getGame().getAudioService().playSound(AudioService.Sounds.PUT);
			}
		}
		return false;
	}

	/**
	 * Drags in the top sixth of the screen are ignored. libGDX screen y grows downward, so
	 * positions use height - screenY.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{

		if(screenY >= Main.height / 6)
		{
			if(   screenX > Main.width / 2 - ((Main.height - Main.width) * 3 / 16)      &&       screenX < (Main.width / 2) + ((Main.height - Main.width) * 3 / 16)      && screenY > (Main.height - Main.width) / 2 + Main.width + (Main.height - Main.width) / 4 - Main.width * 4 / 70 -((Main.height - Main.width) * 3 / 16) - adHeight       && screenY < (Main.height - Main.width) / 2 + Main.width + (Main.height - Main.width) / 4 - Main.width * 4 / 70 + ((Main.height - Main.width) * 3 / 16) - adHeight)
	        {
	    	   if(gWorld.getBlockNumber() == 2)
	    	   {
	                gWorld.setHudVisible(true);
	
	    		   // Each block keeps its own offset from the finger, looked up by direction, so
	    		   // the pair keeps its layout.
	    		   gWorld.getNextBlock1().move(screenX + gWorld.getNextBlock1().dirCoordsDragX[gWorld.getNextBlock1().getDirection() - 1], Main.height - screenY + gWorld.getNextBlock1().dirCoordsDragY[gWorld.getNextBlock1().getDirection() - 1]);
		               gWorld.getNextBlock2().move(screenX + gWorld.getNextBlock2().dirCoordsDragX[gWorld.getNextBlock2().getDirection() - 1], Main.height - screenY + gWorld.getNextBlock2().dirCoordsDragY[gWorld.getNextBlock2().getDirection() - 1]);
	    	   }
	    	   else
	    	   {
		    	   gWorld.getNextBlock1().move(screenX - Main.width / 14, Main.height - screenY - Main.width / 14);
	    	   }
	        }
	        else
	        {
	    	   // move(true) is called only while the flags are still false.
	    	   if(gWorld.getBlockNumber() == 2 &&  gWorld.getNextBlock1().isMove() == false && gWorld.getNextBlock2().isMove() == false)
	    	   {
	    		   gWorld.getNextBlock1().move(true);
	    		   gWorld.getNextBlock2().move(true);
	    	   }
	    	   else if(gWorld.getBlockNumber() == 1 &&  gWorld.getNextBlock1().isMove() == false)
	    	   {
	    		   gWorld.getNextBlock1().move(true);
	    	   }
	    	   
	       }
	    	
	       if(gWorld.getNextBlock1().isMove() && gWorld.getNextBlock2().isMove())
	       {
	    	   gWorld.setHudVisible(false);
	    	   
	    	   // The up-animation value lifts the blocks by width / 50 per unit; at width 1080
	    	   // that is 21 px per unit, or 210 px at 10.
	    	   if(gWorld.getUpAnimation() <= 10)
	    	   {
	    		   gWorld.setUpAnimation(true);
	    	   }
	    	   else
	    	   {
	    		   gWorld.setUpAnimation(false);
	    	   }
	    	   
	    	   // adHeight is subtracted here, which matches the +adHeight on cell y in touchUp's
	    	   // distance test.
	    	   gWorld.getNextBlock1().move(screenX + gWorld.getNextBlock1().dirCoordsDragX[gWorld.getNextBlock1().getDirection() - 1], Main.height - screenY - adHeight + gWorld.getNextBlock1().dirCoordsDragY[gWorld.getNextBlock1().getDirection() - 1] + (Main.width / 50 * gWorld.getUpAnimation()));
	    	   gWorld.getNextBlock2().move(screenX + gWorld.getNextBlock2().dirCoordsDragX[gWorld.getNextBlock2().getDirection() - 1], Main.height - screenY - adHeight + gWorld.getNextBlock2().dirCoordsDragY[gWorld.getNextBlock2().getDirection() - 1] + (Main.width / 50 * gWorld.getUpAnimation()));
	    	   
	       }
	       else if(gWorld.getNextBlock1().isMove())
	       {
	    	   if(gWorld.getUpAnimation() <= 10)
	    	   {
	    		   gWorld.setUpAnimation(true);
	    	   }
	    	   else
	    	   {
	    		   gWorld.setUpAnimation(false);
	    	   }
	    	   
	    	   gWorld.getNextBlock1().move(screenX - Main.width / 14, Main.height - screenY - adHeight - Main.width / 14 + (Main.width / 50 * gWorld.getUpAnimation()));
	           
	       }
		}
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Euclidean distance, compared against touchUp's width / 20 snap radius.
	 */
	private float getDistance(float x1, float y1, float x2, float y2)
	{
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	// Converts a 1-based cell index on the 5x5 board to its row
	private int totalToX(int total)
	{
		// Multiples of 5 end a row: 10 gives 2 and 11 gives 3.
		if(total <= 5)
		{
			return 1;
		}
		else
		{
			if(total % 5 < 5 && total % 5 > 0)
				return (total / 5) + 1;
			else
				return total / 5;
		}
	}
	
	// Converts a 1-based cell index on the 5x5 board to its column
	private int totalToY(int total)
	{
		// For example, 10 gives 5 and 11 gives 1.
		if(total <= 5)
		{
			return total;
		}
		else
		{
			if(total % 5 > 0)
			{
				return total % 5;
			}
			else
			{
				return 5;
			}
		}
		
	}
	
	// 1-based index of the neighbouring cell in the given direction, or -1 if off the board
	private int nextPos(int dir, int x, int y)
	{
		// For row 2, column 3 (index 8), directions 1-8 give 3, 9, 13, 7, 4, 14, 12 and 2: the
		// previous row, the next column, the next row, the previous column, then the four
		// diagonals.
		if(dir == 1)
		{
			if(x != 1)
				return (x - 2) * 5 + y;
			else
				return -1;
		}
		else if(dir == 2)
		{
			if(y != 5)
				return (x - 1) * 5 + y + 1;
			else
				return -1;
		}
		else if(dir == 3)
		{
			if(x != 5)
				return x * 5 + y;
			else
				return -1;

		}
		else if(dir == 4)
		{
			if(y != 1)
				return (x - 1) * 5 + y - 1;
			else
				return -1;
		}
		else if(dir == 5)
		{
			if((x != 1 && y != 5)) 
				return (x - 2) * 5 + y + 1;
			else
				return -1;
		}
		else if(dir == 6)
		{
			if((y != 5 && x != 5))
				return x * 5 + y + 1;
			else
				return -1;
		}
		else if(dir == 7)
		{
			if((x != 5 && y != 1))
				return x * 5 + y - 1;
			else
				return -1;
		}
		else if(dir == 8)
		{
			if((x != 1 && y != 1))
				return (x - 2) * 5 + y - 1;
			else
				return -1;
		}
		
		return 0;
	}
}
