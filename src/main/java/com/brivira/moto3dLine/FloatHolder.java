package com.brivira.moto3dLine;

import com.online.core.Holders;

public final class FloatHolder extends com.online.data.OnlineRoomUser 
{
	 float offsetX;
	 float offsetY;
	 float offsetZ;
	 float scale;
	 float alpha;

	 public FloatHolder() 
	 {
		 super();
	
	     this.type = Holders.TYPE_FLOAT;
	     
		 return;
	}

	 public final float getOffsetX()
	 {
		 return this.offsetX;
	 }

	 public final void setOffsetX(float offsetX)
	 {
		 this.offsetX = offsetX;
		 
		 return;
	 }

	 public final float getOffsetY()
	 {
		 return this.offsetY;
	 }

	 public final void setOffsetY(float offsetY)
	 {
		 this.offsetY = offsetY;
		 
		 return;
	 }

	 public final float getOffsetZ()
	 {
		 return this.offsetZ;
	 }

	 public final void setOffsetZ(float offsetZ)
	 {
		 this.offsetZ = offsetZ;
		 
		 return;
	 }

	 public final void setScale(float scale)
	 {
		 this.scale = scale;
		 
		 return;
	 }

	 public final void setAlpha(float alpha)
	 {
		 this.alpha = alpha;
		 
		 return;
	 }

}
