package com.sun.image.codec.jpeg;

/**
 * Stand-in for the old JDK-internal JPEG encoding settings (com.sun.image.codec.jpeg.JPEGEncodeParam):
 * only the quality, which JPEGImageEncoder hands to javax.imageio as the compression quality.
 */
public class JPEGEncodeParam {

	/** javax.imageio's own default JPEG quality. */
	private float quality = 0.75F;

	JPEGEncodeParam() {
	}

	/**
	 * @param quality
	 *            0 (smallest file) to 1 (best image); values outside are clamped, so 100 means 1
	 * @param forceBaseline
	 *            not used: javax.imageio writes baseline JPEG
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = Math.max(0F, Math.min(1F, quality));
	}

	float getQuality() {
		return quality;
	}
}
