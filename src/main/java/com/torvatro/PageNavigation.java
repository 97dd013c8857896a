package com.torvatro;

import com.torvatro.audio.AudioReader;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * Shows pages in the page window. Page 1, the cover, stands alone on the right panel; after it
 * each spread has an even page on the left and the next odd page on the right. In landscape a
 * single page is shown on the right panel: a page wider than high never shares a spread.
 */
public class PageNavigation {

	private static PageNavigation pageNavigation;

	/**
	 * The window that pages are shown in, set by every showSelectedPage call.
	 */
	public static TorvatroPageWindow torvatroWindow;

	/**
	 * 1 turns forward, 0 backward and -1 shows the page without a turn. It serves one
	 * showSelectedPage call and is then reset to -1.
	 */
	private static int direction = -1;

	/**
	 * The first page shown: the spread's left page, or its right page when the left one is empty.
	 */
	public int glPageNo;

	private TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();

	public static PageNavigation getInstance() {
		if (pageNavigation == null)
			pageNavigation = new PageNavigation();
		return pageNavigation;
	}

	public static void setDirection(int dir) {
		direction = dir;
	}

	/**
	 * Shows the spread holding pageNo, turning to it in the direction set. A freshly opened
	 * document first gets its page count and a new Go to list. A landscape view chosen for the
	 * page shown stays while that page is shown again.
	 */
	public void showSelectedPage(int pageNo, TorvatroPageWindow pgWindow) {
		torvatroWindow = pgWindow;
		int turn = direction;
		direction = -1;
		boolean keepLandscape = reader.isLandscape() && pageNo == glPageNo && !reader.initialLoad;
		if (reader.initialLoad) {
			reader.initialLoad = false;
			reader.setTotalNumPages(reader.getPdfDecoder().getPageCount());
			String[] pages = new String[reader.getTotalNumPages()];
			for (int i = 0; i < pages.length; i++)
				pages[i] = String.valueOf(i + 1);
			// A new model, because adding to an empty one selects its first page and fires a
			// page change.
			TorvatroPageWindow.model = new DefaultComboBoxModel(pages);
			TorvatroPageWindow.gotoCombo.setModel(TorvatroPageWindow.model);
			TorvatroPageWindow.gotoCombo.setSelectedIndex(-1);
		}
		int total = reader.getTotalNumPages();
		if (pageNo < 1 || pageNo > total)
			return;

		boolean landscape = keepLandscape || reader.isPageLandsape(pageNo);
		int leftNo = 0, rightNo = pageNo;
		if (!landscape && pageNo > 1) {
			leftNo = pageNo - pageNo % 2;
			rightNo = leftNo + 1;
			if (reader.isPageLandsape(leftNo))
				leftNo = 0;
			if (rightNo > total || reader.isPageLandsape(rightNo))
				rightNo = 0;
		}
		glPageNo = leftNo > 0 ? leftNo : rightNo;
		reader.setLandscape(landscape);
		reader.setPageNumber(glPageNo);

		// The holder is one or two pages wide plus the 10 px it shades on each side and 15 px in
		// height, centred between the side columns and between the title and bottom bars.
		int height = getPageHeight(glPageNo, 0);
		int width = Math.round(height * reader.getAspectRatio(glPageNo));
		int across = landscape ? 1 : 2;
		TorvatroPagePanel left = TorvatroPageWindow.leftPanel;
		TorvatroPagePanel right = TorvatroPageWindow.rightPanel;
		// A hidden left panel may still hold the back of the last landscape turn.
		Image oldLeft = left.isVisible() ? left.getPage() : null;
		Image oldRight = right.getPage();
		TorvatroPageWindow.splitPaneHolder.setBounds((TorvatroPageWindow.screenX - across * width - 20) / 2,
				50 + (TorvatroPageWindow.screenY - 75 - height - 15) / 2, across * width + 20, height + 15);
		left.setBounds(10, 5, width, height);
		right.setBounds(10 + (across - 1) * width, 5, width, height);
		left.setVisible(leftNo > 0);

		if (turn >= 0 && pgWindow.frame instanceof PageAnimationFrame && pgWindow.frame.isShowing()
				&& (oldLeft != null || oldRight != null)) {
			// The panels take their new pages at the end of the turn, through showPage(Image),
			// which caches them under the panel's page number.
			Image newLeft = pageImage(leftNo, height);
			Image newRight = pageImage(rightNo, height);
			Image after = landscape ? newRight : newLeft;
			left.setPageNo(leftNo);
			right.setPageNo(rightNo);
			if (oldLeft == null)
				oldLeft = blankPage(width, height);
			if (oldRight == null)
				oldRight = blankPage(width, height);
			// The turn is drawn over both halves of a spread; in landscape the single page is the
			// right half.
			Point loc = SwingUtilities.convertPoint(TorvatroPageWindow.splitPaneHolder, landscape ? 10 - width : 10, 5,
					pgWindow.frame);
			reader.setAnimStart(true);
			if (!AudioReader.isMute())
				AudioReader.playSound();
			if (turn == 1)
				((PageAnimationFrame) pgWindow.frame).startAnim(null, null, oldLeft, oldRight, after, newRight, width,
						height, loc.x, loc.y, 1);
			else
				((PageAnimationFrame) pgWindow.frame).startAnim(after, newRight, oldLeft, oldRight, null, null, width,
						height, loc.x, loc.y, 0);
		} else {
			if (leftNo > 0)
				left.showPage(height, leftNo);
			else
				left.showPage(null);
			if (rightNo > 0)
				right.showPage(height, rightNo);
			else
				right.showPage(null);
			reader.getPdfEngine().readImages();
		}

		TorvatroPageWindow.pagesLbl.setText("Page " + glPageNo + " of " + total);
		reader.resetPageToolsCombo();
		TorvatroPageWindow.splitPaneHolder.repaint();
	}

	/**
	 * Height in pixels of page pageNo in the page window, turned by rotation degrees: the page
	 * fits its half of the spread, or the whole width when it is wider than high. 0 for a page
	 * outside the document.
	 */
	public int getPageHeight(int pageNo, int rotation) {
		if (pageNo < 1 || pageNo > reader.getTotalNumPages())
			return 0;
		float aspect = reader.getAspectRatio(pageNo);
		if (rotation == 90 || rotation == 270)
			aspect = 1 / aspect;
		// Between the 30 px side columns, the 50 px title bar and the 25 px bottom bar, less a
		// 10 px margin all round and the holder's shading.
		int maxWidth = (TorvatroPageWindow.screenX - 60 - 20 - 20) / (aspect > 1 ? 1 : 2);
		int maxHeight = TorvatroPageWindow.screenY - 75 - 20 - 15;
		return (int) Math.min(maxHeight, maxWidth / aspect);
	}

	/**
	 * The cached image of a page, rendered when it is not cached; null for no page (0).
	 */
	private Image pageImage(int pageNo, int height) {
		if (pageNo == 0)
			return null;
		Image image = (Image) reader.getAllPages().get(pageNo - 1);
		return image != null ? image : TorvatroReader.getRenderPanel().showPage(height, pageNo);
	}

	/**
	 * A page of skin colour, turned in place of an empty panel.
	 */
	private Image blankPage(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(reader.getSkinColor());
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}
}
