/*
 * A prop effect record tagged with the level prop type. It carries one level number, which is
 * stored exactly as given with no range check.
 */
package com.brivira.moto3dLine;

import com.app.client.GameConstants;

public final class LevelHolder extends com.game.data.PlayerPropEffectInfo
{
     int level;

     public LevelHolder() 
     {
    	
         super();
    
         this.type = GameConstants.PROP_TYPE_LEVEL;
     }
     
     public final int getLevel() 
     {
         return this.level;
     }

     public final void setLevel(final int level) 
     {
         this.level = level;
     }

}
