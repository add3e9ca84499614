// Stand-in for the Android JH Labs port's GaussianFilter: the JH Labs filter with an int[] entry point.
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AwtBridge;

public class GaussianFilter extends com.jhlabs.image.GaussianFilter {

	public GaussianFilter(int radius) {
		super(radius);
	}

	public int[] filter(int[] argb, int width, int height) {
		return AwtBridge.apply(this, argb, width, height);
	}
}
