/*
 * Callback that receives a switch's new checked state after it changes.
 */
package com.zenrofen.sensorapp.widget;

public interface OnChangedListener {
	public void OnChanged(boolean CheckState);
}
