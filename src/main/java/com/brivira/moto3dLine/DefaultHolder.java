package com.brivira.moto3dLine;

import com.online.core.Holders;

public final class DefaultHolder extends com.online.data.OnlineRoomUser 
{
	 
	public DefaultHolder() 
	{
		super();
		
		this.type = Holders.TYPE_DEFAULT;
		
		return;
	}

}
