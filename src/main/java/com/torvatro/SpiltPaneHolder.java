/*
 * Paints drop shadows around a page spread on top of the panel's children. It chooses which sides
 * to draw from the reader's current page number, page count and landscape flag. paint first lets
 * Swing draw everything, then adds dark grey lines: a right shadow with its top and bottom edges,
 * and, for portrait pages after the first, a left shadow. Every position is an offset from the
 * panel's current width and height, so the shadows follow resizing.
 */
package com.torvatro;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.RepaintManager;

public class SpiltPaneHolder extends JPanel{

	private static final long serialVersionUID = -1289851504008631646L;

	/**
	 * Only sets the white background, and the constructor does not call it.
	 */
	public void init(){
		setBackground(Color.WHITE);
	}

	SpiltPaneHolder(){
		RepaintManager.setCurrentManager(RepaintManager.currentManager(this));	
	}
	@Override
	public void paint(Graphics g){
		super.paint(g);
		        int height=0;
		        boolean darkLine = true;
		        Graphics2D g2 = (Graphics2D)g;
		        g2.setColor(Color.DARK_GRAY);
		        		
				int currentPageNo=TorvatroReader.getTorvatroReaderInstance().getPageNumber();
				int totalPageNo= TorvatroReader.getTorvatroReaderInstance().getTotalNumPages();
				
				// && binds tighter than ||, so this reads as (odd page and within range) or (page
				// before the last) or landscape. Example: portrait page 4 of 4 draws no right
				// shadow, while page 3 of 4 does.
				if(currentPageNo%2==1 && currentPageNo<=totalPageNo ||currentPageNo<totalPageNo ||
						TorvatroReader.getTorvatroReaderInstance().isLandscape() ){
					    /* Draw Right Panel Shadow */
						for(int i=0;i<=10;i+=2){
							g2.drawLine(this.getWidth()-i, height, this.getWidth()-i, this.getHeight()-(10-height));
								if(darkLine==true){
									g2.drawLine(this.getWidth()-(i+1), height, this.getWidth()-(i+1), this.getHeight()-(10-height));
									darkLine = false;
								}			
							height++;
						}
						int wid=0,startVal=1,topStartOffset=0;
						// Portrait starts the top edge at width/2 + 6 - row, near the centre;
						// landscape uses wid 0, so it starts at 16 - row near the left.
						if(!TorvatroReader.getTorvatroReaderInstance().isLandscape()){
							wid=this.getWidth();
							startVal=5;
							topStartOffset=1;
						}else{
							topStartOffset=15;
						}
						height=0;
						darkLine = true;
						for(int i=0;i<=10;i+=2){
							// i%4>0 holds only for i = 2, 6 and 10, so top-edge lines are drawn at
							// heights 1, 3 and 5.
							if(i%4>0){						
								g2.drawLine(wid/2+topStartOffset+(startVal-height), height, this.getWidth()-i, height);
								if(darkLine==true){
									g2.drawLine(wid/2+topStartOffset+(startVal-(height-1)), height-1, this.getWidth()-i, height-1);
									darkLine = false;
								}
							}
							height++;
						}
						g2.drawLine(wid/2-(topStartOffset-1)+startVal, 1, wid/2-5+startVal, 5);
						if(!TorvatroReader.getTorvatroReaderInstance().isLandscape()){
							g2.drawLine(wid/2-5+startVal, this.getHeight()-4, this.getWidth()-10, this.getHeight()-4);
						}else{
							g2.drawLine(10+startVal, this.getHeight()-4, this.getWidth()-10, this.getHeight()-4);
							g2.drawLine(15, 1, 11, 5);
						}
						g2.drawLine(this.getWidth()-10, this.getHeight()-5, this.getWidth()-2, this.getHeight()-10);
					
				}
				/* Draw Left Panel Shadow */
				if(currentPageNo>1 && !TorvatroReader.getTorvatroReaderInstance().isLandscape()){
						darkLine = true;
						height=0;
						// Draws five lines at x = 1, 3, 5, 7 and 9, which leaves height at 5 for
						// the bottom edge below.
						for( int i=1;i<10;i+=2){
							 g2.drawLine(i, height, i, this.getHeight()-(10-height));
							 height++;
						}
						g2.drawLine(0, 0, 0, this.getHeight()-10);
						// With height 5, width/2-(decVal-height) equals width/2-1, so the left
						// shadow's bottom and top edges stop just left of the centre.
						int decVal=6;
						g2.drawLine(10, this.getHeight()-4, this.getWidth()/2-(decVal-height), this.getHeight()-4);
						g2.drawLine(this.getWidth()/2-4, 1, this.getWidth()/2-1, 5);
						g2.setColor(Color.DARK_GRAY);
						height=0;
						darkLine = true;
						for(int i=0;i<=10;i+=2){
							if(i%4>0){						
								g2.drawLine(i, height, this.getWidth()/2-(decVal-height), height);
								if(darkLine==true){
									g2.drawLine(i-1, height-1, this.getWidth()/2-(decVal-height), height-1);
									darkLine = false;
								}
							}
							height++;
						}	
						g2.drawLine(2, this.getHeight()-10, 10, this.getHeight()-5);
				}
	}
}
