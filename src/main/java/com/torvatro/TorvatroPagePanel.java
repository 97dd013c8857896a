/*
 * Shows one rendered PDF page centred in the panel and draws a note icon, highlight or link
 * rectangles and a copy selection over it. Rendered images are cached in the reader's page map
 * under pageNo - 1. Left and right pages are stored there and scaled to the panel size, while
 * OTHER_PAGE panels render afresh on each showPage. showPage(int, int) sets pageNo, so it must run
 * before the note, export and point methods, which all work on that page.
 */
package com.torvatro;

import com.torvatro.search.ResultObj;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.jpedal.exception.PdfException;

public class TorvatroPagePanel extends JPanel implements MouseMotionListener,
		MouseListener {

	private static final long serialVersionUID = -3802865463774287872L;

	private Image image;

	/**
	 * 1-based number of the page shown; 0 after showPage(null).
	 */
	private int pageNo;

	/**
	 * Left null by the constructor that takes only a type, so such panels draw no separator.
	 */
	Image pageSeperator;

	/**
	 * LEFT_PAGE and RIGHT_PAGE images are cached and scaled to the panel; OTHER_PAGE is rendered
	 * afresh on each showPage.
	 */
	private int type;

	static final int LEFT_PAGE = 1;

	static final int RIGHT_PAGE = 2;

	static final int OTHER_PAGE = 3;

	Rectangle curMouseRect = new Rectangle();

	/**
	 * Image pixels per PDF unit of crop box width; a 918 px wide image of a 612-unit crop box
	 * gives 1.5.
	 */
	private float displayRatio;

	private Rectangle rectDraw;

	private boolean afterSearch = false;

	private boolean isfirstPoint = false;

	/**
	 * Corners of the copy selection, painted only while the reader reports a copy in progress.
	 */
	private int rect_x1 = 0, rect_x2 = 0, rect_y1 = 0, rect_y2 = 0;

	Point firstPoint, secondPoint;

	public final TorvatroReader torvatroReader;

	final Image notesImg;

	final Image bottomBorder;

	final Image rightBorder;

	final Image leftBorder;

	public Point actualPoint;

	public Point notePoint;

	public Point clickedPoint;	

	public boolean linkEnabled;
	
	public ResultObj curNoteDeatils;
	
	public Image backUpImageRect;

	public Rectangle linkRect;

	private Point curNotePoint;

	/**
	 * Next free note id for the page, refreshed on each showPage and passed to the icon painter.
	 */
	private int curNoteId;

	public TorvatroPagePanel(int type) {

		torvatroReader = TorvatroReader.getTorvatroReaderInstance();
		notesImg = torvatroReader.getBuffImage("images/notes.gif");
		bottomBorder = torvatroReader.getBuffImage("images/shade_90.png");
		rightBorder = torvatroReader.getBuffImage("images/shade.png");
		leftBorder = torvatroReader.getBuffImage("images/shade_180.png");
		this.type = type;
	}

	public TorvatroPagePanel() {
		torvatroReader = TorvatroReader.getTorvatroReaderInstance();
		notesImg = torvatroReader.getBuffImage("images/notes.gif");
		bottomBorder = torvatroReader.getBuffImage("images/shade_90.png");
		rightBorder = torvatroReader.getBuffImage("images/shade.png");
		leftBorder = torvatroReader.getBuffImage("images/shade_180.png");
		pageSeperator = torvatroReader.getBuffImage("images/shade.png");
		type = OTHER_PAGE;
		RepaintManager.setCurrentManager(RepaintManager.currentManager(this));
	}

	public TorvatroPagePanel(int type, Image sepImg) {
		torvatroReader = TorvatroReader.getTorvatroReaderInstance();
		notesImg = torvatroReader.getBuffImage("images/notes.gif");
		bottomBorder = torvatroReader.getBuffImage("images/shade_90.png");
		rightBorder = torvatroReader.getBuffImage("images/shade.png");
		leftBorder = torvatroReader.getBuffImage("images/shade_180.png");
		pageSeperator = sepImg;
		this.type = type;
		RepaintManager.setCurrentManager(RepaintManager.currentManager(this));
	}

	public Image showPage(int height, int pageNo) {
		image = null;
		resetHighlight();
		// Any open note dialog and copy selection belong to the old page, so both are turned off
		// before the new one loads.
		torvatroReader.setNotesDialogStatus(false);
		torvatroReader.setCopyStarted(false);
		// Uses the argument, as this.pageNo is updated only after the number is checked below.
		curNoteId = torvatroReader.getNextNoteId(pageNo);
		// The decoder is shared by all panels, so the page-count check and the decoding run under
		// its lock.
		synchronized (torvatroReader.getPdfDecoder()) {
			// An out-of-range number returns null and keeps the previous pageNo.
			if (pageNo <= torvatroReader.getPdfDecoder().getPageCount()
					&& pageNo > 0) {
				this.pageNo = pageNo;
				image = (Image) torvatroReader.getAllPages().get(pageNo - 1);
				// A page is rendered afresh when it is not cached, for OTHER_PAGE panels, and
				// whenever getPageRotation() is zero or more, in which case the cached copy is
				// dropped first.
				if (image == null || type == OTHER_PAGE
						|| torvatroReader.getPageRotation() >= 0) {
					try {
						if (torvatroReader.getPageRotation() >= 0)
							torvatroReader.getAllPages().remove(Integer.valueOf(pageNo - 1));
						image = renderPage(pageNo, height);

						if (image != null && pageNo > 0)
							this.displayRatio = (float) image.getWidth(this)
									/ torvatroReader.getPdfDecoder()
											.getPdfPageData().getCropBoxWidth(
													pageNo);

						// Draw bottom Border to all pages.
						Image scaled = bottomBorder.getScaledInstance(image
								.getWidth(this), 2, 3);
						// Two-pixel shade strips are drawn into the image itself along the bottom,
						// right and left edges, so any cached copy carries them too.
						image
								.getGraphics()
								.drawImage(scaled, 0,
										image.getHeight(this) - 2, this);

						scaled = rightBorder.getScaledInstance(2, image
								.getHeight(this), 3);
						image.getGraphics().drawImage(scaled,
								image.getWidth(this) - 2, 0, this);

						scaled = leftBorder.getScaledInstance(2, image
								.getHeight(this), 3);
						image.getGraphics().drawImage(scaled, 0, 0, this);

						// Draw seperator only on even page number.
						if (pageNo % 2 == 0
								&& pageNo < TorvatroReader.getTorvatroReaderInstance()
										.getTotalNumPages()
								&& (Float) torvatroReader.getPageInfo()
										.get(pageNo) < 1.0F
								&& pageSeperator != null) {
							// The separator is a 60 px strip at the right edge, drawn only when
							// the even page is also not the last, its page info value is below 1.0
							// and a separator image exists.
							scaled = pageSeperator.getScaledInstance(60, image
									.getHeight(this), 3);
							image.getGraphics().drawImage(scaled,
									image.getWidth(this) - 60, 0, this);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Only left and right pages not yet cached are stored, and only when
					// getPageRotation() is zero or less.
					if (torvatroReader.getAllPages().get(pageNo - 1) == null
							&& (type == RIGHT_PAGE || type == LEFT_PAGE)
							&& torvatroReader.getPageRotation() <= 0) {
						torvatroReader.getAllPages().put(pageNo - 1, image);
					}

				}
				// Left and right pages are stretched to exactly the panel size, with x and y
				// scaled separately; a 600x800 image in a 300x400 panel scales by 0.5 both ways. A
				// failed scale is ignored and the unscaled image is returned.
				if (image != null
						&& (image.getHeight(this) != getHeight() || image
								.getWidth(this) != getWidth())
						&& (type == RIGHT_PAGE || type == LEFT_PAGE)) {
					int imgWidth = image.getWidth(this);
					int imgHeight = image.getHeight(this);

					AffineTransform tx = AffineTransform.getScaleInstance(
							((float) getWidth()) / imgWidth,
							((float) getHeight()) / imgHeight);
					try {
						AffineTransformOp op = new AffineTransformOp(tx,
								AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
						image = op.filter((BufferedImage) image, null);
						// The scaled copy replaces the cache entry unless getPageRotation() is
						// above zero or this page is the rotation panel's page.
						if (torvatroReader.getPageRotation() <= 0
								&& torvatroReader.rotationPanel != pageNo) {
							torvatroReader.getAllPages().put(pageNo - 1, image);
						}
					} catch (Exception e) {

					}
				}

			}
		}

		return image;
	}

	public void showPage(Image image) {
		// null clears the panel: the old image is flushed and pageNo reset to 0.
		if (image == null) {
			if (this.image != null) {
				this.image.flush();
				this.image = null;
			}
			this.pageNo = 0;
		}
		curNoteId = torvatroReader.getNextNoteId(pageNo);
		// A real image for a known page on a laid-out panel is written back to the cache under
		// pageNo - 1 when the cache holds a different object.
		if (image != null && pageNo > 0 && getWidth() > 0 && getHeight() > 0) {
			if (torvatroReader.getAllPages().get(this.pageNo - 1) != image)
				torvatroReader.getAllPages().put(this.pageNo - 1, image);
		}
		this.image = image;
		repaint();
	}

	@Override
	public void paint(Graphics g) {

		if (image != null) {
			super.paint(g);
			// The image is centred; in an 800 px wide panel a 600 px wide image starts at x = 100.
			int xCor = getWidth() / 2 - image.getWidth(null) / 2;
			int yCor = getHeight() / 2 - image.getHeight(null) / 2;
			g.drawImage(image, xCor, yCor, this);
			if (curNotePoint != null) {
				// The icon size is scaled by displayRatio so it matches the page zoom.
				int ht = (int) (TorvatroReader.TORVATRO_NOTE_ICON_SIZE * displayRatio);
				torvatroReader.createNoteIcon((Graphics2D) g, curNotePoint.x,
						curNotePoint.y, ht, curNoteId, 0);
			}
			if (rectDraw != null) {

				// Highlight mode wins over link mode: the rectangle is filled with the reader's
				// colour, otherwise outlined in blue.
				if (torvatroReader.highlighteron) {
					g.setColor(torvatroReader.getHighlightColor());
					g.fillRect(rectDraw.x, rectDraw.y, (int) rectDraw
							.getWidth(), (int) rectDraw.getHeight());
				} else if (torvatroReader.addLinkFlag) {
					g.setColor(Color.BLUE);
					g.drawRect(rectDraw.x, rectDraw.y, (int) rectDraw
							.getWidth(), (int) rectDraw.getHeight());
				}
			}
			if (torvatroReader.isCopyStarted()) {
				g.drawRect(rect_x1, rect_y1, rect_x2 - rect_x1 + 1, rect_y2
						- rect_y1 + 1);
			}
			if (afterSearch) {
				// After a search the cached page is dropped on every paint, so the next showPage
				// renders it again.
				torvatroReader.getAllPages().remove(Integer.valueOf(this.pageNo - 1));
			}
		} else {
			// Without an image only the background colour is set, and super.paint is not called.
			this.setBackground(torvatroReader.getSkinColor());
		}

	}

	public Image getPage() {
		return image;
	}

	public void isAfterSearch(boolean value) {
		afterSearch = value;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void mouseDragged(MouseEvent event) {
	}

	public void mouseMoved(MouseEvent event) {
	}

	/**
	 * Clamps the point in place and returns the same object. Negative values become 0 and values
	 * beyond the panel become size - 2. While a note icon is shown the point also stays one scaled
	 * icon size from the right and bottom, so with a 500 px wide panel and a 30 px scaled icon, x
	 * is capped at 470.
	 */
	public Point trimCursorPoints(Point pt) {
		int xBound = getWidth();
		int yBound = getHeight();
		pt.x = pt.x < 0 ? 0 : pt.x;
		pt.x = pt.x > xBound ? xBound - 2 : pt.x;
		pt.y = pt.y < 0 ? 0 : pt.y;
		pt.y = pt.y > yBound ? yBound - 2 : pt.y;
		if (this.curNotePoint != null) {
			if (pt.x > getWidth() - (TorvatroReader.TORVATRO_NOTE_ICON_SIZE * displayRatio))
				pt.x = (int) (getWidth() - (TorvatroReader.TORVATRO_NOTE_ICON_SIZE * displayRatio));
			if (pt.y > getHeight() - (TorvatroReader.TORVATRO_NOTE_ICON_SIZE * displayRatio))
				pt.y = (int) (getHeight() - (TorvatroReader.TORVATRO_NOTE_ICON_SIZE * displayRatio));
		}
		return pt;
	}

	/**
	 * Decodes the page and renders it at the height asked, keeping its aspect ratio. A page that
	 * cannot be decoded gives null.
	 */
	private BufferedImage renderPage(int pageNo, int height) {
		try {
			torvatroReader.getPdfDecoder().decodePage(pageNo);
			BufferedImage page = torvatroReader.getPdfDecoder().getPageAsImage(pageNo);
			// Keeps the aspect ratio: a 1000x1500 page rendered at height 750 gets width 500.
			int width = Math.round((float) page.getWidth() * height / page.getHeight());
			BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			scaled.getGraphics().drawImage(page, 0, 0, width, height, null);
			return scaled;
		} catch (PdfException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Clears the note shown on this page: its icon and the note picked for editing.
	 */
	public void resetNotes() {
		curNoteDeatils = null;
		curNotePoint = null;
		repaint();
	}

	/**
	 * Drops the note being added, so nothing is stored for it.
	 */
	public void cancelAddNote() {
		notePoint = null;
		curNotePoint = null;
		repaint();
	}

	/**
	 * Stores the note text: an edited note gets the new text, a new note is added at notePoint
	 * to this page's notes under the next free note id.
	 */
	public void updateNoteDetails(String text) {
		if (curNoteDeatils != null) {
			curNoteDeatils.setTeaser(text);
		} else if (notePoint != null) {
			// The notes map is created on first use and keyed by the 1-based page number, unlike
			// the page cache.
			if (torvatroReader.getNotedAreaDetails() == null)
				torvatroReader.setNotedAreaDetails(new HashMap());
			List notes = (List) torvatroReader.getNotedAreaDetails().get(pageNo);
			if (notes == null) {
				notes = new ArrayList();
				torvatroReader.getNotedAreaDetails().put(pageNo, notes);
			}
			ResultObj note = new ResultObj();
			note.setPageno(pageNo);
			note.setNoteId(torvatroReader.getNextNoteId(pageNo));
			// The rectangle uses the unscaled icon size at notePoint.
			note.setRect(new Rectangle(notePoint.x, notePoint.y, TorvatroReader.TORVATRO_NOTE_ICON_SIZE,
					TorvatroReader.TORVATRO_NOTE_ICON_SIZE));
			note.setTeaser(text);
			notes.add(note);
		}
		torvatroReader.setNotesDialogStatus(false);
		cancelAddNote();
	}

	/**
	 * These flags live on the shared reader, so clearing them affects every panel, not just this
	 * one.
	 */
	public void resetHighlight() {
		torvatroReader.highlighteron = false;
		torvatroReader.addLinkFlag = false;
		rectDraw = null;
		this.isfirstPoint = false;
	}

	public void mouseClicked(MouseEvent event) {	
	}

	public void mousePressed(MouseEvent event) {	
	}

	public void mouseReleased(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent event) {

	}

	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Draws into the page image itself rather than as a paint overlay, so the mark stays on the
	 * cached image; nothing is drawn for images that are not BufferedImage or when neither
	 * highlight nor link mode is on.
	 */
	public void markRectGraphics(Rectangle rect, Color clr) {
		if (image instanceof BufferedImage) {
			Graphics grph = image.getGraphics();
			if (torvatroReader.highlighteron) {
				grph.setColor(clr);
				grph.fillRect(rect.x, rect.y, (int) rect.getWidth(), (int) rect
						.getHeight());
			} else if (torvatroReader.addLinkFlag) {
				grph.setColor(Color.BLUE);
				grph.drawRect(rect.x, rect.y, (int) rect.getWidth(),
						(int) rect.getHeight());
			}
		}
	}

	/**
	 * Saves the current page at actual size under APP_DIR/temp and returns the path, or null when
	 * the file cannot be written. For example, "book.pdf" at page 3 gives temp/book_3.jpg.
	 */
	public String emailThisPage() {

		String filename = "";
		String dir = TorvatroReader.APP_DIR;
		// Rendering at the crop box height gives one pixel per PDF unit, the page's actual size.
		Image mailPage = renderPage(pageNo, torvatroReader.getPdfDecoder().getPdfPageData().getCropBoxHeight(pageNo));
		File currFile = new File(torvatroReader.getFilePath());
		filename = currFile.getName();
		if (!filename.toLowerCase().endsWith(".pdf")) {
			filename = filename + "_" + pageNo;
		} else {
			filename = currFile.getName().substring(0,
					currFile.getName().toLowerCase().lastIndexOf(".pdf"));
			filename = filename + "_" + pageNo;
		}
		filename = dir + "/temp/" + filename + ".jpg";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(filename));
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
			JPEGEncodeParam param = encoder
					.getDefaultJPEGEncodeParam((BufferedImage) mailPage);
			param.setQuality(100.0F, false);
			encoder.setJPEGEncodeParam(param);
			encoder.encode((BufferedImage) mailPage);
		} catch (IOException ex) {
			// A write failure, such as a missing temp directory, makes the method return null.
			filename = null;
		}

		finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
			}
		}
		return filename;
	}

	/**
	 * Converts a panel point to PDF user space in place. Without rotation, with a panel height of
	 * 800, a ratio of 1.0 and zero offsets, (100, 50) becomes (100, 750), since PDF y grows
	 * upward.
	 */
	public void generateActualPoint(Point curPoint) {
		// Convert to actual USER SPACE Point.
		if (image != null) {
			int adjustValue = getHeight();
			int rotation = torvatroReader.getPdfDecoder().getPdfPageData()
					.getRotation(pageNo);
			// A rotation the user applied to this page is added to the page's own.
			if(torvatroReader.getPageRotation() > 0 && torvatroReader.rotationPanel == pageNo){
				rotation += torvatroReader.getPageRotation();
			}
			// Normalises to 0, 90, 180 or 270; a total of 450 gives 90.
			int curRot = ((rotation / 90) % 4) * 90;
			// Offset of the crop box within the media box.
			int offSetX = torvatroReader.getPdfDecoder().getPdfPageData()
					.getCropBoxX(pageNo)
					- torvatroReader.getPdfDecoder().getPdfPageData().getMediaBoxX(
							pageNo);
			int offSetY = torvatroReader.getPdfDecoder().getPdfPageData()
					.getCropBoxY(pageNo)
					- torvatroReader.getPdfDecoder().getPdfPageData().getMediaBoxY(
							pageNo);
			displayRatio = (float) image.getWidth(this)
					/ torvatroReader.getPdfDecoder().getPdfPageData()
							.getCropBoxWidth(pageNo);
				

			// For 90 and 270 the image width spans the crop box height, so the ratio is recomputed
			// from it.
			if (curRot > 0 || torvatroReader.rotationPanel == pageNo) {
				if (curRot == 90 || curRot == 270) {
					displayRatio = (float) image.getWidth(this)
							/ torvatroReader.getPdfDecoder().getPdfPageData()
									.getCropBoxHeight(pageNo);
				}

				// Each case undoes the screen rotation so x and y line up with the unrotated page;
				// for 90 and 270 the flipped axis is measured against the panel width.
				if (curRot == 90) {
					int temp = curPoint.x;
					curPoint.x = curPoint.y;
					curPoint.y = getWidth() - temp;
					adjustValue = getWidth();
				} else if (curRot == 180) {
					curPoint.x = getWidth() - curPoint.x;
					curPoint.y = getHeight() - curPoint.y;
				} else if (curRot == 270) {
					int temp = curPoint.x;
					curPoint.x = curPoint.y;
					curPoint.y = temp;
					curPoint.x = getHeight() - curPoint.x;
					adjustValue = getWidth();
				}
			}
			// Divides by the ratio, flips y against the chosen edge and shifts by the crop box
			// offset.
			curPoint.x = (int) (curPoint.x / displayRatio) + offSetX;
			curPoint.y = (int) ((adjustValue - curPoint.y) / displayRatio)
					+ offSetY;

		}

	}

}
