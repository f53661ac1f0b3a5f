// Stand-in for the Youmi ad SDK's AdView (an ad service, not rebuilt here): a plain band in the
// given colours, one banner high, that shows no ad; onDestroy does no work.
package net.youmi.android;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, int backgroundColor, int textColor, int alpha) {
		super(context);
		setBackgroundColor(Color.argb(alpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
		setTextColor(textColor);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density)));
	}

	public void onDestroy() {
	}
}
