/*
 * Plays the booted game through GameHarness: each test opens a new game, fixes the hand and the
 * board, drops the hand on cells and checks where blocks land, how equal numbers unite and chain,
 * the score, what is dealt and how the game ends. Cells run from 0 to 24 in columns of five, so
 * plus or minus 5 is the neighbour across and plus or minus 1 the neighbour up or down: right of 7
 * is 12, below 12 is 11. Screens and animations are real, so each result is awaited with waitFor.
 */
package com.cyterex.sixteenonnine;

import static com.cyterex.sixteenonnine.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.cyterex.sixteenonnine.screens.CompleteScreen;
import com.cyterex.sixteenonnine.screens.GameScreen;
import com.cyterex.sixteenonnine.screens.MenuScreen;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameTest {

    @BeforeEach
    void start() throws Exception {
        boot();
    }

    private static int number(GameWorld world, int cell) throws Exception {
        return call(() -> world.getBlocks().get(cell).getNumber());
    }

    /**
     * Checks the hand went back: a single rests at Main.width / 2 - Main.width / 14, a pair at the
     * coordinates for the first block's direction, both raised by adHeight on y; score and board
     * size must be unchanged.
     */
    private static void assertAtHome(GameWorld world, int score, int blocks) throws Exception {
        run(() -> {
            Block first = world.getNextBlock1();
            float adHeight = field(world, "adHeight");
            assertEquals(world.getBlockNumber() == 1 ? Main.width / 2 - Main.width / 14 : first.dirCoordsX[first.getDirection() - 1],
                    first.getX(), 0.01f);
            assertEquals(first.dirCoordsY[first.getDirection() - 1] + adHeight, first.getY(), 0.01f);
            assertEquals(score, world.getScore());
            assertEquals(blocks, world.getBlocks().size());
        });
    }

    @Test
    void singleLandsWithinReachOfAFreeCellAndGoesBackOtherwise() throws Exception {
        GameWorld world = newGame();
        deal(world, 2, 0);
        drop(world, 12, 0);
        assertEquals(2, number(world, 12));
        assertEquals(2, (int) call(world::getScore));
        // Cell 12 is taken, so this 3 goes back and stays in hand for the next drops.
        deal(world, 3, 0);
        drop(world, 12, 0);
        assertAtHome(world, 2, 1);
        // Main.width / 20 is the farthest the first block may stand from the cell and still land;
        // one pixel more sends it home.
        drop(world, 13, Main.width / 20 + 1);
        assertAtHome(world, 2, 1);
        drop(world, 13, Main.width / 20);
        assertEquals(3, number(world, 13));
    }

    @Test
    void pairTurnsOnATapAndLandsOnlyWhole() throws Exception {
        GameWorld world = newGame();
        deal(world, 3, 1);
        // A tap on the hub, down and up with no drag, turns the pair; from the dealt state the
        // directions become 2 and 4.
        run(() -> {
            Vector2 hub = hub(world);
            Gdx.input.getInputProcessor().touchDown((int) hub.x, (int) hub.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) hub.x, (int) hub.y, 0, 0);
            assertEquals(2, world.getNextBlock1().getDirection());
            assertEquals(4, world.getNextBlock2().getDirection());
        });
        // The turn animates, so positions are checked only once neither block is flipping.
        waitFor(() -> !world.getNextBlock1().isFlip() && !world.getNextBlock2().isFlip());
        run(() -> {
            float adHeight = field(world, "adHeight");
            for (Block block : new Block[] {world.getNextBlock1(), world.getNextBlock2()}) {
                assertEquals(block.dirCoordsX[block.getDirection() - 1], block.getX(), 0.01f);
                assertEquals(block.dirCoordsY[block.getDirection() - 1] + adHeight, block.getY(), 0.01f);
            }
        });
        // The second block points down, to the cell below.
        drop(world, 12, 0);
        assertEquals(3, number(world, 12));
        assertEquals(1, number(world, 11));
        // Freshly dealt, the second block points right: off the board from the last column, and
        // onto the taken cell 12 from cell 7.
        for (int cell : new int[] {20, 7}) {
            deal(world, 3, 1);
            drop(world, cell, 0);
            // Each failed drop leaves the 4 scored by the landed 3 and 1 and those two blocks on
            // the board.
            assertAtHome(world, 4, 2);
        }
    }

    @Test
    void equalNumbersUniteIntoTheNextAndChain() throws Exception {
        GameWorld world = newGame();
        // After the 2s unite into a 3 on 12, the 3s form one group of three: 13 touches 12 and 14
        // touches 13, though 14 is not next to 12.
        run(() -> {
            put(world, 7, 2);
            put(world, 17, 2);
            put(world, 13, 3);
            put(world, 14, 3);
        });
        deal(world, 2, 0);
        drop(world, 12, 0, () -> {
            // One update in the drop's frame is enough: 12 already holds 3 and the other two 2s
            // are fading.
            world.update();
            assertEquals(3, world.getBlocks().get(12).getNumber());
            assertTrue(world.getBlocks().get(7).isRemove() && world.getBlocks().get(17).isRemove());
            return null;
        });
        waitFor(() -> world.getBlocks().size() == 1 && world.getBlocks().get(12).getNumber() == 4);
        // 2 for the played block, then 3 * 3 for each of the three 3s that the merged block joined.
        assertEquals(2 + 3 * 3 * 3, (int) call(world::getScore));
    }

    @Test
    void pairUnitesEachGroupAndChains() throws Exception {
        // The pair lands 3 on cell 12 and 1 or 2 on cell 17, right of it.
        GameWorld world = newGame();
        run(() -> {
            put(world, 11, 3);
            put(world, 13, 3);
            put(world, 7, 4);
            put(world, 2, 4);
            put(world, 22, 1);
        });
        deal(world, 3, 1);
        // Only two 1s meet, at 17 and 22, so they do not unite.
        drop(world, 12, 0);
        // The 3s unite into a 4 that joins the two 4s: 16 for each of the three.
        waitFor(() -> world.getBlocks().keySet().equals(new HashSet<>(Arrays.asList(12, 17, 22))));
        // The 4s join because 7 touches the new 4 on 12 and 2 touches 7.
        assertEquals(5, number(world, 12));
        assertEquals(4 + 16 * 3, (int) call(world::getScore));

        // newGame goes through the menu, so this is a fresh world on a new GameScreen.
        GameWorld second = newGame();
        run(() -> {
            put(second, 13, 3);
            put(second, 16, 2);
            put(second, 22, 2);
        });
        deal(second, 3, 2);
        // The 2 lands on 17, where the 2s at 16 and 22 both touch it.
        drop(second, 12, 0);
        // The 2s unite into a 3 on cell 17 that joins the played 3 and its neighbour: 9 for each.
        waitFor(() -> second.getBlocks().keySet().equals(new HashSet<>(Arrays.asList(12))));
        assertEquals(4, number(second, 12));
        assertEquals(5 + 9 * 3, (int) call(second::getScore));
    }

    @Test
    void unitedSevensClearTheAreaAround() throws Exception {
        GameWorld world = newGame();
        run(() -> {
            // The 1s fill the six cells around 12 not taken by 7s; cell 0 touches none of the 7s,
            // even corner to corner, and is the only block left.
            put(world, 7, 7);
            put(world, 17, 7);
            for (int cell : new int[] {0, 6, 8, 11, 13, 16, 18}) put(world, cell, 1);
        });
        deal(world, 7, 0);
        drop(world, 12, 0);
        waitFor(() -> world.getBlocks().keySet().equals(new HashSet<>(Arrays.asList(0))));
        assertEquals(7 + 150, (int) call(world::getScore));
    }

    @Test
    void uniteWaitsForFadingBlocksAndNeedsThree() throws Exception {
        GameWorld world = newGame();
        run(() -> {
            put(world, 7, 2);
            put(world, 17, 2);
        });
        deal(world, 2, 0);
        // A fading 5 is added on cell 0 in the drop's frame; while it is there, one update leaves
        // the three 2s unmerged.
        drop(world, 12, 0, () -> {
            put(world, 0, 5);
            world.getBlocks().get(0).setRemove(true);
            world.update();
            assertFalse(world.getBlocks().get(12).isRemove());
            return null;
        });
        // Once cell 0 has faded out, the unite goes ahead and 12 becomes 3.
        waitFor(() -> !world.getBlocks().containsKey(0) && world.getBlocks().get(12).getNumber() == 3);
        deal(world, 3, 0);
        // A 3 on 11 makes only two 3s with 12, so forty updates in the same frame still unite
        // nothing.
        drop(world, 11, 0, () -> {
            for (int i = 0; i < 40; i++) world.update();
            assertFalse(world.getBlocks().get(11).isRemove() || world.getBlocks().get(12).isRemove());
            return null;
        });
    }

    @Test
    void pairsNeedTwoFreeNeighboursAndDealALowerSecond() throws Exception {
        GameWorld world = newGame();
        run(() -> {
            put(world, 24, 7);
            boolean pair = false;
            // Sixty deals in one frame: at least one must be a pair, and every pair's second
            // number is lower than its first.
            for (int i = 0; i < 60; i++) {
                world.setNextBlocks();
                world.update();
                if (world.getBlockNumber() == 2) {
                    pair = true;
                    assertTrue(world.getNextBlock2().getNumber() < world.getNextBlock1().getNumber());
                }
            }
            assertTrue(pair);
            // A checkerboard: no free cell touches another.
            for (int cell = 0; cell < 24; cell += 2) put(world, cell, 1);
            // With no two free cells touching, every one of the sixty deals is a single.
            for (int i = 0; i < 60; i++) {
                world.setNextBlocks();
                world.update();
                assertEquals(1, world.getBlockNumber());
            }
        });
    }

    @Test
    void fullBoardEndsTheGameAndStoresTheScores() throws Exception {
        // Run first with a stored best of 1000 that the final 1 cannot beat, then with 0, where 1
        // becomes the best.
        for (int best : new int[] {1000, 0}) {
            run(() -> prefs().putInteger("maxScore", best).flush());
            GameWorld world = newGame();
            // No two joined cells are equal, and the played 1 joins none.
            run(() -> {
                // (column + row) % 2 + 1 makes a checkerboard of 1s and 2s, for cell 13 (column 2,
                // row 3) a 2, and leaves cell 24 free with 2s on its neighbours 19 and 23.
                for (int cell = 0; cell < 24; cell++) put(world, cell, (cell / 5 + cell % 5) % 2 + 1);
            });
            deal(world, 1, 0);
            log.clear();
            // Filling cell 24 leaves no free cell, which ends the game.
            drop(world, 24, 0);
            waitFor(() -> game.getScreen() instanceof CompleteScreen);
            // The stored best, and the value submitted, is the larger of the old best and the
            // final score 1.
            int stored = Math.max(best, 1);
            assertEquals(1, prefs().getInteger("lastScore"));
            assertEquals(stored, prefs().getInteger("maxScore"));
            assertTrue(log.contains("UInterface: submitScore " + stored));
            assertTrue(labels().containsAll(Arrays.asList("1", String.valueOf(stored))));
        }
        // The CompleteScreen from the second run is showing; Restart opens a game at score 0, and
        // a new CompleteScreen is then made to test Home.
        click("buttonRestart");
        waitFor(() -> game.getScreen() instanceof GameScreen);
        assertEquals(0, (int) call(() -> GameHarness.<GameWorld>field(game.getScreen(), "gWorld").getScore()));
        run(() -> game.setScreen(new CompleteScreen(game)));
        click("buttonHome");
        waitFor(() -> game.getScreen() instanceof MenuScreen);
    }

    @Test
    void homeDuringAGameStoresTheScores() throws Exception {
        run(() -> prefs().putInteger("maxScore", 0).flush());
        GameWorld world = newGame();
        deal(world, 2, 0);
        drop(world, 12, 0);
        click("buttonHome");
        waitFor(() -> game.getScreen() instanceof MenuScreen);
        // The menu shows last/best, and the 2 just scored is both.
        assertTrue(labels().contains("2/2"));
    }
}
