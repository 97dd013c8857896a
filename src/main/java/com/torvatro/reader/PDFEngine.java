/*
 * Holds one PdfDecoder and keeps a window of decoded page images in the reader's page map, filled
 * on a background thread, and prints a page range. setPdfDecoder first calls flushOldStream, which
 * stops a running decode pass and closes the open file. readImages starts a thread whose run calls
 * doRead; doRead is synchronized, so a pass that finds the rendering flag set waits until the
 * running pass notifies it. The static fields startPageNo, currDecodePageNo and blokedThread are
 * shared state between the decode thread and its callers.
 */
package com.torvatro.reader;

import com.torvatro.PageNavigation;
import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;

public class PDFEngine implements Runnable{
	
	private PdfDecoder pdfDecoder;
	/**
	 * A negative value tells doRead to centre on the reader's current page; doRead sets it back to
	 * -1 after each read.
	 */
	public static int startPageNo=-1;
	Thread curThread;
	boolean threadExecute;	
	public static int currDecodePageNo;
	public static boolean threadBlock=false;
	/**
	 * Volatile so the polling loop in flushOldStream sees the null written by doRead's finally
	 * block on the other thread.
	 */
	public static volatile Thread blokedThread; 
	
/*************************************************************************************
 *This method is for Flush or to stop the current decoding process
 ************************************************************************************/
	public void flushOldStream(){
		if(pdfDecoder!=null){
	 		// Clearing the rendering flag makes the decode loop break at its next check; the poll
	 		// then ends when doRead's finally block clears blokedThread.
	 		if(blokedThread!=null){
	 			getTorvatroReader().setPageIsRendering(false);
	 			threadExecute = false;
	 			while(blokedThread!=null){
					try{
						Thread.sleep(10);
					}catch(Exception ee){
						ee.printStackTrace();
					}
	 			}
	 		}
			pdfDecoder.closePdfFile();
			if(TorvatroPageWindow.model!=null){
				TorvatroPageWindow.model.removeAllElements();
			}
			pdfDecoder.clearScreen();
		}
	}
	
/*************************************************************************************
 *Returns the object of PDFDecoder class.
 *@return-	object of PDFDecoder class.
 ************************************************************************************/
	public PdfDecoder getPdfDecoder() {
		return pdfDecoder;
	}

	 
/*************************************************************************************
 *This method is for create the Decoder and setting the functionality of decoder for Render,Hires Screen...
 ************************************************************************************/
	public void setPdfDecoder() {
		flushOldStream();
	 	// The decoder is built only once; later calls only flush it and reuse it.
	 	if(pdfDecoder==null){
			pdfDecoder = new PdfDecoder();			
			pdfDecoder.useHiResScreenDisplay(true);
			pdfDecoder.setRenderMode(3);
			pdfDecoder.setExtractionMode(65);
	 	}
	}
	
/*************************************************************************************
 *This method is for set the PDFDecoder object.
 *@param- 	pdfDecoder object  
 ************************************************************************************/
	public void setPdfDecoder(PdfDecoder pdfDecoder) {
		this.pdfDecoder = pdfDecoder;
	}
	
	
/***********************************************************************************
 *Starts a thread that decodes the page images into the buffer.
 **********************************************************************************/	
	 public void readImages(){
		// doRead skips all decoding unless this flag is true, and it resets the flag when it
		// finishes.
		threadExecute=true;
		curThread = new Thread(this);		
		curThread.start();
	}	  	

/**************************************************************************************
 *Overridden method of Runnable class.
 *Runs the page decoding.
 **************************************************************************************/	
 		public void run(){
			doRead();
		}
	
/*************************************************************************************
 *This method decodes the pages within six pages of the current page into the buffer
 *and flushes the other pages from it.
 **************************************************************************************/
 		private synchronized void doRead(){
 			// The wait is on this instance's monitor and ends when another doRead on the same
 			// instance reaches notify in its finally block.
 			if(getTorvatroReader().isPageIsRendering()){
	 			try{
	 				wait();
	 			}catch(Exception ee){
	 				ee.printStackTrace();
	 			}
 			}
 			getTorvatroReader().setPageIsRendering(true);
	 		int startLim=0,endLim=0;
	 		try{
	 			startPageNo = startPageNo<0?getTorvatroReader().getPageNumber():startPageNo;
	 			// For example, a start of 10 gives limits 4 and 16, and the strict comparisons
	 			// below keep keys 5 to 15, eleven pages.
	 			startLim = startPageNo-6;
	 			endLim = startPageNo+6;
	 			startPageNo = -1;
	 			if(threadExecute){
	 				blokedThread = Thread.currentThread(); 
					// Key i holds the image of page i+1, so the loop starts at key 1 and stops
					// before the total page count.
					for(int i=1;i<getTorvatroReader().getTotalNumPages();i++){
						int imgHeight = 0;
						if(!getTorvatroReader().isPageIsRendering())	break;
						if(i>startLim && i<endLim){
							if(getTorvatroReader().getAllPages().get(i)==null){
								imgHeight = PageNavigation.getInstance().getPageHeight(i + 1, 0);
								// A height of zero or less ends the whole pass, not just this
								// page.
								if(imgHeight<=0)	break;
								currDecodePageNo = i;
								Image source= (BufferedImage)TorvatroReader.getRenderPanel().showPage(PageNavigation.getInstance().getPageHeight(i+1, 0),i+1);
								getTorvatroReader().getAllPages().put(i, source);
							}							
						}else {
							// Keys outside the window have their images flushed and are removed to
							// free memory.
							if(getTorvatroReader().getAllPages().get(i)!=null)
								((Image)getTorvatroReader().getAllPages().get(i)).flush();
							getTorvatroReader().getAllPages().remove(i);
						}
						// An interrupt during this sleep throws, and the pass ends through the
						// catch below.
						Thread.sleep(1);
					}
	 			}
			}catch(Exception ee){
				ee.printStackTrace();
			}finally{	
				// Runs on every exit, so the rendering flag and the shared thread fields are reset
				// even after an exception, and one waiting pass is woken.
				getTorvatroReader().setPageIsRendering(false);
				currDecodePageNo = -1;
				if(curThread==blokedThread){
					curThread = null;
					blokedThread = null;
				}else
					blokedThread = null;
				threadExecute = false;
				getTorvatroReader().garbageCollect();
				notify();
			}
 		}
 		
	/*************************************************************************************
	 *This method is for take the print of current file and user select page range for print.
	 *@param- range for Pages
	 ************************************************************************************/
		public void printPages(int start, int end){
			try {	
				File file = new File(TorvatroReader.getTorvatroReaderInstance().getFilePath());	
				
				Book book = new Book();
                PrinterJob pjob = PrinterJob.getPrinterJob();
                PageFormat pageFormat=pjob.defaultPage();
                pjob.setJobName(file.getName());
                Paper paper = new Paper();
        		// Sets the A4 size in points with the whole sheet printable.
        		paper.setSize(595,842);
        		paper.setImageableArea(0,0,595,842); 
        		pageFormat.setPaper(paper);
        		getPdfDecoder().setPagePrintRange(start, end);
        		getPdfDecoder().setPrintAutoRotateAndCenter(true);
        		// The book holds end-start+1 pages; for start 3 and end 5 it asks for indices 0 to
        		// 2, which print pages 3 to 5.
        		book.append(new Printable() {
        			public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
        				// Book counts from 0 within the range, so index 0 is page start.
        				try {
        					BufferedImage page = getPdfDecoder().getPageAsImage(start + pageIndex);
        					// The smaller ratio keeps the aspect; a 1190 by 1684 image on a 595 by
        					// 842 area gives a scale of 0.5.
        					double scale = Math.min(format.getImageableWidth() / page.getWidth(),
        							format.getImageableHeight() / page.getHeight());
        					g.drawImage(page, (int) format.getImageableX(), (int) format.getImageableY(),
        							(int) (page.getWidth() * scale), (int) (page.getHeight() * scale), null);
        					return PAGE_EXISTS;
        				} catch (PdfException e) {
        					throw new PrinterException(e.getMessage());
        				}
        			}
        		}, pageFormat, end-start+1);
        		pjob.setPageable(book);
        		        		
				PrintService service[] = PrinterJob.lookupPrintServices(); 
				// With no default service this lookup gives null, and no printer is moved to the front.
				PrintService defaultService=PrintServiceLookup.lookupDefaultPrintService();
				String defaultPrinter=defaultService==null?null:defaultService.getName();
				if(service!=null && service.length>0){
					
					int count = service.length;
					String printers[] = new String[count];
					for(int i=0;i<count;i++){
						printers[i] = service[i].getName();
					}
					// With more than one printer, the default is swapped into the first slot so it
					// is listed first.
					if(printers.length!=1){
						for(int i=0;i<count;i++){
							if(printers[i].equals(defaultPrinter)){
								String temp = printers[0];
								printers[0] = defaultPrinter;
								printers[i] = temp;
								break;
							}
						}
					}
					Object response = TorvatroReader.getDialogHandle().showListingWindow("Select a Printer", "Select Printer from list", printers);
					
					// Printing goes ahead only when the dialog reports action index 1; any other
					// index returns with nothing printed.
					if(TorvatroReader.getDialogHandle().getActionIndex()==1){
						if(response!=null){
							for(int i=0;i<count;i++){
								// Services are matched by name; when none matches, the job keeps
								// the service it already has.
								if(service[i].getName().equals(response)){
									pjob.setPrintService(service[i]);
									break;
								}
							}
							pjob.print();		
						}						
					}else
						return;
						 	
				}else{		
					TorvatroReader.getDialogHandle().showMessageDialog("Printer Error", "Printers are not available in this Computer.", 1, 103);
				}			   	         
	        } catch (Exception e) {
				// Any failure, including one raised by print, shows this same message.
				e.printStackTrace();
				TorvatroReader.getDialogHandle().showMessageDialog("Printer Error", "Printer is not connected.", 1, 103);
			}
		}
		
		/**
		 * Looks up the reader instance on every call instead of keeping a reference in a field.
		 */
		private TorvatroReader getTorvatroReader(){
			return TorvatroReader.getTorvatroReaderInstance();
		}
	   	
	   	
	}
