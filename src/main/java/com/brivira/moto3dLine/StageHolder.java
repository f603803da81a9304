/*
 * A prop effect record tagged with the stage prop type. It carries one stage number, which is
 * stored exactly as given with no range check.
 */
package com.brivira.moto3dLine;

import com.app.client.GameConstants;

public final class StageHolder extends com.game.data.PlayerPropEffectInfo
{
     int stage;

     public StageHolder() 
     {
         super();
    
         this.type = GameConstants.PROP_TYPE_STAGE;
     }
     
     public final int getStage() 
     {
         return this.stage;
     }

     public final void setStage(final int stage) 
     {
         this.stage = stage;
     }
     
}
