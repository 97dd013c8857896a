/*
 * Runs a small always-on-top navigator window for a ZoomFrame. The window has a row with previous
 * and next arrows around a page counter, above a thumbnail of the page with a translucent red
 * rectangle over it. createAndShowGUI builds the window and wires every listener, while
 * createNewZoomPageGUI puts a fresh thumbnail into the existing window, so frame must already be
 * set. Dragging the rectangle calls the zoom frame's raiseWindow with the rectangle's y scaled by
 * its steps. The arrows change the page number on both the zoom frame and the reader before the
 * thumbnail is replaced. The zoom frame is kept in a static field, so all instances share it.
 */
package com.torvatro;

import com.torvatro.audio.AudioReader;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;

/**
 * Navigator window: shows a thumbnail of the current PDF page with a selection
 * rectangle used to scroll the zoomed view and arrows to change pages.
 */

public class NavigatorPane {

    JLabel label;

    /**
     * Selection rectangle in thumbnail coordinates, created by SelectionArea.update on a
     * first-time paint and moved by updateLocation, so it is null until the thumbnail has been
     * painted once.
     */
    Rectangle rect;

    Graphics2D g2;

    /**
     * While true, the next paint builds rect from the thumbnail size and firstTimeY, and that
     * paint sets it to false.
     */
    boolean isFirstTime = true;

    Rectangle area;

    static String starFile = "Sample.gif";

    /**
     * Captured once at class load; window placement and dragging are clamped to this size, so a
     * later change of screen resolution is not picked up.
     */
    static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Static, so every NavigatorPane and every arrow and thumbnail listener acts on the zoom frame
     * given most recently.
     */
    static ZoomFrame currentZoomFrame;

    private JWindow frame;

    /**
     * Starting y of the selection rectangle, copied from the offset passed to SelectionArea and
     * pulled up in update when it would push the rectangle past the bottom of the thumbnail.
     */
    int firstTimeY;

    /**
     * Mouse position inside the window when it was pressed; mouseDragged subtracts it so the same
     * point of the window stays under the cursor.
     */
    int xdiff, ydiff;

    JLabel pageRange = new JLabel();

    private void buildUI(Container container, ImageIcon image, int offset)
    {
        // Added without a constraint, the thumbnail goes to the CENTER of the content pane's
        // BorderLayout after the arrow row, which is why the page listeners remove child index 1
        // to take it out.
        SelectionArea area = new SelectionArea(image, this, offset);

        container.add(area);
        area.setAlignmentX (Component.LEFT_ALIGNMENT);
    }

    private Cursor getHandCursor(){
        // Builds a custom cursor from the hand image with its hot spot at the top-left corner; a
        // new one is made on each press on the thumbnail.
        Image handImg = new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/handMove.gif")).getImage();
        return Toolkit.getDefaultToolkit().createCustomCursor(handImg, new Point(0,0), "1");
    }

    /**
     * Creating new navigator panel to scroll between pages
     *
     * @param zoomframe
     *            Instance of ZoomFrame where this GUI is created
     * @param navigImg
     *            PageImage to visualize thumnailImage of page pokatreader is
     *            currently in.
     */
    public void createNewZoomPageGUI(ZoomFrame zoomframe, BufferedImage navigImg)
    {
        // The offset becomes the starting y of the new selection rectangle.
        int offset = zoomframe.navigatorOffset;
        currentZoomFrame = zoomframe;
        // Repaints the content pane at once with its current Graphics, before the new thumbnail is
        // added.
        frame.getContentPane().update(frame.getContentPane().getGraphics());

        buildUI(frame.getContentPane(), new ImageIcon(navigImg), offset);
        frame.pack();
        // pack may widen the window; if its right edge would pass the screen edge, the window is
        // shifted left to fit and keeps its y.
        if (frame.getX() > screenSize.width-frame.getWidth())
            frame.setLocation(screenSize.width-frame.getWidth(),frame.getY());
    }

    public void createAndShowGUI(ZoomFrame zoomframe, BufferedImage navigImg)
    {
        int offset = zoomframe.navigatorOffset;
        //Create and set up the window.
        frame = new JWindow(zoomframe);

        JLabel prevZoomLbl = new JLabel(new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/navig_prev.gif")));
        JLabel nextZoomLbl = new JLabel(new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/navig_next.gif")));

        prevZoomLbl.setCursor(new Cursor(Cursor.HAND_CURSOR));
        nextZoomLbl.setCursor(new Cursor(Cursor.HAND_CURSOR));

        prevZoomLbl.setToolTipText("Previous page");
        nextZoomLbl.setToolTipText("Next page");

        configRangeLabel();
        // The counter starts from the reader's page number, not from the zoom frame's.
        setPageinfo(TorvatroReader.getTorvatroReaderInstance().getPageNumber());

        JPanel arrowBox = new JPanel(new BorderLayout());
        arrowBox.add(prevZoomLbl,BorderLayout.WEST);
        arrowBox.add(pageRange);
        arrowBox.add(nextZoomLbl,BorderLayout.EAST);
        // JWindow.add goes to the content pane, so the arrow row becomes its first child (index
        // 0), placed at the top.
        frame.add(arrowBox,BorderLayout.PAGE_START);

        Icon icon = new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/border.gif"));

        Border raisedBorder = BorderFactory.createMatteBorder(2, 1, 2, 1, icon);

        ((JComponent) frame.getContentPane()).setBorder(raisedBorder);

        frame.setAlwaysOnTop(true);

        buildUI(frame.getContentPane(), new ImageIcon(navigImg), offset);

        currentZoomFrame = zoomframe;
        frame.pack();
        // The window starts in the bottom-right corner of the screen.
        frame.setLocation(screenSize.width - frame.getWidth(), screenSize.height - frame.getHeight());

        frame.addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent me) {
                // The event is relative to the window, so the window position plus the cursor
                // position minus the press offset gives the new origin. For example, a window at
                // 500, a press at 20 and a drag event at 35 move it to 515. The result is then
                // clamped so the whole window stays on screen.
                int x = frame.getX() + me.getX() - xdiff;
                int y = frame.getY() + me.getY() - ydiff;

                x = (x < 0) ? 0 : x;
                y = (y < 0) ? 0 : y;

                x = (x > screenSize.width - frame.getWidth()) ? screenSize.width - frame.getWidth() : x;
                y = (y > screenSize.height - frame.getHeight()) ? screenSize.height - frame.getHeight() : y;
                frame.setLocation(x, y);
            }

            public void mouseMoved(MouseEvent e) {
            }
        });

        frame.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                xdiff = me.getX();
                ydiff = me.getY();
            }
        });

        // The next arrow starts disabled on the last page, judged by the decoder's page count.
        if (!isNotEnd())
            nextZoomLbl.setEnabled(false);
        nextZoomLbl.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (isNotEnd()) {
                    // The zoom frame and the reader are both moved to the new page, and
                    // rotationPanel gets the same number.
                    currentZoomFrame.navigatePage = true;
                    currentZoomFrame.setPageNo(currentZoomFrame.getPageNo() + 1);
                    TorvatroReader.getTorvatroReaderInstance().setPageNumber(currentZoomFrame.getPageNo());
                    setPageinfo(TorvatroReader.getTorvatroReaderInstance().getPageNumber());
                    //preparing data for thumbnail panel proportioanal rotation
                    TorvatroReader.getTorvatroReaderInstance().rotationPanel = currentZoomFrame.getPageNo();

                    // Removes the old thumbnail (child 1, after the arrow row) before the zoom
                    // frame rebuilds its window and the navigator is shown again.
                    frame.getContentPane().remove(1);
                    currentZoomFrame.createZoomedWindow();
                    // The next page opens with the rectangle offset at 0 and the zoomed view
                    // raised by 0.
                    currentZoomFrame.navigatorOffset = 0;
                    currentZoomFrame.showNavigatorWindow(frame);
                    currentZoomFrame.raiseWindow(0, 0);
                    // A page-turn sound plays unless the reader is muted.
                    if (!AudioReader.isMute()) {
                        AudioReader.playSound();
                    }
                    prevZoomLbl.setEnabled(true);
                    if (!isNotEnd())
                        nextZoomLbl.setEnabled(false);
                }
            }
        });

        // The previous arrow starts disabled on page 1, checked against the reader's page number.
        if (TorvatroReader.getTorvatroReaderInstance().getPageNumber()==1)
            prevZoomLbl.setEnabled(false);
        prevZoomLbl.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Only pages 2 and up pass, so the page number never drops below 1.
                if (currentZoomFrame.getPageNo() > 1) {
                    currentZoomFrame.navigatePage = true;
                    currentZoomFrame.setPageNo(currentZoomFrame.getPageNo() - 1);
                    TorvatroReader.getTorvatroReaderInstance().setPageNumber(currentZoomFrame.getPageNo());
                    setPageinfo(TorvatroReader.getTorvatroReaderInstance().getPageNumber());
                    TorvatroReader.getTorvatroReaderInstance().rotationPanel = currentZoomFrame.getPageNo();

                    frame.getContentPane().remove(1);
                    currentZoomFrame.createZoomedWindow();

                    // Unlike the next arrow, the previous page is opened with offset remainMRect +
                    // selectionRect and with the view raised by -remainMRect instead of 0.
                    currentZoomFrame.navigatorOffset = currentZoomFrame.remainMRect + currentZoomFrame.selectionRect;
                    currentZoomFrame.showNavigatorWindow(frame);
                    currentZoomFrame.raiseWindow(0, -currentZoomFrame.remainMRect);
                    if (!AudioReader.isMute()) {
                        AudioReader.playSound();
                    }
                    nextZoomLbl.setEnabled(true);
                    if (currentZoomFrame.getPageNo()==1)
                    {
                        prevZoomLbl.setEnabled(false);
                    }
                }
            }
        });

        frame.setVisible(true);
    }

    /**
     * True while the zoom frame's page is below the decoder's page count; for example, page 9 of
     * 10 gives true and page 10 gives false.
     */
    private boolean isNotEnd(){
        if(currentZoomFrame.getPageNo()<TorvatroReader.getTorvatroReaderInstance().getPdfDecoder().getPageCount()) {
            return true;
        }
        else
            return false;
    }

    private void configRangeLabel(){
        pageRange.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
        pageRange.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }

    /**
     * Rendered as HTML, with the current page in blue, a bold black slash, and the reader's total
     * page count in red.
     */
    private void setPageinfo(int currentPage) {
        pageRange.setText("<HTML> <font color=#0000FF>"+currentPage+
                        "<font color=#000000><B> / </B><font color=#FF0000>"+TorvatroReader.getTorvatroReaderInstance().getTotalNumPages());
    }

    /**
     * Hides the window, removes its children and releases its native resources.
     */
    public void closeFrame() {
        frame.setVisible(false);
        frame.removeAll();
        frame.dispose();
    }

    /**
     * Thumbnail label that paints the selection rectangle over the page image and turns drags of
     * that rectangle into scrolling of the zoomed view.
     */
    private class SelectionArea extends JLabel
    {
        private static final long serialVersionUID = 8210934353247919704L;
        NavigatorPane controller;

        /**
         * preY holds rect.y minus the press y, so adding a later event's y gives the rectangle's
         * new top with the drag distance kept.
         */
        int preX, preY;

        private class MyListener extends MouseInputAdapter
        {

            public void mousePressed(MouseEvent e)
            {
                // Saving the origin relative to the press point means a press inside the rectangle
                // moves it by zero.
                preX = rect.x;
                preY = rect.y - e.getY();
                setCursor(getHandCursor());
                // A press outside the rectangle sets pressOut, which blocks drag updates; the
                // release clears it.
                if (rect.contains(e.getX(), e.getY()))
                    updateLocation(e);
                else
                    pressOut = true;
            }

            public void mouseDragged(MouseEvent e)
            {
                if (!pressOut)
                    updateLocation(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                // A release inside the rectangle after an inside press applies the final position;
                // any other release only clears pressOut.
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                if (rect.contains(e.getX(), e.getY()) && !pressOut)
                    updateLocation(e);
                else
                    pressOut = false;
            }
        }

        boolean pressOut = false;

        int selectedRange;

        public SelectionArea(ImageIcon image, NavigatorPane controller, int offSet)
        {

            // Writes the outer firstTimeY, which update uses to place the rectangle while
            // isFirstTime is set.
            NavigatorPane.this.firstTimeY = offSet;
            this.controller = controller;
            this.setOpaque(true);
            this.setMinimumSize(new Dimension(10, 10));

            MyListener myListener = new MyListener();
            this.addMouseListener(myListener);
            this.addMouseMotionListener(myListener);

            this.setIcon(null);
            // The page image is stretched to the window's current preferred width at its own
            // height, so frame must already exist, and the width comes from whatever has been
            // added to it so far.
            Image strechedImage = image.getImage().getScaledInstance((int)frame.getPreferredSize().getWidth(), image.getIconHeight(),Image.SCALE_FAST);
            this.setIcon(new ImageIcon(strechedImage));

            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Keeps the Graphics in the outer g2 field, paints the icon, then draws the rectangle
            // on top by calling update directly.
            g2 = (Graphics2D) g;
            super.paintComponent(g2);
            update(g);
        }

        /**
         * Draws the rectangle as a one-pixel red outline with a translucent red fill, and on a
         * first-time paint also sizes and places it. For example, with height 200, selectionRect
         * 50 and firstTimeY 170, 170 exceeds 200 - 50, so y becomes 149 and rect is (0, 149, w -
         * 1, 50).
         */
        @Override
        public void update(Graphics g)
        {
            Graphics2D g2 = (Graphics2D) g;
            Dimension dim = this.getSize();
            int w = (int) dim.getWidth();
            g2.setStroke(new BasicStroke(1.0f));

            if (isFirstTime)
            {
                area = new Rectangle(dim);

                // The rectangle may not be taller than the thumbnail; its height is cut to height
                // - 1, and the new size is written back to the zoom frame.
                if (currentZoomFrame.selectionRect > this.getHeight())
                    currentZoomFrame.selectionRect = this.getHeight() - 1;
                if (firstTimeY > this.getHeight() - currentZoomFrame.selectionRect)
                    firstTimeY = this.getHeight() - 1 - currentZoomFrame.selectionRect;
                rect = new Rectangle(0, firstTimeY, w - 1, currentZoomFrame.selectionRect);
                isFirstTime = false;
            }

            g2.setColor(Color.red);
            g2.draw(rect);
            g2.setColor(new Color(200, 100, 100, 100));
            g2.fill(rect);
        }

        /**
         * Moves the rectangle only vertically, keeps x from the press, and scrolls the zoomed view
         * by y times the zoom frame's steps. For example, rect.y 40 and a press at 60 give preY
         * -20, and a drag to 75 gives y 55, which with steps 3 calls raiseWindow(0, -165). A y
         * outside 0 to height - selectionRect - 1 is ignored, so the rectangle stops at the edges.
         */
        public void updateLocation(MouseEvent e) {
            repaint();
            int y = preY + e.getY();
            if ((y < this.getHeight() - currentZoomFrame.selectionRect) &&
                    y >= 0)
            {
                rect.setLocation(preX, y);
                currentZoomFrame.raiseWindow(0, -(y * currentZoomFrame.steps));
            }
        }
    }

    protected JWindow getFrame() {
        return frame;
    }

    protected void setFrame(JWindow frame) {
        this.frame = frame;
    }
}
