// Shared bridge for the stand-ins of the JH Labs ports: runs a java.awt BufferedImageOp on ARGB pixels.
package com.jabistudio.androidjhlabs.filter.util;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public final class AwtBridge {

	private AwtBridge() {
	}

	/** Wraps width*height ARGB pixels in an image, filters it with op and returns the result's pixels. */
	public static int[] apply(BufferedImageOp op, int[] argb, int width, int height) {
		BufferedImage src = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		src.setRGB(0, 0, width, height, argb, 0, width);
		BufferedImage dst = op.filter(src, null);
		return dst.getRGB(0, 0, width, height, null, 0, width);
	}
}
