// Stand-in for the Android JH Labs port's MotionBlurOp: the JH Labs op with an int[] entry point.
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AwtBridge;

public class MotionBlurOp extends com.jhlabs.image.MotionBlurOp {

	public MotionBlurOp(float distance, float angle, float rotation, float zoom) {
		setDistance(distance);
		setAngle(angle);
		setRotation(rotation);
		setZoom(zoom);
	}

	public int[] filter(int[] argb, int width, int height) {
		return AwtBridge.apply(this, argb, width, height);
	}
}
