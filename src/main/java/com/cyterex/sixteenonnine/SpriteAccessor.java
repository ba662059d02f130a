package com.cyterex.sixteenonnine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Lets the tween engine move Sprites. Writing goes through Sprite.setPosition, which does not call
 * Block's overridden setY, so tween targets that already include the banner shift keep it once.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
    public static final int POSITION_XY = 1;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        if(tweenType!=POSITION_XY) return -1;
        returnValues[0]=target.getX();
        returnValues[1]=target.getY();
        return 2;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        if(tweenType==POSITION_XY) target.setPosition(newValues[0], newValues[1]);
    }
}
