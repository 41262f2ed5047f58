/*
 * Inflates the bottom bar layout into this LinearLayout and turns taps on its two buttons into tab
 * numbers for the one listener registered through setTabListener.
 */
package com.zenrofen.sensorapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom bar of the compass screen. Tapping about reports tab 1, tapping setting reports tab 2.
 */
public class CompossBottom extends LinearLayout implements View.OnClickListener {
	private onBottomChanagerListener listener;

	public interface onBottomChanagerListener {
		void onTabChange(int tab);
	}

	public CompossBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bottom, this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
	}

	public void setTabListener(onBottomChanagerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Any clicked id other than about maps to 2, and only about and setting get this
			// listener; clicks before a listener is set are dropped.
			listener.onTabChange(v.getId() == R.id.about ? 1 : 2);
		}
	}
}
