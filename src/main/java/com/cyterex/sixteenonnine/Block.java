/*
 * Holds one tile sprite with its atlas image, a fade-out countdown and a rotation slot around a
 * pivot point. flip() only picks the next slot and an arc waypoint, then raises doFlip and isFlip.
 * The renderer animates the move and clears isFlip when it ends. The overridden setY adds half the
 * banner-ad height, so callers pass positions without the ad offset.
 */
package com.cyterex.sixteenonnine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public class Block extends Sprite {
    private float adHeight;
    private int number;
    private int pos, direction, removeCd;
    private boolean isFlip, doFlip, isMove, isRemove;

    /**
     * Absolute slot positions indexed by direction-1 around the pivot (centre x, base y): index 0
     * left, 1 above, 2 right, 3 below, each a block size plus a width/135 gap away on one axis and
     * centred on the other.
     */
    public float[] dirCoordsX = {Main.width/2-Main.width/7-Main.width/135, Main.width/2-Main.width/14, Main.width/2+Main.width/135, Main.width/2-Main.width/14};
    public float[] dirCoordsY = {(Main.height-Main.width)/4+Main.width*4/40-Main.width/14, (Main.height-Main.width)/4+Main.width*4/40+Main.width/135, (Main.height-Main.width)/4+Main.width*4/40-Main.width/14, (Main.height-Main.width)/4+Main.width*4/40-Main.width/7-Main.width/135};
    public float[] dirCoordsDragX = {-Main.width/7-Main.width/135, -Main.width/14, Main.width/135, -Main.width/14};
    public float[] dirCoordsDragY = {-Main.width/14, Main.width/135, -Main.width/14, -Main.width/7-Main.width/135};
    /**
     * Written by flip() and read by the renderer; the getters return these same arrays.
     */
    public float[] pendingDirCoords = new float[2];
    public float[] pendingWaypointsCoords = new float[2];

    private float w=Main.width/7;
    private float h=Main.width/7;
    private float x, y=(Main.height-Main.width)/4+Main.width*4/40-Main.width/14;

    private TextureAtlas textureAtlas;

    public Block(boolean isDouble, Main game) {
        super();

        // A single block starts centred on the pivot with direction 1, while the second block of a
        // pair starts in slot 3, to the right.
        if(!isDouble) {direction=1; x=Main.width/2-Main.width/14;}
        else {direction=3; x=Main.width/2+Main.width/135;}
        removeCd=15;

        textureAtlas = game.getAssets().getManager().get("graphics/UPack.pack", TextureAtlas.class);
        setX(x);
        setY(y);
        setSize(w,h);
        setOriginCenter();
    }

    public void flip() {
        // Half the ad height: an ad of 100 gives 100 - 50 = 50.
        if(Main.uListener.getBannerAds()) adHeight=Main.uListener.getAdHeight()-Main.uListener.getAdHeight()/2f;
        else adHeight=0;

        float x=getX(), y=getY(); int dir=direction;
        // Cycles 1, 2, 3, 4, 1, so leaving direction 4 lands on index 0.
        if(direction<=3) direction+=1;
        else direction=1;
        pendingDirCoords[0]=dirCoordsX[direction-1];
        pendingDirCoords[1]=dirCoordsY[direction-1]+adHeight;

        // The waypoint is the midpoint pushed a third of a block diagonally away from the pivot,
        // so the path bows outward: leaving slot 1 (left) for slot 2 (above), it shifts left and
        // up.
        float off=w/3;
        float waypointX=(pendingDirCoords[0]+x)/2;
        float waypointY=(pendingDirCoords[1]+y)/2;
        if(dir==1) {waypointX-=off; waypointY+=off;}
        else if(dir==2) {waypointX+=off; waypointY+=off;}
        else if(dir==3) {waypointX+=off; waypointY-=off;}
        else if(dir==4) {waypointX-=off; waypointY-=off;}
        pendingWaypointsCoords[0]=waypointX;
        pendingWaypointsCoords[1]=waypointY;

        // doFlip asks the renderer to start the animation, and isFlip stays true until that
        // animation completes.
        doFlip=true;
        isFlip=true;
    }

    public void move(boolean b) {
        isMove=b;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void move(float x, float y) {
        this.x=x; this.y=y;
        setX(x);
        setY(y);
    }

    /**
     * The renderer uses this as alpha removeCd/15: 15 is opaque, 12 gives 0.8, 0 is invisible.
     */
    public void removeCd() {
        removeCd--;
    }

    public int getRemoveCd() {
        return removeCd;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean b) {
        isRemove=b;
    }

    public void setNumber(int number) {
        this.number=number;
        // Clamping only picks the image: number 9 shows block7, while getNumber() still returns 9.
        setRegion(textureAtlas.createSprite("block"+ MathUtils.clamp(number,1,7)));
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void setY(float y) {
        if(Main.uListener.getBannerAds()) adHeight=Main.uListener.getAdHeight()-Main.uListener.getAdHeight()/2f;
        else adHeight=0;

        super.setY(adHeight+y);
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction=direction;
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean isMove) {
        this.isMove=isMove;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos=pos;
    }

    public boolean isFlip() {
        return isFlip;
    }

    public void setFlip(boolean b) {
        isFlip=b;
    }

    public boolean doFlip() {
        return doFlip;
    }

    public void setDoFlip(boolean b) {
        doFlip=b;
    }

    public float[] getPendingDirCoords() {
        return pendingDirCoords;
    }

    public float[] getPendingWaypointsCoords() {
        return pendingWaypointsCoords;
    }
}
