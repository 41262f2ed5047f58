/*
 * Shared base for the app's screens: onCreate stores the activity as context and replaces the
 * action bar contents with a custom view holding a back button and a title label. Subclasses call
 * super.onCreate first, then use setTitle and setActionBarEnable against that bar. They open or
 * close screens through the animated start and finish helpers.
 */
package com.zenrofen.sensorapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class BaseActivity extends Activity {
	ImageButton button;
	TextView lableView;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initActionBar();
	}

	private void initActionBar() {
		ActionBar AB = getActionBar();
		View view = getLayoutInflater().inflate(R.layout.common_actionbar, null);
		button = (ImageButton) view.findViewById(R.id.ca_btn_back);
		lableView = (TextView) view.findViewById(R.id.ca_tv_title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityWithAnim();
			}
		});
		AB.setDisplayShowCustomEnabled(false);
		AB.setDisplayShowHomeEnabled(false);
		// Only the flags inside the mask change: DISPLAY_SHOW_CUSTOM is switched on and
		// DISPLAY_SHOW_HOME and DISPLAY_SHOW_TITLE are cleared.
		AB.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		AB.setCustomView(view);

	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.activity_back_to_front,
				R.anim.activity_front_to_back);
	}

	/**
	 * Passes the same two animations as startActivityWithAnim in swapped order, so closing plays
	 * the opposite transition of opening.
	 */
	public void finishActivityWithAnim() {
		finish();
		overridePendingTransition(R.anim.activity_front_to_back,
				R.anim.activity_back_to_front);

	}

	/**
	 * Overloads Activity.setTitle for String arguments and writes to the custom label only.
	 * lableView is set in initActionBar, so this works only after super.onCreate.
	 */
	protected void setTitle(String title) {
		lableView.setText(title);
	}
	protected void setActionBarEnable(boolean b){
		if(b)
			this.getActionBar().show();
		else
			this.getActionBar().hide();
	}
}
