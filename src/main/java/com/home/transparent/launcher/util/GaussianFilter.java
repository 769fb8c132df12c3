/*
 * Blurs an ARGB image with a normalized Gaussian kernel in two separable passes. Each pass blurs
 * rows and writes them transposed, so the second pass, given swapped dimensions, blurs the
 * original columns and restores the layout.
 */
package com.home.transparent.launcher.util;

/**
 * A Gaussian blur of an ARGB pixel array, done as a horizontal and a vertical pass.
 */
public class GaussianFilter {
	private float radius = 2;

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int[] filter(int[] pixels, int width, int height) {
		// Expects pixels.length to equal width * height; a radius below 1 returns an unblurred
		// copy.
		if (radius < 1) {
			return pixels.clone();
		}
		float[] kernel = makeKernel(radius);
		int[] tmp = new int[pixels.length];
		int[] out = new int[pixels.length];
		convolve(kernel, pixels, tmp, width, height);
		// tmp holds the first pass transposed, in rows of height pixels, hence width and height
		// are swapped here.
		convolve(kernel, tmp, out, height, width);
		return out;
	}

	/**
	 * Blurs each row of in and writes it transposed to out, so two calls blur both ways.
	 */
	private static void convolve(float[] kernel, int[] in, int[] out, int width, int height) {
		int half = kernel.length / 2;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				float a = 0, r = 0, g = 0, b = 0;
				for (int k = -half; k <= half; k++) {
					// Taps that fall past an edge reuse the edge pixel.
					int px = Math.min(Math.max(x + k, 0), width - 1);
					int argb = in[row + px];
					float f = kernel[k + half];
					a += f * ((argb >>> 24) & 0xff);
					r += f * ((argb >> 16) & 0xff);
					g += f * ((argb >> 8) & 0xff);
					b += f * (argb & 0xff);
				}
				out[x * height + y] = (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8)
						| clamp(b);
			}
		}
	}

	private static int clamp(float v) {
		return Math.min(Math.max(Math.round(v), 0), 255);
	}

	private static float[] makeKernel(float radius) {
		int r = (int) Math.ceil(radius);
		float[] kernel = new float[r * 2 + 1];
		// Radius 2 gives 5 taps with sigma 0.67 and weights 1, 0.32 and 0.011, which are then
		// divided by their sum of 1.67.
		float sigma = radius / 3f;
		float twoSigmaSquared = 2 * sigma * sigma;
		float total = 0;
		for (int i = -r; i <= r; i++) {
			float value = (float) Math.exp(-(i * i) / twoSigmaSquared);
			kernel[i + r] = value;
			total += value;
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= total;
		}
		return kernel;
	}
}
