package com.torvatro.util;

import com.torvatro.PageNavigation;
import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;

/**
 * This class in charge of loading file. The file is loaded on
 * a separate thread.
 *
 */

public class LoadProcessor implements Runnable {
	
	private TorvatroReader torvatroReader;
	private JFrame fileChsFrame;
	private PageNavigation pageNavigation;
	private TorvatroPageWindow torvatroPgWindow;
	private String fileName;
	private int pageNumber;
	/**
	 * Static, so shared by every instance: while any load is running, a load on another instance
	 * returns at once and is dropped, not queued.
	 */
	private static final AtomicBoolean isWorking = new AtomicBoolean(false);
	/**
	 * A Thread can be started only once, so each instance serves a single doLoad call, and
	 * clearMemory drops the thread after the run.
	 */
	Thread progressThread = new Thread(this);
	
	/**
	 * Start thread to load file.
	 * @param torvatroReader
	 * @param fileChsFrame
	 * @param pageNumber
	 * @see TorvatroReader
	 */
	
	public void doLoad(TorvatroReader torvatroReader,
			                   JFrame fileChsFrame, int pageNumber){
		
		// These fields are set before start(), which makes them visible to the new thread.
		this.torvatroReader = torvatroReader;
		this.fileChsFrame = fileChsFrame;
		this.pageNumber = pageNumber;
		
		progressThread.start();  
	}
	
	/**
	 * Thread used to load file. If a load is still running, the
	 * new request is ignored.
	 * @see TorvatroReader
	 */
	
	public void run() {               
		// Checked and set in one step, so two loads started together cannot both pass.
		if(!isWorking.compareAndSet(false, true)) 
			return;
		
		// A non-null frame marks a load from the file chooser at the given page. The other doLoad
		// leaves it null and opens page 1.
		if(fileChsFrame != null)
		{
			// The chooser frame is closed only when the load succeeds, so it stays open after a
			// failure.
			if(torvatroReader.loadPDF(pageNumber))
			{
			    torvatroReader.setLibLoad(false);
				fileChsFrame.dispose();
			}
		}//if fileChsFrame not null
		
		else
		{
			// load first page
			if(torvatroReader.loadPDF(1))
			{                                                        	
				torvatroPgWindow.skinChange(torvatroReader.getSkinColor());
			
				// fileName is given without the extension, so "guide" becomes "guide.pdf".
				// introduce the name of the file to open and save this to the instance of the Pokatreader
				torvatroReader.setFilePath(fileName + ".pdf");                   
				
				// change page settings to default
				PageNavigation.setDirection(-1);  
				pageNavigation.showSelectedPage(1, torvatroPgWindow);
				
				TorvatroPageWindow.splitPaneHolder.repaint();	
				
				TorvatroPageWindow.doHide();
				
				torvatroPgWindow.setasNewPDF(fileName);  
			
				//used as flag.
				torvatroReader.setLibLoad(false);
				TorvatroPageWindow.SHOW_BOOKMARK = true;                         
			}
		}
		
		// Reached after both success and failure, so isWorking is released and later loads can
		// run.
		clearMemory();
	}
	
	/**
	 * Clear resource.
	 *
	 */
	
	private void clearMemory() {		
		fileChsFrame = null;
		isWorking.set(false);
		progressThread = null;		
	}
	
	/**
	 * Start thread to load the named file from its first page.
	 * @param torvatroReader
	 * @param pageNavigation
	 * @param torvatroPgWindow
	 * @param fileName
	 * @param page unused
	 * @see PageNavigation
	 * @see TorvatroPageWindow
	 * @see TorvatroReader
	 */
	
	public void doLoad(TorvatroReader torvatroReader,
			           PageNavigation pageNavigation,
			           TorvatroPageWindow torvatroPgWindow,
			           String fileName, int page){
		                                            
		// As in the other doLoad, fields are assigned before start() so run() sees them.
		this.torvatroReader = torvatroReader;
		this.pageNavigation = pageNavigation;
		this.torvatroPgWindow = torvatroPgWindow;
		this.fileName = fileName;
		
		progressThread.start();
		
	}

}
