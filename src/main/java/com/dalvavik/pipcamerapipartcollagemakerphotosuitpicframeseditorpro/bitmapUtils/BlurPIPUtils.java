/*
 * Blurs a bitmap with a two-pass stack blur of fixed radius 40. The source is drawn onto a new
 * ARGB_8888 bitmap. A horizontal pass reads its pixels into separate r, g and b arrays, and a
 * vertical pass reads those arrays and writes the result back into the pixel buffer, keeping each
 * pixel's alpha. Both passes share one circular stack and a division lookup table, and the input
 * bitmap is only read.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.bitmapUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

public class BlurPIPUtils {
	Context context;

	public BlurPIPUtils(Context context) {
		super();
		this.context = context;
	}

	public static final int BLUR_RADIUS = 20;

	/**
	 * Returns a new blurred bitmap the same size as sentBitmap. Memory grows with area, since pix,
	 * r, g and b each hold w*h ints, about 16 MB for a 1000 x 1000 image.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public Bitmap fastblur(Bitmap sentBitmap, int radius) {

		Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(),
				sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(sentBitmap, 0, 0, null);

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int wm = w - 1;
		int hm = h - 1;
		int wh = w * h;

		int r[] = new int[wh];
		int g[] = new int[wh];
		int b[] = new int[wh];
		int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
		int vmin[] = new int[Math.max(w, h)];

		// calculate lookup table with a constant radius (the radius argument is not used)
		final int lookup_radius = 40;
		final int lookup_window = (lookup_radius * 2) + 1;
		// Kernel weights are 41 - |i| for i from -40 to 40, which sum to 41*41 = 1681, so dividing
		// by this turns a weighted sum back into an average.
		final int lookup_divsum = (lookup_radius + 1) * (lookup_radius + 1);

		// Precomputed division: lookup[s] = s / 1681 for any sum up to 255 * 1681, e.g. a flat
		// colour of 200 gives 336200, which maps back to 200.
		final int[] lookup = new int[256 * lookup_divsum];
		for (int iValue = 0; iValue < 256 * lookup_divsum; ++iValue) {
			lookup[iValue] = (iValue / lookup_divsum);
		}

		int[][] stack = new int[lookup_window][3]; // stack values of
													// RGB
		int[] sir; // get Sum In RGB
		int rbs; // Radius Boundary Shift
		int stackpointer; // top of stack
		int stackstart; // bottom in stack
		int rOut; // Remove Out
		int gOut;
		int bOut;
		int rIn; // Add In
		int gIn;
		int bIn;

		yw = yi = 0;
		// first step process horizontal lines
		for (y = 0; y < h; y++) {
			rsum = gsum = bsum = 0;
			rOut = rIn = gOut = gIn = bOut = bIn = 0; // each pixel
														// has it own

			/* compute first pax */
			for (i = -lookup_radius; i <= lookup_radius; i++) {
				// Indices left of the row start clamp to 0 and right of the end to wm, so edge
				// pixels are repeated.
				p = pix[yi + Math.min(wm, Math.max(i, 0))]; // Take the
															// pixel
															// color.

				sir = stack[i + lookup_radius]; // resolve sum in
												// rgb

				sir[0] = (p & 0xff0000) >> 16; // extract r color
				sir[1] = (p & 0x00ff00) >> 8; // extract g color
				sir[2] = (p & 0x0000ff); // extract b color

				rbs = lookup_radius + 1 - Math.abs(i);

				// sum all colors for first pass
				rsum += sir[0] * rbs;
				gsum += sir[1] * rbs;
				bsum += sir[2] * rbs;

				// rIn sums the right-hand side (i > 0), rOut the centre and left (i <= 0); each
				// step moves weight between them.
				if (i > 0) {

					rIn += sir[0];
					gIn += sir[1];
					bIn += sir[2];

				} else {

					rOut += sir[0];
					gOut += sir[1];
					bOut += sir[2];

				}
			}
			stackpointer = lookup_radius;

			for (x = 0; x < w; x++) {

				r[yi] = lookup[rsum];
				g[yi] = lookup[gsum];
				b[yi] = lookup[bsum];

				// Sliding one pixel right lowers every left-side weight by one, so subtracting
				// rOut updates rsum without re-summing 81 pixels.
				rsum -= rOut;
				gsum -= gOut;
				bsum -= bOut;

				stackstart = stackpointer - lookup_radius + lookup_window;
				sir = stack[stackstart % lookup_window];

				rOut -= sir[0];
				gOut -= sir[1];
				bOut -= sir[2];

				if (y == 0) {
					// The far index depends only on x, so it is computed on the first row and
					// reused for the rest.
					vmin[x] = Math.min(x + lookup_radius + 1, wm);
				}

				p = pix[yw + vmin[x]];

				sir[0] = (p & 0xff0000) >> 16;
				sir[1] = (p & 0x00ff00) >> 8;
				sir[2] = (p & 0x0000ff);

				rIn += sir[0];
				gIn += sir[1];
				bIn += sir[2];

				rsum += rIn;
				gsum += gIn;
				bsum += bIn;

				stackpointer = (stackpointer + 1) % lookup_window;
				sir = stack[stackpointer % lookup_window];

				rOut += sir[0];
				gOut += sir[1];
				bOut += sir[2];

				rIn -= sir[0];
				gIn -= sir[1];
				bIn -= sir[2];

				yi++;
			}
			yw += w;
		}

		// second time process vertical lines
		for (x = 0; x < w; x++) {
			rsum = gsum = bsum = 0;
			rOut = rIn = gOut = gIn = bOut = bIn = 0; // each pixel
														// has it own

			yp = -lookup_radius * w;
			for (i = -lookup_radius; i <= lookup_radius; i++) {
				yi = Math.max(0, yp) + x;
				sir = stack[i + lookup_radius];

				sir[0] = r[yi]; // extracts red/green/blue colors
								// from r g and b
				sir[1] = g[yi];
				sir[2] = b[yi];

				rbs = lookup_radius + 1 - Math.abs(i);
				rsum += r[yi] * rbs; // sum corresponding color
										// pixels for first pass
				gsum += g[yi] * rbs;
				bsum += b[yi] * rbs;

				if (i > 0) {
					rIn += sir[0];
					gIn += sir[1];
					bIn += sir[2];
				} else {
					rOut += sir[0];
					gOut += sir[1];
					bOut += sir[2];
				}

				// yp stops advancing once i reaches hm, so window rows below the image repeat the
				// last row, e.g. an image of height 11 reuses row 10.
				if (i < hm) {
					yp += w;
				}
			}

			yi = x;
			stackpointer = lookup_radius;
			for (y = 0; y < h; y++) {
				// Alpha is taken from the copied pixel; only the RGB channels come from the
				// blurred sums.
				pix[yi] = (0xff000000 & pix[yi])
						| (lookup[rsum] << 16) | (lookup[gsum] << 8)
						| lookup[bsum];

				rsum -= rOut;
				gsum -= gOut;
				bsum -= bOut;

				stackstart = stackpointer - lookup_radius + lookup_window;
				sir = stack[stackstart % lookup_window];

				rOut -= sir[0];
				gOut -= sir[1];
				bOut -= sir[2];

				if (x == 0) {
					// Stored as a row offset (multiplied by w) so it can be added to x directly.
					vmin[y] = Math.min(y + lookup_radius + 1, hm) * w;
				}

				p = x + vmin[y];

				sir[0] = r[p];
				sir[1] = g[p];
				sir[2] = b[p];

				rIn += sir[0];
				gIn += sir[1];
				bIn += sir[2];

				rsum += rIn;
				gsum += gIn;
				bsum += bIn;

				stackpointer = (stackpointer + 1) % lookup_window;
				sir = stack[stackpointer];

				rOut += sir[0];
				gOut += sir[1];
				bOut += sir[2];

				rIn -= sir[0];
				gIn -= sir[1];
				bIn -= sir[2];

				yi += w;
			}
		}

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return (bitmap);
	}

}
