/*
 * Draws each frame as a grey clear, the background with its 5x5 grid, the placed blocks faded by
 * their removal countdown, then the next-block preview. Tweens advance before drawing, so moved
 * sprites show on the same frame. The preview is where a flip raised on both preview blocks
 * becomes a Timeline that moves them along arcs and clears isFlip when done. Block state comes
 * from GameWorld; only the two preview sprites are changed here.
 */
package com.cyterex.sixteenonnine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class GameRenderer {
    private SpriteBatch batcher, batcherBlocks;
    private TweenManager tweenManager;
    private Block nextBlock1, nextBlock2;
    private TextureAtlas txtAtlas;

    private Texture bgGame;

    private GameWorld gWorld;
    private float adHeight;
    private int blockHudRotation;

    public GameRenderer(GameWorld world) {
        bgGame=new Texture("graphics/bg_game.png");
        
        gWorld=world;
        batcher=new SpriteBatch();
        batcherBlocks=new SpriteBatch();

        txtAtlas = world.getGame().getAssets().getManager().get("graphics/UPack.pack", TextureAtlas.class);
        tweenManager=new TweenManager();
        // The accessor lets tweens set Sprite positions, and each flip tween uses one waypoint,
        // within the limit of 2.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.setWaypointsLimit(2);
    }

    public void render() {
        Gdx.gl.glClearColor(100/255f, 100/255f, 100/255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Same half-ad-height offset the blocks add in setY, used here to place the circle.
        if(Main.uListener.getBannerAds()) adHeight=Main.uListener.getAdHeight()-Main.uListener.getAdHeight()/2f;
        else adHeight=0;

        tweenManager.update(Gdx.graphics.getDeltaTime());
        displayGameField();
        displayBlocks();
        displayNextBlock();
    }

    private void displayBlocks() {
        // Visits all 25 field slots and skips null ones.
        for(int i=0; i<25; i++) {
            if(gWorld.getBlocks().get(i)!=null) {
                batcherBlocks.begin();
                Color c=batcherBlocks.getColor();
                // Keeps the batch tint and sets alpha to removeCd/15, so a countdown of 6 draws at
                // 0.4.
                batcherBlocks.setColor(c.r, c.g, c.b, gWorld.getBlocks().get(i).getRemoveCd()/15f);
                batcherBlocks.draw(txtAtlas.findRegion("block"+gWorld.getBlocks().get(i).getNumber()),
                        gWorld.getBlocks().get(i).getX(),
                        gWorld.getBlocks().get(i).getY(),
                        gWorld.getBlocks().get(i).getW(),
                        gWorld.getBlocks().get(i).getH());
                batcherBlocks.end();
            }
        }
    }

    private void displayNextBlock() {
        // Turns the circle 3 degrees a frame: it reaches 0, then -3 for one frame, then restarts
        // at 360.
        if(blockHudRotation<0) blockHudRotation=360;
        else blockHudRotation-=3;

        batcher.begin();
        // A lone next block is scaled by getScale()/10 about its centre, so a scale of 5 draws it
        // at half size, with no circle.
        if(gWorld.getBlockNumber()==1) {
            Block block=gWorld.getNextBlock1();
            batcher.draw(txtAtlas.findRegion("block"+block.getNumber()), block.getX(), block.getY(),
                    block.getW()/2, block.getH()/2, block.getW(), block.getH(), gWorld.getScale()/10f, gWorld.getScale()/10f, 0);
        } else {
            if(gWorld.isHudVisible()) {
                gWorld.getNextBlock1().setScale(1); gWorld.getNextBlock2().setScale(1);
                // Circle of diameter (height-width)*3/8, centred on the middle x and the pivot y
                // plus the ad offset, turned about its own centre.
                batcher.draw(txtAtlas.findRegion("circle"), Main.width/2-(Main.height-Main.width)*3/16, (Main.height-Main.width)/4+Main.width*4/40-(Main.height-Main.width)*3/16+adHeight,
                        (Main.height-Main.width)*3/16, (Main.height-Main.width)*3/16,
                        (Main.height-Main.width)*3/8,(Main.height-Main.width)*3/8, 1, 1,
                        blockHudRotation);
            }

            nextBlock1=gWorld.getNextBlock1(); nextBlock2=gWorld.getNextBlock2();
            // A flip starts only when both blocks ask for it, and clearing doFlip first stops it
            // from restarting next frame.
            if(nextBlock1.doFlip() && nextBlock2.doFlip()) {
                nextBlock1.setDoFlip(false);
                nextBlock2.setDoFlip(false);
                flip();
            }

            nextBlock1.draw(batcher);
            nextBlock2.draw(batcher);
        }
        batcher.end();
    }

    private void displayGameField() {
        batcher.begin();
        batcher.draw(bgGame, 0, 0, Main.width, Main.height);
        for(int i=0; i<5; i++) for(int j=0; j<5; j++) {
            // Column i starts at width/10 + i*width/7 + (i+1)*width/70, so column 0 starts at
            // width/10 + width/70, and rows work the same way above a fixed base.
            batcher.draw(txtAtlas.findRegion("block"), Main.width*7/70+Main.width/7*i+Main.width/70*(i+1), (Main.height-Main.width)/2+Main.width*8/40+Main.width/7*j+Main.width/70*(j+1), Main.width/7, Main.width/7);
        }
        batcher.end();
    }

    private void flip() {
        TweenCallback cb=new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Reads the fields when the timeline completes, so it clears whichever blocks they
                // hold then.
                nextBlock1.setFlip(false);
                nextBlock2.setFlip(false);
            }
        };
        // The 0.25 s tweens run in parallel, so both blocks land together and the callback fires
        // once.
        float x1=nextBlock1.getPendingDirCoords()[0], y1=nextBlock1.getPendingDirCoords()[1];
        float x2=nextBlock2.getPendingDirCoords()[0], y2=nextBlock2.getPendingDirCoords()[1];
        float wpx1=nextBlock1.getPendingWaypointsCoords()[0], wpy1=nextBlock1.getPendingWaypointsCoords()[1];
        float wpx2=nextBlock2.getPendingWaypointsCoords()[0], wpy2=nextBlock2.getPendingWaypointsCoords()[1];
        // Both blocks move along an arc through their waypoints.
        Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(nextBlock1, SpriteAccessor.POSITION_XY, 0.25f).waypoint(wpx1, wpy1).ease(Sine.INOUT).target(x1, y1))
                .push(Tween.to(nextBlock2, SpriteAccessor.POSITION_XY, 0.25f).waypoint(wpx2, wpy2).ease(Sine.INOUT).target(x2, y2))
                .end()
                .setCallback(cb).setCallbackTriggers(TweenCallback.COMPLETE)
                .start(tweenManager);
    }

    public void dispose() {
        // The atlas belongs to the asset manager and is not released here.
        bgGame.dispose();
        batcher.dispose();
        batcherBlocks.dispose();
    }
}
