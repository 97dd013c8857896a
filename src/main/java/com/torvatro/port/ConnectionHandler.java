package com.torvatro.port;

import com.torvatro.PageAnimationFrame;
import com.torvatro.PageNavigation;
import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.SwingUtilities;

/**
 * Listens on the given server socket in its own thread; each connection sends one line holding the
 * path of a file to open.
 */
class ConnectionHandler implements Runnable{
	
	private ServerSocket socket;
	private TorvatroReader torvatroReader = TorvatroReader.getTorvatroReaderInstance();
	String backFilename;
	String backFileLoc;
	Thread currThread;
	
/*************************************************************************************
 *Constructor for ConnectionHandler class.
 *@param-	ServerSocket
 ************************************************************************************/	
	public ConnectionHandler(ServerSocket socket){
		this.socket=socket;
		// The socket is assigned before the thread starts, so run() always sees it.
		currThread  = new Thread(this);
		currThread.start();
	}
	
/**************************************************************************************
 *Overridden method of Runnable class.
 *Accepts connections on the server socket and opens the file path each one sends.
 *************************************************************************************/
	public void run(){
		try {
			while(true){
				Socket newSocket = this.socket.accept();	
				BufferedReader br= new BufferedReader(new InputStreamReader(newSocket.getInputStream()));			
				// Only the first line of each connection is read, and nothing is written back.
				String message;
				try {
					message=br.readLine();
				} catch (IOException e) {
					// A client that fails here is dropped; the next one is still served.
					e.printStackTrace();
					continue;
				} finally {
					newSocket.close();
				}
				// A null line (stream closed before any line) or a blank line opens nothing but
				// still brings the frame to the front.
				if(message!=null && !message.trim().equalsIgnoreCase("")){
					// A frame other than PageAnimationFrame is disposed first; if loading then
					// fails, openPdfFile makes it visible again.
					if(!(TorvatroReader.getTorvatroReaderInstance().getCurrentFrame() instanceof PageAnimationFrame)){
						TorvatroReader.getTorvatroReaderInstance().getCurrentFrame().dispose();	
					}
					// The file is opened on the event thread, which owns the windows it changes.
					SwingUtilities.invokeAndWait(() -> openPdfFile(message));
				}
				// iconify and restore the frame to bring it to the front
				if(TorvatroReader.getTorvatroReaderInstance().getCurrentFrame().getState() != Frame.ICONIFIED)
					TorvatroReader.getTorvatroReaderInstance().getCurrentFrame().setState(Frame.ICONIFIED);
				TorvatroReader.getTorvatroReaderInstance().getCurrentFrame().setState(Frame.NORMAL);
			}	
		} catch (Exception e) {
			// An exception from accept or close, or an interrupted wait for the event thread,
			// ends the loop, so no later connections are handled.
			e.printStackTrace();		
		}			
	}

/***************************************************************************************
 *This method opens the file passed to it; if it cannot be loaded the previous file is shown again.
 *@param-	filename
 *@return-	True if open the file sucessfully.
 **************************************************************************************/
	public boolean openPdfFile(String fileName){
		boolean retValue=false;
		try{		
			if((TorvatroReader.getTorvatroReaderInstance().getCurrentFrame() instanceof PageAnimationFrame)){
				torvatroReader.getXmlParser().transformUtils(null);			
			}		
			String pdfName=new File(fileName).getName();
			if(pdfName.toLowerCase().lastIndexOf(".pdf")>0) 
				pdfName=pdfName.substring(0,pdfName.toLowerCase().lastIndexOf(".pdf"));	
			if(torvatroReader.getFilePath()!=null){
				// The previous name is kept without ".pdf" so revertTheFile can rebuild its
				// library path. This match ignores case. When there is no previous path, the
				// value from an earlier call stays.
				backFilename=new File(torvatroReader.getFilePath()).getName();
					if((backFilename!=null) && backFilename.toLowerCase().lastIndexOf(".pdf")>0){
						backFilename = backFilename.substring(0,backFilename.toLowerCase().lastIndexOf(".pdf"));
					}
			}
			// The previous location is saved before it is cleared for the new file.
			backFileLoc = torvatroReader.getFileLocation();
			torvatroReader.setFileLocation(null);
			torvatroReader.setFilePath(fileName);
			torvatroReader.setLibLoad(false);
			if(torvatroReader.loadPDF(1)){						
				// The split pane stays hidden while the first page is rebuilt and is shown again
				// afterwards.
				TorvatroPageWindow.splitPaneHolder.setVisible(false);
				pdfName=new File(TorvatroReader.getTorvatroReaderInstance().getFilePath()).getName();
				// The ">0" test leaves a name that is only ".pdf" unchanged; "Book.PDF" becomes
				// "Book".
				if(pdfName.toLowerCase().lastIndexOf(".pdf")>0) 
					pdfName=pdfName.substring(0,pdfName.toLowerCase().lastIndexOf(".pdf"));
				PageNavigation.torvatroWindow.fileLbl.setText(pdfName);
				PageNavigation.setDirection(-1);
				PageNavigation.torvatroWindow.skinChange(torvatroReader.getSkinColor());					
				PageNavigation.getInstance().showSelectedPage(1,PageNavigation.torvatroWindow);						
				TorvatroPageWindow.splitPaneHolder.setVisible(true);
				PageNavigation.torvatroWindow.setasNewPDF(fileName);						
				TorvatroPageWindow.SHOW_BOOKMARK=true;
				TorvatroPageWindow.doHide();						
				retValue=true;	
				torvatroReader.setLibLoad(false);
				
			}else{		
				if((torvatroReader.getCurrentFrame() instanceof PageAnimationFrame)){	
					TorvatroPageWindow.splitPaneHolder.setVisible(false);							
					revertTheFile();											
					TorvatroPageWindow.splitPaneHolder.setVisible(true);
					}
				else
					torvatroReader.getCurrentFrame().setVisible(true);
			}	
		}catch(Exception e){
			// Any exception leaves the result false; a disposed frame is shown again.
			e.printStackTrace();
			if(!(torvatroReader.getCurrentFrame() instanceof PageAnimationFrame))
				torvatroReader.getCurrentFrame().setVisible(true);
		}		
		return retValue;
	}
	
/*************************************************************************************
 *This method is for to show the old file that used to be read before the new file is regisitred.
 *if the new file is invalid then show the old file.
 ************************************************************************************/	
	public void revertTheFile(){
		if(TorvatroReader.getTorvatroReaderInstance().getCurrentFrame() instanceof PageAnimationFrame){					
			// The library-load flag is set only while the previous file reloads and is cleared
			// again afterwards.
			torvatroReader.setLibLoad(true);
			torvatroReader.setFileLocation(backFileLoc);
			String fileName = backFilename;
			// backFilename is replaced by a full path. For example, location "a" and name "Book"
			// give APP_DIR+"/library/a/Book.pdf". fileName keeps the bare name for setasNewPDF.
			backFilename = TorvatroReader.APP_DIR+"/library/"+backFileLoc+"/"+backFilename+".pdf";					
			torvatroReader.setFilePath(backFilename);		
			torvatroReader.loadPDF(1);
			String pdfName=new File(TorvatroReader.getTorvatroReaderInstance().getFilePath()).getName();
			if(pdfName.toLowerCase().lastIndexOf(".pdf")>0) 
				pdfName=pdfName.substring(0,pdfName.toLowerCase().lastIndexOf(".pdf"));
			torvatroReader.setLibLoad(false);
			PageNavigation.torvatroWindow.fileLbl.setText(pdfName);
			PageNavigation.setDirection(-1);
			PageNavigation.torvatroWindow.skinChange(torvatroReader.getSkinColor());
			PageNavigation.getInstance().showSelectedPage(1,PageNavigation.torvatroWindow);
			TorvatroPageWindow.splitPaneHolder.repaint();
			PageNavigation.torvatroWindow.setasNewPDF(fileName);				
			TorvatroPageWindow.SHOW_BOOKMARK=true;
			TorvatroPageWindow.doHide();
		}
	}
}
