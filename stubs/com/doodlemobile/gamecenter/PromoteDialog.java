/* Stand-in for the maker's game-centre SDK (com.doodlemobile.gamecenter), which cannot be had. */
package com.doodlemobile.gamecenter;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A plain dialog telling of more games.
 */
public class PromoteDialog extends Dialog {
	public PromoteDialog(Context context, int theme) {
		super(context, theme);
		TextView view = new TextView(context);
		view.setText("More games");
		setContentView(view);
	}
}
