/*
 * Adds up how long a page stays open across any number of start and stop pairs, and reports the
 * total in whole seconds as JSON together with the page url. A startMillis of 0 marks a stopped
 * timer, and stop() moves the running span into totalMillis.
 */
package com.dravonex.android.cdm.model.education.bean;

import android.util.Log;

import org.json.JSONObject;

public class PageStayTimer {
 
	private long totalMillis = 0;
	private long startMillis = 0;
	private String url;
	
	/**
	 * 根据Page地址创建一个用于记录页面停留时间的对象
	 * @param url 页面地址
	 */
	public static PageStayTimer of(String url) {
		PageStayTimer timer = new PageStayTimer();
		timer.url = url;
		return timer;
	}
	
	/**
	 * 开始计时
	 */
	public void start() {
		startMillis = System.currentTimeMillis();
	}
	
	/**
	 * 停止计时
	 */
	public void stop() {
		// Calling stop twice, or before any start, adds nothing.
		if (startMillis != 0) {
			totalMillis += (System.currentTimeMillis() - startMillis);
			startMillis = 0;
		}
	}
	
	/**
	 * 获得记录该页面停留时间（单位：秒）的Json对象，从未计时则返回null
	 */
	public JSONObject toJson() {
		JSONObject retJson = null;
		// A running timer counts its current span without stopping. For example, 2500 ms stored
		// plus 1700 ms running gives 4200 / 1000 = 4 seconds, truncated.
		if (startMillis != 0 || totalMillis != 0) {
			long second = 0;
			if (startMillis > 0) {
				second = (System.currentTimeMillis() - startMillis + totalMillis) / 1000;
			}
			else {
				second = totalMillis / 1000;
			}
			
			retJson = new JSONObject();
			try {
				retJson.putOpt("url", url);
				retJson.put("time", second);
			}
			catch (Exception e) {
				Log.e(PageStayTimer.class.getSimpleName(), e.getMessage(), e);
			}
		}
		
		return retJson;
	}
}
