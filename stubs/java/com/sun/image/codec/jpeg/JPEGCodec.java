package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Stand-in for the old JDK-internal JPEG codec factory (com.sun.image.codec.jpeg.JPEGCodec),
 * over javax.imageio: only the encoder factory the reader calls.
 */
public class JPEGCodec {

	private JPEGCodec() {
	}

	/**
	 * An encoder writing to the given stream, which it never closes.
	 */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
