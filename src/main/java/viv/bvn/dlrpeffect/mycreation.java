package viv.bvn.dlrpeffect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The app's home and launcher, to which every exit returns. Its one button opens MainActivity.
 */
public class mycreation extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycreation);
		findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mycreation.this, MainActivity.class));
			}
		});
	}
}
