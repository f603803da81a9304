package com.brivira.moto3dLine;

import com.online.core.Holders;

public final class StageHolder extends com.online.data.OnlineRoomUser
{
     int stage;

     public StageHolder() 
     {
         super();
    
         this.type = Holders.TYPE_STAGE;
         
         return;
     }
     
     public final int getStage() 
     {
         return this.stage;
     }

     public final void setStage(final int stage) 
     {
         this.stage = stage;
         
         return;
     }
     
}
