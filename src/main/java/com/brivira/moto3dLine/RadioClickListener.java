/*
 * Click handler for four radio buttons on player_info. Each id maps to a (group, choice) pair
 * passed to setRadioOption: group 0 for the yanzheng pair and group 1 for the jieshou pair, with
 * choice 0 or 1 for the first or second button.
 */
package com.brivira.moto3dLine;

import android.view.View;

import com.ytt.game.moto3d.R;

final class RadioClickListener implements View.OnClickListener {

    final player_info playerInfo;

    RadioClickListener(player_info playerInfo)
    {
        this.playerInfo=playerInfo;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
            // For example, radio_jieshou2 calls setRadioOption(1, 1).
            case R.id.radio_yanzheng1:
                playerInfo.setRadioOption(0, 0);
                break;
            case R.id.radio_yanzheng2:
                playerInfo.setRadioOption(0, 1);
                break;
            case R.id.radio_jieshou1:
                playerInfo.setRadioOption(1, 0);
                break;
            case R.id.radio_jieshou2:
                playerInfo.setRadioOption(1, 1);
                break;
    		default:
    			break;
        }
    }
}
