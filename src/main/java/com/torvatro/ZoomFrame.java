/*
 * Shows one page scaled to the full screen width in a borderless, screen-sized frame that closes
 * on any mouse press or key press. Callers set pageNo and then call createZoomedWindow, which
 * renders the page into jlabel and works out the scroll geometry. showNavigatorWindow then hands
 * the thumbnail left in pagePanel to the navigator. raiseWindow moves the label vertically.
 * closeWindow hides everything and, when navigatePage is set, shows pageNo in the page window.
 */
package com.torvatro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class ZoomFrame extends JFrame {

	private static final long serialVersionUID = 6792552856592346305L;
	int pageNo; // Page No
	MouseEvent evt; // Mouse Event
	/**
	 * Read only by closeWindow; when true, closing also resets rotation and switches the page
	 * window to pageNo.
	 */
	public boolean navigatePage;
	int navigatorOffset=0;
	int currentOffSet; // To record the offset of position from previous to current press  
	JLabel jlabel = new JLabel(); // LABEL to add image
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); // Screen Dimension
	NavigatorPane navigPane; // Navigation Pane
	int selectionRect; // To set the selection Rectangle Height
	int steps; // Number of steps needed to scroll through the zoomed page
	int remainMRect; // To set remaining movable rectangle region height
	private BufferedImage navigImg;
	TorvatroPageWindow torvatroPgWin;
	/**
	 * Reused for two renders: first the full-width page, then the navigator thumbnail.
	 */
	private TorvatroPagePanel pagePanel = new TorvatroPagePanel(TorvatroPagePanel.OTHER_PAGE, null); // panel
	/* Constructor */
	public ZoomFrame(TorvatroPageWindow pg){
		torvatroPgWin = pg;
		setLayout(null);
		setBounds(0,0,screenSize.width,screenSize.height);
		setSize(screenSize.width,screenSize.height);
		setUndecorated(true);
		navigPane=new NavigatorPane();
		addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
            	closeWindow();
            }
        });
		
		addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
            	closeWindow();
            }
        });
		
	}
	
	/**
	 * Returns the zoomed page height in pixels. Example: a 1920 by 1080 screen and aspect ratio
	 * 0.75 give height 2560, percentCover 42.1875 and remainMRect 1480. The thumbnail height is
	 * about 213.3, selectionRect is 88 and steps is round(1480 / 125.3) = 12.
	 */
	public int  createZoomedWindow(){
		int zoomedHeight= -1;
		float asp = TorvatroReader.getTorvatroReaderInstance().getAspectRatio(pageNo);
		double height = 0;
		// For a 90 or 270 degree view, the ratio is rebuilt from swapped crop box sides. The
		// page's own 90 or 270 rotation then decides whether the screen width is multiplied or
		// divided by it.
		if(TorvatroReader.getTorvatroReaderInstance().getPageRotation() == 90 ||
				TorvatroReader.getTorvatroReaderInstance().getPageRotation() == 270)
		{
			float pageHt = TorvatroReader.getTorvatroReaderInstance().getPdfDecoder().getPdfPageData().getCropBoxWidth(pageNo);
			float pageWth = TorvatroReader.getTorvatroReaderInstance().getPdfDecoder().getPdfPageData().getCropBoxHeight(pageNo);
			asp = pageWth/pageHt;
			
			if(TorvatroReader.getTorvatroReaderInstance().getPdfDecoder().getPdfPageData().getRotation(pageNo) == 90 ||
					TorvatroReader.getTorvatroReaderInstance().getPdfDecoder().getPdfPageData().getRotation(pageNo) == 270)
			{
					height = screenSize.width * asp;
			}else
				height = screenSize.width / asp;
		}else{
		height = screenSize.width / asp;
		}
			pagePanel.showPage((int) height, pageNo);
			Image img = pagePanel.getPage();
		
		// A page shorter than the screen leaves a strip below it, which is painted black.
		if(img.getHeight(null) < screenSize.height){
			getContentPane().setBackground(Color.BLACK);
		}
		jlabel.setIcon(new ImageIcon(img));
		jlabel.setBounds(0,0,screenSize.width,img.getHeight(null));
		float percentCover = (((float)screenSize.height/(float)height) * 100);
		zoomedHeight = (int) height;
		remainMRect = (int) height - screenSize.height;
		// Thumbnail height for the navigator: the zoomed page height at one twelfth of the screen width.
		height = height/12;
		selectionRect = (int) Math.round((height * percentCover) /100 - 2);
		// Leaves the thumbnail in pagePanel, which showNavigatorWindow reads, so that method must run
		// after this one.
		pagePanel.showPage((int) height, pageNo);
		steps = Math.round((float)(remainMRect)/(float)(height - selectionRect));
		// Rounding gives 0 when the scrollable overflow is small next to the thumbnail travel, so
		// at least one step is kept.
		if(steps==0)
			steps=1;
		
		add(jlabel);
		repaint();
		img.flush();
		img = null;
		navigPane.isFirstTime=true;
        setIconImage(TorvatroReader.getTorvatroReaderInstance().getCurrentFrame().getIconImage());
        this.setFocusableWindowState(true);
		setVisible(true);	
		return zoomedHeight;
	}
	
	/**
	 * Only pages taller than the screen move. A pending positive currentOffSet is applied once and
	 * then cleared. Otherwise y is clamped so the page bottom never rises above the screen bottom:
	 * with remainMRect 1480, y = -2000 becomes -1480.
	 */
	public void raiseWindow(int x, int y){
		if(jlabel.getHeight()>screenSize.height){
			if(currentOffSet>0){
				jlabel.setLocation(0,-currentOffSet);
				currentOffSet =0;
			}
			else
			{
				if(-y > remainMRect)
					y = -remainMRect;  
				jlabel.setLocation(0,y);
			}
		}
	}
	
	public void closeWindow(){
    	TorvatroReader.getTorvatroReaderInstance().setZoomFlag(false);
    	if(navigatePage){
    		TorvatroReader.getTorvatroReaderInstance().rotationPanel = -1;
			TorvatroReader.getTorvatroReaderInstance().setPageRotation(0);
			PageNavigation.getInstance().showSelectedPage(this.pageNo,torvatroPgWin);
			TorvatroPageWindow.gotoCombo.setSelectedIndex(-1);
    	}
    	navigPane.closeFrame();
    	TorvatroReader.getTorvatroReaderInstance().garbageCollect();
    	update(this.jlabel.getGraphics());
    	this.setVisible(false);
    	// Drops the large page image once the frame is hidden; the next createZoomedWindow sets a
    	// new one.
    	this.jlabel.setIcon(null);
    }
	
	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	
	public void showNavigatorWindow(JWindow window){
		// A null window selects createAndShowGUI, and any other selects createNewZoomPageGUI; both
		// receive the thumbnail that createZoomedWindow left in pagePanel.
		if(window==null)
		navigPane.createAndShowGUI(this,(BufferedImage) pagePanel.getPage());
		else
			navigPane.createNewZoomPageGUI(this,(BufferedImage) pagePanel.getPage());
	}
	
	protected NavigatorPane getNavigPane() {
		return navigPane;
	}

	protected void setNavigPane(NavigatorPane navigPane) {
		this.navigPane = navigPane;
	}

}
