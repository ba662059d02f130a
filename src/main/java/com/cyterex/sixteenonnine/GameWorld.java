/*
 * Keeps the state of a 5 by 5 board of numbered blocks and advances it one step on each update
 * call, with every countdown measured in calls. Cells are keyed 0 to 24 in the blocks map. The
 * grid helpers work on 1-based totals, (x-1)*5+y, so calls between them add or subtract 1.
 * setNextBlocks flood-fills the groups that match the next numbers into blockList1 and blockList2.
 * update then marks groups of three or more for removal, leaves a block one number higher, scores
 * it and chains further merges, clearing a 3 by 3 area once a number passes 7. When no group is
 * pending, update deals the next one or two numbers, and the game ends once all 25 cells are
 * filled.
 */
package com.cyterex.sixteenonnine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.cyterex.sixteenonnine.screens.CompleteScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GameWorld {

	private Main game;

	/**
	 * 1 for a single next block and 2 for a pair. It is 0 until the first update deals numbers, so
	 * the constructor's setNextBlocks searches only blockList1.
	 */
	private int blockNumber;

	private boolean isNextBlocks;
	/**
	 * While true, update skips all merge handling, so a merge waits until the blocks already
	 * marked have finished counting down.
	 */
	private boolean isThereRemove;
	private boolean isHudVisible;
	private boolean isUpAnimation;
	private boolean scaleUp;

	/**
	 * The banner height minus half of it, or 0 without banner ads. Only saveBlocksPos reads it, on
	 * the first update, so later ad changes do not move the grid.
	 */
	private float adHeight;

	private int upAnimation;

	private int scale;

	// total score of the game
	private int score;

	/**
	 * A missing key means an empty cell. Keys are totals minus 1.
	 */
	private HashMap<Integer, Block> blocks = new HashMap<Integer, Block>();

	/**
	 * The screen x and y of each cell, indexed like the blocks keys and filled once by
	 * saveBlocksPos.
	 */
	private ArrayList<Float> blocksX = new ArrayList<Float>();
	private ArrayList<Float> blocksY = new ArrayList<Float>();

	/**
	 * 0-based keys of the connected cells holding block1 (list 1) or block2 (list 2). update
	 * merges a list once it holds 3 or more entries.
	 */
	private ArrayList<Integer> blockList1 = new ArrayList<Integer>();
	private ArrayList<Integer> blockList2 = new ArrayList<Integer>();

	private Block nextBlock1;
	private Block nextBlock2;

	/**
	 * Each merge raises these by one, so a chained flood fill looks for the number the merge just
	 * produced.
	 */
	private int block1;
	private int block2;
	private boolean blockPositionsInit;

	private int maxBlock;
	/**
	 * The number of update calls a waiting merge still has to wait. It is reset to 20 after each
	 * merge.
	 */
	private int nextRemoveCd;

	private Random random;

	/**
	 * Runs setNextBlocks on the empty board, which finds no group and only raises isNextBlocks, so
	 * the first update deals the opening numbers.
	 */
	public GameWorld(Main game) {
		// remove delay
		nextRemoveCd = 20;
		isHudVisible = true;

		this.game = game;

		random = new Random();

		// initialize maxBlock
		maxBlock = 2;

		nextBlock1 = new Block(false, game);
		nextBlock2 = new Block(true, game);

		setNextBlocks();

	}

	public void update() {
		//controls ad and adjusts the board
		if (Main.uListener.getBannerAds())
			adHeight = Main.uListener.getAdHeight() - Main.uListener.getAdHeight() / 2;
		else
			adHeight = 0;

		// check if there is any remove action
		int i, l, m;
		// Marked blocks stay in the map and lose one tick per call until they are deleted. The
		// flag is rewritten for each marked cell, so after the loop it reflects only the
		// highest-keyed marked cell. With no marked cells it keeps the value from the last call.
		for (i = 0; i < 25; i++) {
			if (blocks.get(i) != null)
				if (blocks.get(i).isRemove()) {
					isThereRemove = true;
					if (blocks.get(i).getRemoveCd() <= 0) {
						blocks.remove(i);
						isThereRemove = false;
					} else
						blocks.get(i).removeCd();
				}
		}
		// checks if there is any remove action and if not, unite the block
		// (single block)
		if (isThereRemove == false) {
			// Merges the pair's block2 group once nextRemoveCd reaches 0. From a reset of 20, that
			// happens on the 21st call.
			if (blockList2.size() >= 3) {
				if (nextRemoveCd <= 0) {
					if (random.nextInt(2) == 1)
						game.getAudioService().playSound(AudioService.Sounds.UNITE1);
					else
						game.getAudioService().playSound(AudioService.Sounds.UNITE2);

					for (m = 0; m < blockList2.size(); m++) {
						removeBlock(blockList2.get(m));
					}

					// No block is built above 7. Reaching 8 calls united below instead.
					if (block2 + 1 <= 7) {
						Block b = new Block(false, game);
						b.setNumber(block2 + 1);
						b.setX(blocksX.get(nextBlock2.getPos()));
						b.setY(blocksY.get(nextBlock2.getPos()));

						// If this cell was in the group, putting a fresh Block at its key replaces
						// the marked one, so this cell stays while the rest of the group fades.
						blocks.put(nextBlock2.getPos(), b);
					}

					blockList2.clear();

					block2 += 1;

					if (block2 <= 7) {
						// The raised cell joins blockList1, and the flood fill compares against
						// block1, not block2. When block2 becomes 3 and the list holds three
						// entries, the score grows by 3*3*3 = 27.
						blockList1.add(nextBlock2.getPos());
						checkSquare1(nextBlock2.getPos() + 1);
						score += block2 * block2 * blockList1.size();
					} else {
						united(nextBlock2.getPos() + 1);
					}

					nextRemoveCd = 20;
				} else
					nextRemoveCd -= 1;
			}

			// With a pair and no block2 group, merges at once only if the countdown is already 0.
			// Right after a block2 merge the countdown is 20, so the third branch below takes
			// over.
			if (blockList1.size() >= 3 && blockList2.size() == 0 && nextRemoveCd <= 0 && blockNumber == 2) {
				if (random.nextInt(2) == 1)
					game.getAudioService().playSound(AudioService.Sounds.UNITE1);
				else
					game.getAudioService().playSound(AudioService.Sounds.UNITE2);

				for (l = 0; l < blockList1.size(); l++) {
					removeBlock(blockList1.get(l));
				}

				if (block1 + 1 <= 7) {
					Block b = new Block(false, game);
					b.setNumber(block1 + 1);
					b.setX(blocksX.get(nextBlock1.getPos()));
					b.setY(blocksY.get(nextBlock1.getPos()));

					blocks.put(nextBlock1.getPos(), b);
				}

				blockList1.clear();

				block1 += 1;

				if (block1 <= 7) {
					// The flood fill uses the raised block1, so three 2s that become a 3 look for
					// adjacent 3s. The start cell is counted only when a neighbour leads back to
					// it. With four cells found the score grows by 3*3*4 = 36; with none found it
					// grows by 0.
					checkSquare1(nextBlock1.getPos() + 1);
					score += block1 * block1 * blockList1.size();
				} else {
					united(nextBlock1.getPos() + 1);
				}

				nextRemoveCd = 20;
			} else if (blockList1.size() >= 3 && blockNumber == 1) {
				// With a single next block, merges on the first call that has no removal pending,
				// with no countdown.
				if (random.nextInt(2) == 1)
					game.getAudioService().playSound(AudioService.Sounds.UNITE1);
				else
					game.getAudioService().playSound(AudioService.Sounds.UNITE2);

				for (l = 0; l < blockList1.size(); l++) {
					removeBlock(blockList1.get(l));
				}

				if (block1 + 1 <= 7) {
					Block b = new Block(false, game);
					b.setNumber(block1 + 1);
					b.setX(blocksX.get(nextBlock1.getPos()));
					b.setY(blocksY.get(nextBlock1.getPos()));

					blocks.put(nextBlock1.getPos(), b);
				}

				blockList1.clear();

				block1 += 1;

				if (block1 <= 7) {
					checkSquare1(nextBlock1.getPos() + 1);
					score += block1 * block1 * blockList1.size();
				} else {
					united(nextBlock1.getPos() + 1);
				}

				nextRemoveCd = 20;
			} else if (blockList1.size() >= 3 && blockNumber == 2 && blockList2.size() < 3) {
				// A pair whose block2 group is below 3 counts down before merging. This gives a
				// merge chained from a block2 merge its 20-call wait.
				if (nextRemoveCd <= 0) {
					if (random.nextInt(2) == 1)
						game.getAudioService().playSound(AudioService.Sounds.UNITE1);
					else
						game.getAudioService().playSound(AudioService.Sounds.UNITE2);

					for (l = 0; l < blockList1.size(); l++) {
						removeBlock(blockList1.get(l));
					}

					if (block1 + 1 <= 7) {
						Block b = new Block(false, game);
						b.setNumber(block1 + 1);
						b.setX(blocksX.get(nextBlock1.getPos()));
						b.setY(blocksY.get(nextBlock1.getPos()));

						blocks.put(nextBlock1.getPos(), b);
					}

					blockList1.clear();

					block1 += 1;
					if (block1 <= 7) {
						checkSquare1(nextBlock1.getPos() + 1);
						score += block1 * block1 * blockList1.size();
					} else {
						united(nextBlock1.getPos() + 1);
					}

					nextRemoveCd = 20;
				} else
					nextRemoveCd -= 1;
			}
		}

		// prepares the next blocks and ends the game when the board is full
		if (isNextBlocks == true && blockList1.size() < 3 && blockList2.size() < 3) {
			// filledCells counts occupied cells; 25 means the board is full and the game ends.
			int filledCells = 0;

			int lastNumber = 1;

			for (i = 0; i < 25; i++) {
				if (blocks.get(i) != null) {
					if (blocks.get(i).getNumber() >= 1) {

						// lastNumber ends as the number on the occupied cell with the highest key,
						// or 1 on an empty board, and becomes the upper bound for block1.
						lastNumber = blocks.get(i).getNumber();
						filledCells++;
					}
				}
			}
			maxBlock = lastNumber;

			// Game over: lastScore is always stored and maxScore only when it is beaten, then the
			// best score is submitted. The rest of this step still runs after the screen switch.
			if (filledCells == 25) {
				game.getAudioService().stopMusic(AudioService.Musics.TRACK);
				game.getAudioService().playSound(AudioService.Sounds.END);

				Preferences prefs = Gdx.app.getPreferences("sixteenonnine");

				// An absent maxScore reads as 0 in libGDX Preferences, so any positive first score
				// becomes the best.
				if (prefs.getInteger("maxScore") < score) {
					prefs.putInteger("maxScore", score);
					prefs.putInteger("lastScore", score);

				} else {
					prefs.putInteger("lastScore", score);

				}
				
				prefs.flush();

				Main.uListener.submitScore(prefs.getInteger("maxScore"));

				if (Main.uListener.getInterstitialAds()) {

					Main.uListener.showOrLoadInterstital();
				}

				((Game) Gdx.app.getApplicationListener()).setScreen(new CompleteScreen(game));

			}

			// checks if double blocks can be put
			boolean canDouble = checkDoublePossible();

			// create two blocks randomly
			if (canDouble) {
				// Draws 0 to 5 out of 10 give a single block (60%); otherwise a pair. block2
				// starts at 6, so the redraw loop below runs whenever block1 is 6 or less.
				if (random.nextInt(10) < 6) {
					blockNumber = 1;
				} else {
					blockNumber = 2;
					block2 = 6;
				}
			} else {
				blockNumber = 1;
			}
			// Draws a value from 1 to maxBlock inclusive.
			block1 = random.nextInt(maxBlock) + 1;

			if (blockNumber == 2) {
				// block2 must end below block1. A drawn 1 becomes a 2 above a 1; otherwise block2
				// is redrawn from 1 to block1-1, so block1 4 gives 1, 2 or 3. When block1 is 7,
				// the starting 6 already passes and is kept.
				if (block1 == 1) {
					block1 += 1;
					block2 = 1;
				} else
					while (block2 >= block1)
						block2 = random.nextInt(block1 - 1) + 1;
			} else {
				block2 = 0;
			}

			// set blocks' values
			nextBlock1.setNumber(block1);
			nextBlock2.setNumber(block2);

			// adjust blocks' x and y
			if (blockNumber == 2) {
				// A pair sits on either side of the centre with a gap of width/135. A single block
				// is moved left by width/14, half of the width/7 cell size used by saveBlocksPos.
				nextBlock1
						.setX(Main.width / 2 - nextBlock1.getW() - (Main.width / 135));
				isHudVisible = true;
			} else {
				nextBlock1.setX(Main.width / 2 - (Main.width / 14));
			}
			nextBlock1.setY((Main.height - Main.width) / 4 + (Main.width * 4 / 40) - (Main.width / 14));
			nextBlock2.setY((Main.height - Main.width) / 4 + (Main.width * 4 / 40) - (Main.width / 14));
			nextBlock1.setDirection(1);
			nextBlock2.setDirection(3);
			nextBlock2.setX(Main.width / 2 + (Main.width / 135));

			// Scale only grows while it is below 10 and nothing here lowers it, so the grow-in
			// shows only after setScale resets it.
			scaleUp = true;
			// wait until the next blocks are played
			isNextBlocks = false;
		}

		// animation limit
		if (isUpAnimation == true && upAnimation <= 10)
			upAnimation += 1;

		// Stops at 10. The flag drops on the next call after that.
		if (scaleUp == true && scale < 10)
			scale += 1;
		else if (scaleUp)
			scaleUp = false;

		// Positions are computed on the first update, after adHeight has been read from the ad
		// state in that same call.
		if (blockPositionsInit == false) {
			blockPositionsInit = true;
			saveBlocksPos();
		}
	}

	// remove selected block
	private void removeBlock(int i) {
		// Only marks the block; the countdown loop in update deletes it later. The key must be
		// occupied.
		blocks.get(i).setRemove(true);
	}

	/**
	 * Cells are width/7 wide, with width/70 gaps and a width/10 margin. With width 700, the
	 * columns start at 80, 190, 300, 410 and 520, each 100 wide, which leaves 80 on both sides.
	 * The outer loop is x and the inner loop y, so the index r*5+i equals the total minus 1.
	 */
	private void saveBlocksPos() {

		//save each block's x and y position
		
		for (int r = 0; r < 5; r++) {
			for (int i = 0; i < 5; i++) {
				blocksX.add((float) (Main.width * 7 / 70 + (Main.width / 7) * r + (Main.width / 70) * (r+1)));
				blocksY.add((float) ((Main.height - Main.width) / 2 + (Main.width * 8 / 40) + (Main.width / 7) * i + (Main.width / 70) * (i+1))  - adHeight);
			}
		}
	}

	
	// algorithm for finding groups of blocks equal to block1 next to a position
	private void checkSquare1(int p) {
		// p is a 1-based total. Each side neighbour holding block1 that is not yet listed is added
		// as a 0-based key and then searched from, so the list ends as the whole connected group.
		// The start cell enters only when a neighbour leads back to it.
		if (nextPos(1, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(1, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(1, totalToX(p), totalToY(p)) - 1).getNumber() == block1) {
					boolean check = false;
					for (int i = 0; i < blockList1.size(); i++) {
						if (nextPos(1, totalToX(p), totalToY(p)) - 1 == blockList1.get(i))
							check = true;
					}
					if (check == false) {
						blockList1.add(nextPos(1, totalToX(p), totalToY(p)) - 1);
						checkSquare1(nextPos(1, totalToX(p), totalToY(p)));

					}
				}
			}
		}

		if (nextPos(2, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(2, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(2, totalToX(p), totalToY(p)) - 1).getNumber() == block1) {
					boolean check = false;
					for (int i = 0; i < blockList1.size(); i++) {
						if (nextPos(2, totalToX(p), totalToY(p)) - 1 == blockList1.get(i))
							check = true;
					}
					if (check == false) {
						blockList1.add(nextPos(2, totalToX(p), totalToY(p)) - 1);
						checkSquare1(nextPos(2, totalToX(p), totalToY(p)));

					}
				}
			}
		}

		if (nextPos(3, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(3, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(3, totalToX(p), totalToY(p)) - 1).getNumber() == block1) {
					boolean check = false;
					for (int i = 0; i < blockList1.size(); i++) {
						if (nextPos(3, totalToX(p), totalToY(p)) - 1 == blockList1.get(i))
							check = true;
					}
					if (check == false) {
						blockList1.add(nextPos(3, totalToX(p), totalToY(p)) - 1);
						checkSquare1(nextPos(3, totalToX(p), totalToY(p)));

					}
				}
			}
		}

		if (nextPos(4, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(4, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(4, totalToX(p), totalToY(p)) - 1).getNumber() == block1) {
					boolean check = false;
					for (int i = 0; i < blockList1.size(); i++) {
						if (nextPos(4, totalToX(p), totalToY(p)) - 1 == blockList1.get(i))
							check = true;
					}
					if (check == false) {
						blockList1.add(nextPos(4, totalToX(p), totalToY(p)) - 1);
						checkSquare1(nextPos(4, totalToX(p), totalToY(p)));
					}
				}
			}
		}
	}

	
	// algorithm for finding groups of blocks equal to block2 next to a position
	private void checkSquare2(int p) {
		// Works like checkSquare1, but matches block2 into blockList2.
		if (nextPos(1, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(1, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(1, totalToX(p), totalToY(p)) - 1).getNumber() == block2) {
					boolean check = false;
					for (int i = 0; i < blockList2.size(); i++) {
						if (nextPos(1, totalToX(p), totalToY(p)) - 1 == blockList2.get(i))
							check = true;
					}
					if (check == false) {
						blockList2.add(nextPos(1, totalToX(p), totalToY(p)) - 1);
						checkSquare2(nextPos(1, totalToX(p), totalToY(p)));
					}
				}
			}
		}

		if (nextPos(2, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(2, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(2, totalToX(p), totalToY(p)) - 1).getNumber() == block2) {
					boolean check = false;
					for (int i = 0; i < blockList2.size(); i++) {
						if (nextPos(2, totalToX(p), totalToY(p)) - 1 == blockList2.get(i))
							check = true;
					}
					if (check == false) {
						blockList2.add(nextPos(2, totalToX(p), totalToY(p)) - 1);
						checkSquare2(nextPos(2, totalToX(p), totalToY(p)));
					}
				}
			}
		}

		if (nextPos(3, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(3, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(3, totalToX(p), totalToY(p)) - 1).getNumber() == block2) {
					boolean check = false;
					for (int i = 0; i < blockList2.size(); i++) {
						if (nextPos(3, totalToX(p), totalToY(p)) - 1 == blockList2.get(i))
							check = true;
					}
					if (check == false) {
						blockList2.add(nextPos(3, totalToX(p), totalToY(p)) - 1);
						checkSquare2(nextPos(3, totalToX(p), totalToY(p)));
					}
				}
			}
		}

		if (nextPos(4, totalToX(p), totalToY(p)) != -1) {
			if (blocks.get(nextPos(4, totalToX(p), totalToY(p)) - 1) != null) {
				if (blocks.get(nextPos(4, totalToX(p), totalToY(p)) - 1).getNumber() == block2) {
					boolean check = false;
					for (int i = 0; i < blockList2.size(); i++) {
						if (nextPos(4, totalToX(p), totalToY(p)) - 1 == blockList2.get(i))
							check = true;
					}
					if (check == false) {
						blockList2.add(nextPos(4, totalToX(p), totalToY(p)) - 1);
						checkSquare2(nextPos(4, totalToX(p), totalToY(p)));
					}
				}
			}
		}
	}

	// clears the block and all its neighbours once a block goes past 7
	private void united(int p) {
		// p is 1-based. Marks p's cell and each occupied cell among its up to eight neighbours, so
		// a corner clears at most 4 cells. Each call adds 150, however many cells are marked.
		score += 150;

		if (blocks.get(p - 1) != null)
			removeBlock(p - 1);

		if (nextPos(1, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(1, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(1, totalToX(p), totalToY(p)) - 1);
			}
		if (nextPos(2, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(2, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(2, totalToX(p), totalToY(p)) - 1);
			}
		if (nextPos(3, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(3, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(3, totalToX(p), totalToY(p)) - 1);

			}
		if (nextPos(4, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(4, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(4, totalToX(p), totalToY(p)) - 1);
			}
		if (nextPos(5, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(5, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(5, totalToX(p), totalToY(p)) - 1);
			}
		if (nextPos(6, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(6, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(6, totalToX(p), totalToY(p)) - 1);
			}
		if (nextPos(7, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(7, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(7, totalToX(p), totalToY(p)) - 1);
			}
		if (nextPos(8, totalToX(p), totalToY(p)) != -1)
			if (blocks.get(nextPos(8, totalToX(p), totalToY(p)) - 1) != null) {
				removeBlock(nextPos(8, totalToX(p), totalToY(p)) - 1);

			}

		game.getAudioService().playSound(AudioService.Sounds.UNITED);
	}

	// called whenever a new block is played
	public void setNextBlocks() {
		// Rebuilds both groups from the cells of the next blocks, filling blockList2 only for a
		// pair. update deals new numbers only after this raises isNextBlocks.
		blockList1.clear();
		blockList2.clear();

		checkSquare1(nextBlock1.getPos() + 1);
		if (blockNumber == 2)
			checkSquare2(nextBlock2.getPos() + 1);

		isNextBlocks = true;
	}

	/**
	 * Returns true when some two side-by-side cells are both empty. Columns x=2 and x=4 (totals
	 * 6-10 and 16-20) with their x-1 and x+1 neighbours cover every horizontal pair, because any
	 * two neighbouring columns include 2 or 4. Rows y=2 and y=4 with their y+1 and y-1 neighbours
	 * cover every vertical pair in the same way.
	 */
	private boolean checkDoublePossible() {
		boolean canDouble = false;

		int[] possibleHorizontal = { 6, 7, 8, 9, 10, 16, 17, 18, 19, 20 };
		int[] possibleVertical = { 2, 7, 12, 17, 22, 4, 9, 14, 19, 24 };
		int i;

		for (i = 0; i < possibleHorizontal.length; i++) {
			if (nextPos(1, totalToX(possibleHorizontal[i]),
			        totalToY(possibleHorizontal[i])) != -1) {

				if (blocks.get(nextPos(1, totalToX(possibleHorizontal[i]),
				        totalToY(possibleHorizontal[i])) - 1) == null
				        && blocks.get(possibleHorizontal[i] - 1) == null) {
					canDouble = true;
				}
			}

			if (nextPos(3, totalToX(possibleHorizontal[i]),
			        totalToY(possibleHorizontal[i])) != -1) {

				if (blocks.get(nextPos(3, totalToX(possibleHorizontal[i]),
				        totalToY(possibleHorizontal[i])) - 1) == null
				        && blocks.get(possibleHorizontal[i] - 1) == null) {
					canDouble = true;
				}
			}
		}

		for (i = 0; i < possibleVertical.length; i++) {
			if (nextPos(2, totalToX(possibleVertical[i]),
			        totalToY(possibleVertical[i])) != -1) {

				if (blocks.get(nextPos(2, totalToX(possibleVertical[i]),
				        totalToY(possibleVertical[i])) - 1) == null
				        && blocks.get(possibleVertical[i] - 1) == null) {
					canDouble = true;
				}
			}

			if (nextPos(4, totalToX(possibleVertical[i]),
			        totalToY(possibleVertical[i])) != -1) {

				if (blocks.get(nextPos(4, totalToX(possibleVertical[i]),
				        totalToY(possibleVertical[i])) - 1) == null
				        && blocks.get(possibleVertical[i] - 1) == null) {
					canDouble = true;
				}
			}
		}

		return canDouble;
	}

	// converting total number to x and y
	private int totalToX(int total) {
		// x
		if (total <= 5) {
			// Totals 1 to 5 give x 1, totals 6 to 10 give x 2, and so on. 10 has remainder 0 and
			// gives 10/5 = 2; 11 gives 11/5+1 = 3.
			return 1;
		} else if (total % 5 < 5 && total % 5 > 0)
			return total / 5 + 1;
		else
			return total / 5;
	}

	/**
	 * Returns the position within a group of five: 12 gives 2 and 10 gives 5. Totals up to 5 are
	 * returned as they are.
	 */
	private int totalToY(int total) {
		// y
		if (total > 5) {

			if (total % 5 <= 0) {

				total = 5;

			} else
				total = total % 5;
		}

		return total;

	}

	// returns the total number of the neighbour in the given direction, or -1
	private int nextPos(int direction, int totalX, int totalY) {
		// Directions 1 to 4 step to x-1, y+1, x+1 and y-1. Directions 5 to 8 are the diagonals
		// (x-1,y+1), (x+1,y+1), (x+1,y-1) and (x-1,y-1). Returns -1 off the grid and 0 for a
		// direction outside 1 to 8. For example, x 2 and y 3 in direction 3 give 2*5+3 = 13.
		int r = 0;

		if (direction == 1) {
			if (totalX != 1)
				r = ((totalX - 2) * 5 + totalY);
			else
				r = -1;
		} else if (direction == 2) {

			if (totalY != 5)
				r = (((totalX - 1) * 5) + totalY + 1);
			else
				r = -1;
		} else if (direction == 3) {
			if (totalX != 5)
				r = totalX * 5 + totalY;
			else
				r = -1;
		} else if (direction == 4) {
			if (totalY != 1)
				r = ((totalX - 1) * 5 + totalY - 1);
			else
				r = -1;
		} else if (direction == 5) {
			if (totalX != 1 && totalY != 5)
				r = ((totalX - 2) * 5 + totalY + 1);
			else
				r = -1;
		} else if (direction == 6) {
			if (totalY != 5 && totalX != 5)
				r = (totalX * 5 + totalY + 1);
			else
				r = -1;
		} else if (direction == 7) {
			if (totalX != 5 && totalY != 1)
				r = totalX * 5 + totalY - 1;
			else
				r = -1;
		} else if (direction == 8) {
			if (totalX != 1 && totalY != 1)
				r = ((totalX - 2) * 5 + totalY - 1);
			else
				r = -1;
		}

		return r;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int score) {
		this.score += score;
	}

	public int getBlockNumber() {
		return blockNumber;
	}

	public Block getNextBlock1() {
		return nextBlock1;
	}

	public Block getNextBlock2() {
		return nextBlock2;
	}

	public ArrayList<Float> getBlocksX() {
		return blocksX;
	}

	public ArrayList<Float> getBlocksY() {
		return blocksY;
	}

	/**
	 * Returns the live map, so changes made by callers act on the board directly.
	 */
	public HashMap<Integer, Block> getBlocks() {
		return blocks;
	}

	public boolean isHudVisible() {
		return isHudVisible;
	}

	public void setHudVisible(boolean isHudVisible) {
		this.isHudVisible = isHudVisible;
	}

	public int getUpAnimation() {
		return upAnimation;
	}

	/**
	 * Shares its name with the boolean setter below. This one sets the counter that update raises
	 * while it is 10 or less, so it stops at 11.
	 */
	public void setUpAnimation(int upAnimation) {
		this.upAnimation = upAnimation;
	}

	public boolean isUpAnimation() {
		return isUpAnimation;
	}

	public void setUpAnimation(boolean isUpAnimation) {
		this.isUpAnimation = isUpAnimation;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public Main getGame() {
		return game;
	}
	
	
}
