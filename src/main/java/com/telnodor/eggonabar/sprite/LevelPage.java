/*
 * An entity that groups one page of the level select screen and slides it one camera width
 * sideways. The slide takes one second with a quadratic ease-out, and the LevelSelect is notified
 * when it ends.
 */
package com.telnodor.eggonabar.sprite;

import com.telnodor.eggonabar.LevelSelect;
import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

public class LevelPage extends Entity
{
    private LevelSelect levelSelect;

    public LevelPage(final float pX,
            final float pY, final LevelSelect levelSelect) {
        super(pX, pY);
        this.levelSelect = levelSelect;
    }
	
    /**
     * True moves the page right by CAMERA_WIDTH, false moves it left; y stays fixed. For example,
     * a page at x 0 ends at CAMERA_WIDTH or at minus CAMERA_WIDTH.
     */
    public void setMoveModifier(boolean scrollDirectionLeft) {
    	
    	MoveModifier moveModifier;
    	if (scrollDirectionLeft) {
    		moveModifier = new MoveModifier(1, 
    				this.getX(), this.getX() + Constant.CAMERA_WIDTH, 
    				this.getY(), this.getY(), EaseQuadOut.getInstance()) {
                @Override
                protected void onModifierFinished
                (
                        IEntity pItem) {
                    levelSelect.levelpageAnimationCompleted();

                }
            };
    	} else {
    		moveModifier = new MoveModifier(1, 
    				this.getX(), this.getX() - Constant.CAMERA_WIDTH, 
    				this.getY(), this.getY(), EaseQuadOut.getInstance()) {
                @Override
                protected void onModifierFinished
                (
                        IEntity pItem) {
                    levelSelect.levelpageAnimationCompleted();

                }
            };
    	}
    	
    	// Start and end x are taken from the position at the time of this call, and each call
    	// registers a further modifier.
    	this.registerEntityModifier(moveModifier);
    }
}
