package viv.bvn.dlrpeffect;

import android.content.Context;
import android.view.View;

/**
 * The type of an unused field of the editor.
 */
public class MyDrawView extends View {
	public MyDrawView(Context context) {
		super(context);
	}
}
