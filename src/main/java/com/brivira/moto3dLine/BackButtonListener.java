/*
 * Click handler that, when the clicked view is login_back, calls goBack on the about screen it was
 * built with; clicks on any other view are ignored.
 */
package com.brivira.moto3dLine;

import android.view.View;

import com.ytt.game.moto3d.R;

final class BackButtonListener implements android.view.View.OnClickListener {
    final about owner;
	 BackButtonListener(about aboutActivity)
    {
        owner = aboutActivity;
    }

	@Override
	public final void onClick(View view) {
        switch(view.getId())
        {
        default:
            return;

        case R.id.login_back:
        	owner.goBack();
			break;
        }
	}

}
