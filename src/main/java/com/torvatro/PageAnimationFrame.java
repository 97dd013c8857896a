/*
 * Plays a page-turn animation over a two-page spread in its own frame. startAnim stores six page
 * images in page order and the page size, and init turns the four needed for the direction into
 * int pixel arrays and sets the step sizes. start shows the frame and starts a thread whose only
 * job is a repaint, so the real loop runs inside paint. Each pass, animate moves the dragged
 * corner, renders one frame into newImageArray with renderForwardTurn or renderBackwardTurn, and
 * wraps it as an image that paintGraphics draws at xloc, yloc. After the last frame, animate puts
 * the new pages on the TorvatroPageWindow panels, updates the page number, and calls stop, which
 * ends the loop and drops all buffers. It then wakes a thread waiting on PDFEngine.blokedThread
 * and asks the engine to read images again. All methods share state through the fields, so
 * startAnim must run before any of them.
 */
package com.torvatro;

import com.torvatro.reader.PDFEngine;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.JFrame;

public class PageAnimationFrame extends JFrame implements Runnable {

	private static final long serialVersionUID = -3279032054457611585L;

	/**
	 * Page images handed in by startAnim. loadImages may replace each one with a copy rescaled to
	 * one page's size, and animate puts the final two on the page panels once the turn ends.
	 */
	Image imgLeftStatic;

	Image imgRightStatic;

	Image imgRightStaticAfterAfter;

	Image imgRightStaticAfter;

	Image imgLeftStaticBefore;

	Image imgLeftStaticBeforeBefore;

	/**
	 * Position at which paintGraphics draws each frame inside this frame.
	 */
	int xloc, yloc;

	Thread animThread;

	/**
	 * 1 while frames should still be computed. init sets it and stop clears it.
	 */
	int animRunFlag;

	int imgWidth, imgHeight;

	int newImageWidth;

	int newArrayIndexMAX;

	int imgArrayIndexMAX;

	/**
	 * Page pixel arrays of imgWidth * imgHeight ints each, filled row by row by loadImages. A
	 * forward turn reads leftStatic, rightStatic and the two after arrays, while a backward turn
	 * reads leftStatic, rightStatic and the two before arrays.
	 */
	int[] leftStaticArray;

	int[] rightStaticArray;

	int[] rightStaticAfterAfterArray;

	int[] rightStaticAfterArray;

	int[] leftStaticBeforeArray;

	int[] leftStaticBeforeBeforeArray;

	/**
	 * Frame buffer two pages wide, newImageWidth * imgHeight ints. Both render methods write every
	 * row and every column of it on each frame.
	 */
	int[] newImageArray;

	/**
	 * Wraps newImageArray with a scanline of imgWidth * 2, so each createImage call in animate
	 * gives an image of the buffer as it is at that moment.
	 */
	MemoryImageSource objMemSource;

	/**
	 * Latest rendered frame. paintGraphics draws it once and then sets it to null.
	 */
	Image imgFromMemSource;

	boolean animStart;

	int pageCount;

	int totalNoOfPixelsPerImage;

	int animSpeed;

	/**
	 * Time of the previous makeThreadWait call.
	 */
	long oldTimeMilliSec;

	private int step1 = 0;

	private int step2 = 0;

	private int area3Flag = 0;

	/**
	 * 1 selects a forward turn. animate treats any other value as backward, while loadImages acts
	 * only on 0 or 1.
	 */
	private int directionFlag;

	/**
	 * Offset of the dragged corner from the spread's bottom-right corner in the forward layout:
	 * xStep to the left and yStep upward, counted in the renderers' bottom-up rows.
	 */
	private int xStep = 0;

	private int yStep = 0;

	/**
	 * Amounts added to xStep and yStep per frame, set by intialiseAnimation.
	 */
	private int xStepSize = 0;

	private int yStepSize = 0;

	/**
	 * Strength, out of 256, of the shade on the revealed page next to the fold. It drops by
	 * shadowIntensityFactorStep on every rendered frame.
	 */
	private int shadowIntensityFactor = 0;

	private int shadowIntensityFactorStep = 0;

	/**
	 * Set to 1 once the corner is in the second half of its path, so that one extra frame is drawn
	 * after xStep passes newImageWidth.
	 */
	private int runOnce = 0;

	/**
	 * Runs the whole animation inside paint. Each pass computes a frame while animRunFlag is 1,
	 * paces itself and draws. The loop ends only when stop sets animThread to null, so the thread
	 * created in start needs to call repaint only once.
	 */
	@Override
	public void paint(Graphics g) {
		// Paints the frame's own content first, and the turn image is then drawn over it.
		super.paint(g);
		while (animThread != null) {
			if (animRunFlag == 1) {
				animate();
				makeThreadWait();
			}
			paintGraphics(g);
		}
	}

	void animate() {
		long cureentTimeMilliSec = System.currentTimeMillis();
		// First half of the path, in which the corner moves left and rises by yStepSize per frame.
		// Example with imgWidth 600 and speed 3: xStepSize is 75 and yStepSize is 9. Frames render
		// at xStep 75 through 525 while yStep climbs from 9 to 72.
		if (xStep < imgWidth) {
			if (directionFlag == 1) {
				renderForwardTurn(xStep, yStep);
				yStep = yStep + yStepSize;
				xStep = xStep + xStepSize;
				shadowIntensityFactor = shadowIntensityFactor
						- shadowIntensityFactorStep;
			} else {
				renderBackwardTurn(xStep, yStep);
				yStep = yStep + yStepSize;
				xStep = xStep + xStepSize;
				shadowIntensityFactor = shadowIntensityFactor
						- shadowIntensityFactorStep;
			}

		} else if (xStep < newImageWidth) {
			// Second half, in which the corner keeps moving left but sinks again. In the 600-pixel
			// example, frames render at xStep 600 through 1125 with yStep 72, 63, down to 9, and
			// the branch ends with xStep at 1200 and yStep at 0.
			if (directionFlag == 1) {
				renderForwardTurn(xStep, yStep);
				yStep = yStep - yStepSize;
				xStep = xStep + xStepSize;
				shadowIntensityFactor = shadowIntensityFactor
						- shadowIntensityFactorStep;
				runOnce = 1;
			} else {
				renderBackwardTurn(xStep, yStep);
				yStep = yStep - yStepSize;
				xStep = xStep + xStepSize;
				shadowIntensityFactor = shadowIntensityFactor
						- shadowIntensityFactorStep;
				runOnce = 1;
			}

		} else {
			// Extra frame between the last rendered position and the far edge. The last step is
			// undone, yStep is halved and xStep is set halfway to newImageWidth - 1. In the
			// example, yStep becomes (0 + 9) >> 1 = 4 and xStep becomes (1125 + 1199) >> 1 = 1162.
			// That makes 16 rendered frames, so shadowIntensityFactor falls by 16 each time from
			// 256 to exactly 0.
			if (runOnce == 1) {
				if (directionFlag == 1) {
					yStep = yStep + yStepSize;
					xStep = xStep - xStepSize;
					yStep = yStep >> 1;
					xStep = (xStep + newImageWidth - 1) >> 1;
					renderForwardTurn(xStep, yStep);
					xStep = newImageWidth;
					shadowIntensityFactor = shadowIntensityFactor
							- shadowIntensityFactorStep;
					runOnce = 0;
				} else {
					yStep = yStep + yStepSize;
					xStep = xStep - xStepSize;
					yStep = yStep >> 1;
					xStep = (xStep + newImageWidth - 1) >> 1;
					renderBackwardTurn(xStep, yStep);
					xStep = newImageWidth;
					shadowIntensityFactor = shadowIntensityFactor
							- shadowIntensityFactorStep;
					runOnce = 0;
				}

			} else {
				// Last pass, reached with xStep at newImageWidth and runOnce at 0. The panels get
				// the pages that now lie face up, and the animation is then taken down.
				TorvatroReader.getTorvatroReaderInstance().setAnimStart(false);
				// A backward turn in landscape puts only the page two before on the right panel.
				// In portrait, the two pages before become the new spread.
				if (directionFlag == 0) {
                    if (TorvatroReader.getTorvatroReaderInstance().isLandscape()) {
                        TorvatroPageWindow.rightPanel.showPage(imgLeftStaticBeforeBefore);
                    }else {
                        TorvatroPageWindow.leftPanel.showPage(imgLeftStaticBeforeBefore);
                        TorvatroPageWindow.rightPanel.showPage(imgLeftStaticBefore);
                    }
					
				} else {
					// Forward turn: the two pages after the old spread become the new spread.
					TorvatroPageWindow.leftPanel.showPage(imgRightStaticAfter);
					TorvatroPageWindow.rightPanel.showPage(imgRightStaticAfterAfter);
				}
				TorvatroPageWindow.leftPanel.repaint();
				TorvatroReader.getTorvatroReaderInstance().setPageNumber(
						PageNavigation.getInstance().glPageNo);
				// A landscape turn is drawn beyond the holder, so the whole window is painted again.
				repaint();
				// stop clears animThread, which ends the loop in paint, and also nulls
				// objMemSource. That is why the return below skips createImage.
				this.stop();
				// Wakes one thread waiting on the monitor of PDFEngine.blokedThread.
				if (PDFEngine.blokedThread != null) {
					try {
						synchronized (PDFEngine.blokedThread) {
							PDFEngine.blokedThread.notify();
						}
					} catch (Exception exception) {
					}
				}
				// Has the engine load images again now that the page number has changed.
				TorvatroReader.getTorvatroReaderInstance().getPdfEngine().readImages();
				return;
			}

		}

		// Wraps the freshly rendered buffer as a new Image for the next paintGraphics call.
		this.imgFromMemSource = createImage(objMemSource);
	}

	/**
	 * Paces frames by yielding, flushing pending drawing with Toolkit.sync and then sleeping. With
	 * the 1 ms target, both branches sleep about 1 ms unless the clock went back, so the frame
	 * rate depends mostly on render time.
	 */
	synchronized void makeThreadWait() {
		Thread.yield();
		getToolkit().sync();
		long sleepTime = 1;
		sleepTime -= System.currentTimeMillis() - oldTimeMilliSec;
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
		} else {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}

		oldTimeMilliSec = System.currentTimeMillis();
	}

	/**
	 * Thread body: a single repaint request, which lets paint take over the loop.
	 */
	public void run() {
		repaint();
	}

	/**
	 * Images come in page order, from two pages before the left page to two after the right page.
	 * The first goes to imgLeftStaticBeforeBefore and the third to imgLeftStatic. width and height
	 * are one page. directionFlag 1 turns forward via renderForwardTurn; 0 turns backward via renderBackwardTurn.
	 */
	public void startAnim(Image imgLeftStaticBeforeBeforeTemp,
			Image imgLeftStaticBeforeTemp, Image imgLeftStaticTemp,
			Image imgRightStaticTemp, Image imgRightStaticAfterTemp,
			Image imgRightStaticAfterAfterTemp, int width, int height, int x,
			int y, int directionFlagTemp) {
		imgLeftStaticBeforeBefore = imgLeftStaticBeforeBeforeTemp;
		imgLeftStaticBefore = imgLeftStaticBeforeTemp;
		imgLeftStatic = imgLeftStaticTemp;
		imgRightStatic = imgRightStaticTemp;
		imgRightStaticAfter = imgRightStaticAfterTemp;
		imgRightStaticAfterAfter = imgRightStaticAfterAfterTemp;
		directionFlag = directionFlagTemp;
		xloc = x;
		yloc = y;
		imgWidth = width;
		imgHeight = height;
		// The frame buffer holds two pages side by side. For 600 x 800 pages, newImageWidth is
		// 1200 and each page array holds 480000 pixels.
		newImageWidth = imgWidth << 1;
		totalNoOfPixelsPerImage = imgWidth * imgHeight;
		newArrayIndexMAX = (totalNoOfPixelsPerImage << 1);
		imgArrayIndexMAX = totalNoOfPixelsPerImage;
		// init needs the sizes set above. start then shows the frame and launches the thread.
		init();
		start();
	}

	/**
	 * Shows the frame, then launches the thread whose repaint starts the paint loop. Because the
	 * thread is a daemon, it does not keep the JVM alive.
	 */
	public void start() {
		setVisible(true);
		if (PDFEngine.blokedThread != null) {
			try {
				PDFEngine.blokedThread.wait();
			} catch (Exception exception) {
			}

		}
		animThread = new Thread(this);
		animThread.setDaemon(true);
		animThread.start();
	}

	public void init() {
		// Buffers are allocated on every turn from the current page size, so they always match the
		// sizes passed to startAnim.
		newImageArray = new int[imgWidth * 2 * imgHeight];
		objMemSource = new MemoryImageSource(imgWidth * 2, imgHeight,
				newImageArray, 0, imgWidth * 2);
		step1 = 0;
		step2 = 0;
		area3Flag = 0;
		// Pixels are loaded before the step sizes are set. Speed 3 makes each horizontal step one
		// eighth of the page width.
		loadImages();
		intialiseAnimation(3);
		animRunFlag = 1;

	}

	public void loadImages() {
		// A backward turn needs the two pages before the spread. On page 1, the page two before is
		// filled with the skin colour instead of being grabbed.
		if (directionFlag == 0) {
			leftStaticBeforeArray = new int[totalNoOfPixelsPerImage];
			leftStaticBeforeBeforeArray = new int[totalNoOfPixelsPerImage];
			if (TorvatroReader.getTorvatroReaderInstance().getPageNumber() == 1) {
				fillImageWithColor(leftStaticBeforeBeforeArray);
			} else {
				imgLeftStaticBeforeBefore = grabPixelsFromImage(
						imgLeftStaticBeforeBefore,
						leftStaticBeforeBeforeArray);
			}
			imgLeftStaticBefore = grabPixelsFromImage(imgLeftStaticBefore,
					leftStaticBeforeArray);
		} else if (directionFlag == 1) {
			rightStaticAfterArray = new int[totalNoOfPixelsPerImage];
			rightStaticAfterAfterArray = new int[totalNoOfPixelsPerImage];
			// A forward turn from the last page in portrait has no page two after the spread, so
			// that slot is filled with the skin colour.
			if (TorvatroReader.getTorvatroReaderInstance().getPageNumber() == TorvatroReader
					.getTorvatroReaderInstance().getPdfDecoder().getPageCount()
					&& !TorvatroReader.getTorvatroReaderInstance().isLandscape()) {
				fillImageWithColor(rightStaticAfterAfterArray);
			} else {
				imgRightStaticAfterAfter = grabPixelsFromImage(
						imgRightStaticAfterAfter,
						rightStaticAfterAfterArray);
			}
			imgRightStaticAfter = grabPixelsFromImage(imgRightStaticAfter,
					rightStaticAfterArray);
		}
		// Both visible pages are needed in either direction.
		leftStaticArray = new int[totalNoOfPixelsPerImage];
		rightStaticArray = new int[totalNoOfPixelsPerImage];
		imgLeftStatic = grabPixelsFromImage(imgLeftStatic, leftStaticArray);
		imgRightStatic = grabPixelsFromImage(imgRightStatic,
				rightStaticArray);
	}

	/**
	 * Derives the step sizes from the speed by shifts. Speed 3 gives shadowIntensityFactorStep =
	 * (256 >> 3) >> 1 = 16 and xStepSize = imgWidth >> 3, with yStepSize an eighth of that. The
	 * first step is applied here, so the first frame already has the corner moved off the page
	 * corner.
	 */
	void intialiseAnimation(int speed) {
		animSpeed = speed;
		shadowIntensityFactor = 256;
		shadowIntensityFactorStep = 256 >> (animSpeed);
		shadowIntensityFactorStep = shadowIntensityFactorStep >> 1;

		xStep = 0;
		yStep = 0;
		xStepSize = imgWidth >> (animSpeed);
		yStepSize = xStepSize >> 3;
		yStep = yStep + yStepSize;
		xStep = xStep + xStepSize;

	}

	/**
	 * Draws the pending frame once and drops the reference, so a pass of the paint loop with no
	 * new frame draws nothing.
	 */
	void paintGraphics(Graphics g) {
		try {
			if (imgFromMemSource != null) {
				synchronized (imgFromMemSource) {
					g.drawImage(imgFromMemSource, xloc, yloc, this);
					imgFromMemSource = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the paint loop by nulling animThread and releases all images and arrays. Calling it
	 * again does nothing.
	 */
	public void stop() {
		if (animThread != null) {
			animRunFlag = 0;
			clearAll();
			animThread = null;

		}
	}

	/**
	 * Draws a two-pixel border at both side edges of every row in all six page arrays, writing
	 * 0xFFD0D0D0 in the outermost column and 0xFF000000 in the column next to it. All six arrays
	 * must be allocated first.
	 */
	void giveOutline() {
		for (int i = 0; i < imgHeight; i++) {
			leftStaticBeforeBeforeArray[(i * imgWidth) + 0] = 0xFFD0D0D0;
			leftStaticBeforeBeforeArray[(i * imgWidth) + imgWidth - 1] = 0xFFD0D0D0;
			leftStaticBeforeBeforeArray[(i * imgWidth) + 1] = 0xFF000000;
			leftStaticBeforeBeforeArray[(i * imgWidth) + imgWidth - 2] = 0xFF000000;

			leftStaticArray[(i * imgWidth) + 0] = 0xFFD0D0D0;
			leftStaticArray[(i * imgWidth) + imgWidth - 1] = 0xFFD0D0D0;
			leftStaticArray[(i * imgWidth) + 1] = 0xFF000000;
			leftStaticArray[(i * imgWidth) + imgWidth - 2] = 0xFF000000;

			rightStaticAfterAfterArray[(i * imgWidth) + 0] = 0xFFD0D0D0;
			rightStaticAfterAfterArray[(i * imgWidth) + imgWidth - 1] = 0xFFD0D0D0;
			rightStaticAfterAfterArray[(i * imgWidth) + 1] = 0xFF000000;
			rightStaticAfterAfterArray[(i * imgWidth) + imgWidth - 2] = 0xFF000000;

			rightStaticArray[(i * imgWidth) + 0] = 0xFFD0D0D0;
			rightStaticArray[(i * imgWidth) + imgWidth - 1] = 0xFFD0D0D0;
			rightStaticArray[(i * imgWidth) + 1] = 0xFF000000;
			rightStaticArray[(i * imgWidth) + imgWidth - 2] = 0xFF000000;

			rightStaticAfterArray[(i * imgWidth) + 0] = 0xFFD0D0D0;
			rightStaticAfterArray[(i * imgWidth) + imgWidth - 1] = 0xFFD0D0D0;
			rightStaticAfterArray[(i * imgWidth) + 1] = 0xFF000000;
			rightStaticAfterArray[(i * imgWidth) + imgWidth - 2] = 0xFF000000;

			leftStaticBeforeArray[(i * imgWidth) + 0] = 0xFFD0D0D0;
			leftStaticBeforeArray[(i * imgWidth) + imgWidth - 1] = 0xFFD0D0D0;
			leftStaticBeforeArray[(i * imgWidth) + 1] = 0xFF000000;
			leftStaticBeforeArray[(i * imgWidth) + imgWidth - 2] = 0xFF000000;
		}

	}

	/**
	 * Renders one forward-turn frame into newImageArray for a corner dragged xCorner to the left
	 * and yCorner up from the spread's bottom-right corner. Rows count from the bottom, so row
	 * yPos is stored at imgHeight - 1 - yPos. The fold is the line of points equally far from the
	 * page corner and the dragged corner.
	 */
	void renderForwardTurn(int xCorner, int yCorner) {
		// turnAngle is twice the fold's angle plus pi. Flap pixels, taken relative to the dragged
		// corner, are rotated by it into source coordinates.
		double theta = Math.atan((double) xCorner / yCorner);
		double turnAngle = 2 * theta + Math.PI;
		double cosTurnAngle = Math.cos(turnAngle);
		double sinTurnAngle = Math.sin(turnAngle);

		// The fold in the form lineXCoeff * u + lineYCoeff * y = lineConstNeg, where u is the
		// distance left of the right edge. Example: xCorner 75 and yCorner 9 give 150u + 18y =
		// 5706.
		int lineXCoeff = xCorner << 1;
		int lineYCoeff = yCorner << 1;
		int lineConstNeg = ((xCorner) * (xCorner)) + ((yCorner) * (yCorner));
		int xTranslation = (newImageWidth - 1) - xCorner;
		int yTranslation = yCorner;
		int xMax = 0, yMax = 0;

		xMax = lineConstNeg / lineXCoeff;

		int xPointTop = 0, yPointTop = 0;
		int xPointLeft = 0, yPointLeft = 0;
		int xPointBottom = 0, yPointBottom = 0;
		int xPointRight = 0, yPointRight = 0;

		// Where the fold meets row 0. In the example, u = 5706 / 150 = 38, so xPointTop is 1199 -
		// 38 = 1161.
		xPointTop = (newImageWidth - 1) - (lineConstNeg / lineXCoeff);
		yPointTop = 0;

		// The dragged corner is the flap's outer point.
		xPointLeft = xTranslation;
		yPointLeft = yTranslation;

		// The fold meets the right edge at y = lineConstNeg / lineYCoeff, which is 5706 / 18 = 317
		// in the example. If that is inside the page, the flap is a triangle and the bottom point
		// equals the right point. Otherwise the right point is put on row imgHeight - 1, and the
		// bottom point is the dragged corner plus the page height turned by turnAngle.
		if ((lineConstNeg / lineYCoeff) < imgHeight) {
			xPointRight = newImageWidth - 1;
			yPointRight = lineConstNeg / lineYCoeff;

			xPointBottom = xPointRight;
			yPointBottom = yPointRight;

		} else {
			xPointRight = (((newImageWidth - 1) * (lineXCoeff + lineYCoeff)) - lineConstNeg)
					/ lineXCoeff;
			yPointRight = (imgHeight - 1);

			xPointBottom = (int) ((imgHeight - 1) * sinTurnAngle);
			xPointBottom = xTranslation - xPointBottom;
			yPointBottom = (int) ((imgHeight - 1) * cosTurnAngle);
			yPointBottom = yTranslation + yPointBottom;

		}

		// Each edge is stored as a * x + b * y = c, so the x on that edge for row y is (c - b * y)
		// / a, which is how the row loops use it.
		int aLineTopLeft = yPointTop - yPointLeft;
		int bLineTopLeft = xPointLeft - xPointTop;
		int cLineTopLeft = ((aLineTopLeft * xPointLeft) + (bLineTopLeft * yPointLeft));

		int aLineLeftBottom = yPointLeft - yPointBottom;
		int bLineLeftBottom = xPointBottom - xPointLeft;
		int cLineLeftBottom = ((aLineLeftBottom * xPointBottom) + (bLineLeftBottom * yPointBottom));

		int aLineBottomRight = yPointBottom - yPointRight;
		int bLineBottomRight = xPointRight - xPointBottom;
		int cLineBottomRight = ((aLineBottomRight * xPointRight) + (bLineBottomRight * yPointRight));

		int aLineRightTop = yPointRight - yPointTop;
		int bLineRightTop = xPointTop - xPointRight;
		int cLineRightTop = ((aLineRightTop * xPointTop) + (bLineRightTop * yPointTop));

		int xPointTurnLine = 0;
		int yPointTurnLine = 0;

		// Horizontal width of the flap on the dragged corner's row, from the corner to the fold.
		// Its half and quarter set how far the two shades reach.
		int xTurnWidth = (cLineRightTop - (bLineRightTop * yPointLeft))
				/ aLineRightTop;
		xTurnWidth = xTurnWidth - xPointLeft;

		int xRightTurnWidth = xTurnWidth >> 1;
		int xLeftTurnWidth = xTurnWidth >> 2;
		int xTopTurnWidth = xTurnWidth >> 1;

		int currentTurnFactor = 0;

		int xPos = 0, yPos = 0;

		int xPosPrime = 0, yPosPrime = 0;
		int xPosPrimeTrans = 0, yPosPrimeTrans = 0;

		int pixelValue = 0;
		int redColor = 0, greenColor = 0, blueColor = 0;

		// Rows below the dragged corner use the top-left edge as the limit of the flat pages. Rows
		// from the corner up use the left-bottom edge. Above yPointRight that edge lies past the
		// right edge, so those rows show the flat pages.
		for (yPos = 0; yPos < yPointLeft; yPos++) {
			// x of the fold on this row. Pixels from the flap edge up to it belong to the flap,
			// and pixels past it show the page underneath.
			xPointTurnLine = (cLineRightTop - (bLineRightTop * yPos))
					/ aLineRightTop;
			for (xPos = 0; xPos < newImageWidth; xPos++) {

				if (xPos <= (((cLineTopLeft - (bLineTopLeft * yPos)) / aLineTopLeft))) { // leftSide
																							// Area
																							// incl.
																							// middle
																							// Area
					if (xPos < imgWidth) {
						pixelValue = leftStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + xPos)];

					} else {
						pixelValue = rightStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + xPos - imgWidth)];
					}

					// Shade on the flat pages near the fold. Within xLeftTurnWidth of the fold,
					// the factor is below 256 and scales each channel by factor / 256. Example: 10
					// pixels from the fold with xLeftTurnWidth 40 gives a factor of 64, a quarter
					// of the brightness.
					currentTurnFactor = (int) ((256.0 * (xPointTurnLine - xPos)) / xLeftTurnWidth);

					if (currentTurnFactor < 256) {

						redColor = (((pixelValue >> 16) & 0xFF) * currentTurnFactor) >> 8;
						greenColor = (((pixelValue >> 8) & 0xFF) * currentTurnFactor) >> 8;
						blueColor = (((pixelValue & 0xFF) * currentTurnFactor) >> 8);

						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = (0xFF000000
								| (redColor << 16) | (greenColor << 8) | (blueColor));
					} else {
						redColor = ((pixelValue >> 16) & 0xFF) >> 8;
						greenColor = ((pixelValue >> 8) & 0xFF) >> 8;
						blueColor = ((pixelValue & 0xFF) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = pixelValue;

					}

				} else if (xPos < xPointTurnLine) { // rotated area

					// Source point for the flap: the offset from the dragged corner, rotated by
					// turnAngle. yPosPrime is clamped to the last row, and xPosPrime is used as
					// computed.
					xPosPrimeTrans = xPos - xTranslation;
					yPosPrimeTrans = yPos - yTranslation;

					xPosPrime = (int) ((xPosPrimeTrans * cosTurnAngle) + (yPosPrimeTrans * sinTurnAngle));
					yPosPrime = (int) ((yPosPrimeTrans * cosTurnAngle) - (xPosPrimeTrans * sinTurnAngle));

					if (yPosPrime >= imgHeight) {
						yPosPrime = imgHeight - 1;
					}

					// The flap shows the page after the right page.
					pixelValue = rightStaticAfterArray[((imgHeight - 1 - yPosPrime)
							* imgWidth + xPosPrime)];
					newImageArray[(imgHeight - 1 - yPos)
							* newImageWidth + xPos] = pixelValue;

				} else {
					// Page revealed under the flap, read from the same position in the right half.
					pixelValue = rightStaticAfterAfterArray[((imgHeight - 1 - yPos)
							* imgWidth + xPos - imgWidth)];
					Math.cos(currentTurnFactor);
					// Shade on the revealed page next to the fold, with a multiplier of (factor +
					// 256 - shadowIntensityFactor) / 256. It is darkest at the fold and reaches
					// full brightness from xRightTurnWidth onward. Example: shadowIntensityFactor
					// 128 and xRightTurnWidth 100 give, 50 pixels past the fold, a factor of 64
					// and a multiplier of 192 / 256. Once shadowIntensityFactor reaches 0, no
					// pixel is shaded.
					currentTurnFactor = (int) (((double) shadowIntensityFactor * (xPos - xPointTurnLine)) / xRightTurnWidth);

					if (currentTurnFactor < shadowIntensityFactor) {
						redColor = (((pixelValue >> 16) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						greenColor = (((pixelValue >> 8) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						blueColor = (((pixelValue & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = (0xFF000000
								| (redColor << 16) | (greenColor << 8) | (blueColor));
					} else {
						redColor = ((pixelValue >> 16) & 0xFF) >> 8;
						greenColor = ((pixelValue >> 8) & 0xFF) >> 8;
						blueColor = ((pixelValue & 0xFF) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = pixelValue;
					}

				}

			}

		}

		// middleArea
		for (yPos = yPointLeft; yPos < imgHeight; yPos++) {
			// Rows from the dragged corner upward. Left of the left-bottom edge, the flat pages
			// are copied without shade.
			xPointTurnLine = (cLineRightTop - (bLineRightTop * yPos))
					/ aLineRightTop;
			for (xPos = 0; xPos < newImageWidth; xPos++) {

				if (xPos <= (((cLineLeftBottom - (bLineLeftBottom * yPos)) / aLineLeftBottom))) { // leftSide
																									// Area
																									// incl.
																									// middle
																									// Area
					if (xPos < imgWidth) {
						pixelValue = leftStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + xPos)];
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = pixelValue;
					} else {
						pixelValue = rightStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + xPos - imgWidth)];
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = pixelValue;
					}

				} else if (xPos < xPointTurnLine) { // rotated area

					xPosPrimeTrans = xPos - xTranslation;
					yPosPrimeTrans = yPos - yTranslation;

					xPosPrime = (int) ((xPosPrimeTrans * cosTurnAngle) + (yPosPrimeTrans * sinTurnAngle));
					yPosPrime = (int) ((yPosPrimeTrans * cosTurnAngle) - (xPosPrimeTrans * sinTurnAngle));

					if (yPosPrime >= imgHeight) {
						yPosPrime = imgHeight - 1;
					}

					pixelValue = rightStaticAfterArray[((imgHeight - 1 - yPosPrime)
							* imgWidth + xPosPrime)];
					newImageArray[(imgHeight - 1 - yPos)
							* newImageWidth + xPos] = pixelValue;

				} else {
					pixelValue = rightStaticAfterAfterArray[((imgHeight - 1 - yPos)
							* imgWidth + xPos - imgWidth)];
					// Same fold shade as in the rows below the corner.
					currentTurnFactor = (int) (((double) shadowIntensityFactor * (xPos - xPointTurnLine)) / xRightTurnWidth);

					if (currentTurnFactor < shadowIntensityFactor) {
						redColor = (((pixelValue >> 16) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						greenColor = (((pixelValue >> 8) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						blueColor = (((pixelValue & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = (0xFF000000
								| (redColor << 16) | (greenColor << 8) | (blueColor));
					} else {
						redColor = ((pixelValue >> 16) & 0xFF) >> 8;
						greenColor = ((pixelValue >> 8) & 0xFF) >> 8;
						blueColor = ((pixelValue & 0xFF) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth + xPos] = pixelValue;
					}

				}
			}

		}
	}

	private void clearAll() {
		imgLeftStatic = null;

		imgRightStatic = null;

		imgRightStaticAfterAfter = null;

		imgRightStaticAfter = null;

		imgLeftStaticBefore = null;

		imgLeftStaticBeforeBefore = null;

		leftStaticArray = null;

		rightStaticArray = null;

		rightStaticAfterAfterArray = null;

		rightStaticAfterArray = null;

		leftStaticBeforeArray = null;

		leftStaticBeforeBeforeArray = null;

		newImageArray = null;

		objMemSource = null;

		imgFromMemSource = null;
	}

	/**
	 * Backward turn. It computes the same geometry as renderForwardTurn, then flips every destination column
	 * to newImageWidth - 1 - x and flips source columns too, so the corner turns from the left
	 * while each flat page stays unmirrored on its own half. The flap shows leftStaticBeforeArray,
	 * and the page revealed behind it is leftStaticBeforeBeforeArray.
	 */
	void renderBackwardTurn(int xCorner, int yCorner) {
		double theta = Math.atan((double) xCorner / yCorner);
		double turnAngle = 2 * theta + Math.PI;
		double cosTurnAngle = Math.cos(turnAngle);
		double sinTurnAngle = Math.sin(turnAngle);

		int lineXCoeff = xCorner << 1;
		int lineYCoeff = yCorner << 1;
		int lineConstNeg = ((xCorner) * (xCorner)) + ((yCorner) * (yCorner));
		int xTranslation = (newImageWidth - 1) - xCorner;
		int yTranslation = yCorner;
		int xMax = 0, yMax = 0;

		xMax = lineConstNeg / lineXCoeff;

		int xPointTop = 0, yPointTop = 0;
		int xPointLeft = 0, yPointLeft = 0;
		int xPointBottom = 0, yPointBottom = 0;
		int xPointRight = 0, yPointRight = 0;

		xPointTop = (newImageWidth - 1) - (lineConstNeg / lineXCoeff);
		yPointTop = 0;

		xPointLeft = xTranslation;
		yPointLeft = yTranslation;

		if ((lineConstNeg / lineYCoeff) < imgHeight) {
			xPointRight = newImageWidth - 1;
			yPointRight = lineConstNeg / lineYCoeff;

			xPointBottom = xPointRight;
			yPointBottom = yPointRight;

		} else {
			xPointRight = (((newImageWidth - 1) * (lineXCoeff + lineYCoeff)) - lineConstNeg)
					/ lineXCoeff;
			yPointRight = (imgHeight - 1);

			xPointBottom = (int) ((imgHeight - 1) * sinTurnAngle);
			xPointBottom = xTranslation - xPointBottom;
			yPointBottom = (int) ((imgHeight - 1) * cosTurnAngle);
			yPointBottom = yTranslation + yPointBottom;

		}

		int aLineTopLeft = yPointTop - yPointLeft;
		int bLineTopLeft = xPointLeft - xPointTop;
		int cLineTopLeft = ((aLineTopLeft * xPointLeft) + (bLineTopLeft * yPointLeft));

		int aLineLeftBottom = yPointLeft - yPointBottom;
		int bLineLeftBottom = xPointBottom - xPointLeft;
		int cLineLeftBottom = ((aLineLeftBottom * xPointBottom) + (bLineLeftBottom * yPointBottom));

		int aLineBottomRight = yPointBottom - yPointRight;
		int bLineBottomRight = xPointRight - xPointBottom;
		int cLineBottomRight = ((aLineBottomRight * xPointRight) + (bLineBottomRight * yPointRight));

		int aLineRightTop = yPointRight - yPointTop;
		int bLineRightTop = xPointTop - xPointRight;
		int cLineRightTop = ((aLineRightTop * xPointTop) + (bLineRightTop * yPointTop));

		int xPointTurnLine = 0;
		int yPointTurnLine = 0;

		int xTurnWidth = (cLineRightTop - (bLineRightTop * yPointLeft))
				/ aLineRightTop;
		xTurnWidth = xTurnWidth - xPointLeft;

		int xRightTurnWidth = xTurnWidth >> 1;
		int xLeftTurnWidth = xTurnWidth >> 2;
		int xTopTurnWidth = xTurnWidth >> 1;

		int currentTurnFactor = 0;

		int xPos = 0, yPos = 0;

		int xPosPrime = 0, yPosPrime = 0;
		int xPosPrimeTrans = 0, yPosPrimeTrans = 0;

		int pixelValue = 0;
		int redColor = 0, greenColor = 0, blueColor = 0;

		for (yPos = 0; yPos < yPointLeft; yPos++) {
			xPointTurnLine = (cLineRightTop - (bLineRightTop * yPos))
					/ aLineRightTop;
			for (xPos = 0; xPos < newImageWidth; xPos++) {

				if (xPos <= (((cLineTopLeft - (bLineTopLeft * yPos)) / aLineTopLeft))) { // leftSide
																							// Area
																							// incl.
																							// middle
																							// Area
					if (xPos < imgWidth) {
						// Destination column newImageWidth - 1 - xPos falls in the right half
						// while xPos is in the left half. Reading column imgWidth - 1 - xPos keeps
						// rightStaticArray in order there. Example with imgWidth 600: xPos 0
						// writes column 1199 from source column 599.
						pixelValue = rightStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + (imgWidth - 1 - xPos))];

					} else {
						// Here the destination column and the source column are both newImageWidth
						// - 1 - xPos. For example, xPos 600 writes column 599 from leftStaticArray
						// column 599.
						pixelValue = leftStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + (newImageWidth - 1 - xPos))];

					}
					currentTurnFactor = (int) ((256.0 * (xPointTurnLine - xPos)) / xLeftTurnWidth);

					if (currentTurnFactor < 256) {
						redColor = (((pixelValue >> 16) & 0xFF) * currentTurnFactor) >> 8;
						greenColor = (((pixelValue >> 8) & 0xFF) * currentTurnFactor) >> 8;
						blueColor = (((pixelValue & 0xFF) * currentTurnFactor) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = (0xFF000000
								| (redColor << 16) | (greenColor << 8) | (blueColor));

					} else {
						redColor = ((pixelValue >> 16) & 0xFF) >> 8;
						greenColor = ((pixelValue >> 8) & 0xFF) >> 8;
						blueColor = ((pixelValue & 0xFF) >> 8);

						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = pixelValue;
					}

				} else if (xPos < xPointTurnLine) { // rotated area

					xPosPrimeTrans = xPos - xTranslation;
					yPosPrimeTrans = yPos - yTranslation;

					xPosPrime = (int) ((xPosPrimeTrans * cosTurnAngle) + (yPosPrimeTrans * sinTurnAngle));
					yPosPrime = (int) ((yPosPrimeTrans * cosTurnAngle) - (xPosPrimeTrans * sinTurnAngle));

					if (yPosPrime >= imgHeight) {
						yPosPrime = imgHeight - 1;
					}

					// Flap pixel from leftStaticBeforeArray, with its column mirrored by imgWidth
					// - 1 - xPosPrime.
					pixelValue = leftStaticBeforeArray[(imgHeight - 1 - yPosPrime)
							* imgWidth + (imgWidth - 1 - xPosPrime)];
					newImageArray[(imgHeight - 1 - yPos)
							* newImageWidth
							+ (newImageWidth - 1 - xPos)] = pixelValue;

				} else {
					pixelValue = leftStaticBeforeBeforeArray[(imgHeight - 1 - yPos)
							* imgWidth + (newImageWidth - 1 - xPos)];
					Math.cos(currentTurnFactor);
					currentTurnFactor = (int) (((double) shadowIntensityFactor * (xPos - xPointTurnLine)) / xRightTurnWidth);

					if (currentTurnFactor < shadowIntensityFactor) {
						redColor = (((pixelValue >> 16) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						greenColor = (((pixelValue >> 8) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						blueColor = (((pixelValue & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = (0xFF000000
								| (redColor << 16) | (greenColor << 8) | (blueColor));
					} else {
						redColor = ((pixelValue >> 16) & 0xFF) >> 8;
						greenColor = ((pixelValue >> 8) & 0xFF) >> 8;
						blueColor = ((pixelValue & 0xFF) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = pixelValue;
					}

				}

			}

		}

		// middlepart
		for (yPos = yPointLeft; yPos < imgHeight; yPos++) {
			xPointTurnLine = (cLineRightTop - (bLineRightTop * yPos))
					/ aLineRightTop;
			for (xPos = 0; xPos < newImageWidth; xPos++) {

				if (xPos <= (((cLineLeftBottom - (bLineLeftBottom * yPos)) / aLineLeftBottom))) { // leftSide
																									// Area
																									// incl.
																									// middle
																									// Area
					if (xPos < imgWidth) {
						pixelValue = rightStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + (imgWidth - 1 - xPos))];
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = pixelValue;
					} else {
						pixelValue = leftStaticArray[((imgHeight - 1 - yPos)
								* imgWidth + (newImageWidth - 1 - xPos))];
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = pixelValue;
					}

				} else if (xPos < xPointTurnLine) { // rotated area

					xPosPrimeTrans = xPos - xTranslation;
					yPosPrimeTrans = yPos - yTranslation;

					xPosPrime = (int) ((xPosPrimeTrans * cosTurnAngle) + (yPosPrimeTrans * sinTurnAngle));
					yPosPrime = (int) ((yPosPrimeTrans * cosTurnAngle) - (xPosPrimeTrans * sinTurnAngle));
					if (yPosPrime >= imgHeight) {
						yPosPrime = imgHeight - 1;
					}

					// A read outside the array prints yPosPrime, and the write below then reuses
					// pixelValue from the previous pixel.
					try {
						pixelValue = leftStaticBeforeArray[(imgHeight - 1 - yPosPrime)
								* imgWidth + (imgWidth - 1 - xPosPrime)];
					} catch (Exception ex) {
						System.out.println(yPosPrime);
					}
					newImageArray[(imgHeight - 1 - yPos)
							* newImageWidth
							+ (newImageWidth - 1 - xPos)] = pixelValue;

				} else {
					pixelValue = leftStaticBeforeBeforeArray[(imgHeight - 1 - yPos)
							* imgWidth + (newImageWidth - 1 - xPos)];
					currentTurnFactor = (int) (((double) shadowIntensityFactor * (xPos - xPointTurnLine)) / xRightTurnWidth);

					if (currentTurnFactor < shadowIntensityFactor) {
						redColor = (((pixelValue >> 16) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						greenColor = (((pixelValue >> 8) & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8;
						blueColor = (((pixelValue & 0xFF) * (currentTurnFactor
								+ 256 - shadowIntensityFactor)) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = (0xFF000000
								| (redColor << 16) | (greenColor << 8) | (blueColor));
					} else {
						redColor = ((pixelValue >> 16) & 0xFF) >> 8;
						greenColor = ((pixelValue >> 8) & 0xFF) >> 8;
						blueColor = ((pixelValue & 0xFF) >> 8);
						newImageArray[(imgHeight - 1 - yPos)
								* newImageWidth
								+ (newImageWidth - 1 - xPos)] = pixelValue;
					}

				}
			}

		}
	}

	/**
	 * Copies img's pixels into pixels at imgWidth x imgHeight and returns the image actually used.
	 * If the size differs, the image is first rescaled with nearest-neighbour sampling, and the
	 * original is flushed. The rescaling needs a BufferedImage, and if it throws, the original is
	 * grabbed as is. A null img leaves pixels untouched and returns null.
	 */
	Image grabPixelsFromImage(Image img, int pixels[]) {
		if (img != null) {
			int origWidth = img.getWidth(this);
			int origHeight = img.getHeight(this);
			if (origWidth != imgWidth || origHeight != imgHeight) {
				System.out.println("hello");
				Image original = img;
				try {
					AffineTransform tx = AffineTransform.getScaleInstance(
							(float) imgWidth / origWidth, (float) imgHeight
									/ origHeight);

					AffineTransformOp op = new AffineTransformOp(tx,
							AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
					img = op.filter((BufferedImage) img, null);

					original.flush();
				} catch (Exception exception) {

				}
			}

			if (!grabPixel(0, img, pixels, imgWidth, imgHeight)) {
			}

		}
		return img;
	}

	/**
	 * Blocks until PixelGrabber has copied width x height pixels as ARGB ints into pixels,
	 * starting at offset with a scanline of width. Returns false if the grab fails, is interrupted
	 * or ends with ABORT status.
	 */
	boolean grabPixel(int offset, Image image, int[] pixels, int width,
			int height) {
		PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, width,
				height, pixels, offset, width);
		try {
			if (pixelgrabber.grabPixels() != true) {
				return false;
			}
		} catch (InterruptedException ex) {
			return false;
		}
		if ((pixelgrabber.status() & ImageObserver.ABORT) != 0) {
			return false;
		}
		return true;
	}

	/**
	 * Fills a whole page array with the reader's skin colour as an ARGB int. It is used for a page
	 * slot where no neighbouring page exists.
	 */
	void fillImageWithColor(int[] pixels) {
		int clr = TorvatroReader.getTorvatroReaderInstance().getSkinColor()
				.getRGB();
		for (int i = 0; i < totalNoOfPixelsPerImage; i++) {
			pixels[i] = clr;
		}
	}
}
