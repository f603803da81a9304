package com.brivira.moto3dLine;

import com.online.core.Holders;

public final class LevelHolder extends com.online.data.OnlineRoomUser
{
     int level;

     public LevelHolder() 
     {
    	
         super();
    
         this.type = Holders.TYPE_LEVEL;
         
         return;
     }
     
     public final int getLevel() 
     {
         return this.level;
     }

     public final void setLevel(final int level) 
     {
         this.level = level;
         
         return;
     }

}
