// Stand-in for the Android JH Labs port's SmartBlurFilter: the JH Labs filter with an int[] entry point.
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AwtBridge;

public class SmartBlurFilter extends com.jhlabs.image.SmartBlurFilter {

	public int[] filter(int[] argb, int width, int height) {
		return AwtBridge.apply(this, argb, width, height);
	}
}
