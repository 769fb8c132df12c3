/*
 * Plain holder for a float width and height, with no units fixed by the code.
 */
package com.home.transparent.launcher;

public class PSSize {

	float width;
	float height;
	
	public PSSize(float w, float h) {
		width = w;
		height = h;
	}

}
