package com.zenrofen.sensorapp.observer;

/**
 * Told when the compass background selection changes; id is the value the adapter reports.
 */
public interface SensorBgObserver {
	/**
	 * 指北针背景发生改变
	 * @param id
	 */
	public void onBgChanged(int id);
	
}
