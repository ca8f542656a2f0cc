package com.selvanex.lib.sdk;

/**
 * Another ad network named by an X-CustomEvent header of the ad server's answer.
 */
public class CustomEvent {

	private final String className;
	private final String parameter;
	private final String pixel;

	/**
	 * All three values are fixed here and stored as given, null included.
	 */
	public CustomEvent(String className, String parameter, String pixel) {
		this.className = className;
		this.parameter = parameter;
		this.pixel = pixel;
	}
}
