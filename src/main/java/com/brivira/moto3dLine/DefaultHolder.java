/*
 * A prop effect record whose constructor only tags it with the default prop type. It adds no data
 * of its own.
 */
package com.brivira.moto3dLine;

import com.app.client.GameConstants;

public final class DefaultHolder extends com.game.data.PlayerPropEffectInfo 
{
	 
	public DefaultHolder() 
	{
		super();
		
		this.type = GameConstants.PROP_TYPE_DEFAULT;
	}

}
