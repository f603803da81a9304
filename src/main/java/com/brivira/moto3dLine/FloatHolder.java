/*
 * A prop effect record tagged with the float prop type. It carries three position offsets, a scale
 * and an alpha, which callers set through the accessors.
 */
package com.brivira.moto3dLine;

import com.app.client.GameConstants;

public final class FloatHolder extends com.game.data.PlayerPropEffectInfo 
{
	 float offsetX;
	 float offsetY;
	 float offsetZ;
	 float scale;
	 float alpha;

	 public FloatHolder() 
	 {
		 super();
	
	     this.type = GameConstants.PROP_TYPE_FLOAT;
	}

	 public final float getOffsetX()
	 {
		 return this.offsetX;
	 }

	 public final void setOffsetX(float offsetX)
	 {
		 this.offsetX = offsetX;
	 }

	 public final float getOffsetY()
	 {
		 return this.offsetY;
	 }

	 public final void setOffsetY(float offsetY)
	 {
		 this.offsetY = offsetY;
	 }

	 public final float getOffsetZ()
	 {
		 return this.offsetZ;
	 }

	 public final void setOffsetZ(float offsetZ)
	 {
		 this.offsetZ = offsetZ;
	 }

	 /**
	  * Scale and alpha have setters but no getters. Because the fields are package-private, code
	  * outside the package can write these values but cannot read them.
	  */
	 public final void setScale(float scale)
	 {
		 this.scale = scale;
	 }

	 public final void setAlpha(float alpha)
	 {
		 this.alpha = alpha;
	 }

}
