/*
 * Shows a small find dialog with a text field and Prev and Next buttons, and drives a PDFSearch
 * over the reader's decoder from it. A click goes through ActionSimulater to findNext or findPrev,
 * which run the blocking search while a ProgressThread animates the dialog title and then take the
 * page the searcher reached. A finished walk shows a message and rolls the page back; otherwise
 * the reader gets the hit page and rectangle and that page is shown. show() must run before any
 * click, as it creates the dialog and the message handle the click path uses.
 */
package com.torvatro.search;

import com.torvatro.PageNavigation;
import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;
import com.torvatro.ui.FileLoaderProgressScreen;
import com.torvatro.ui.dialog.MessageDialog;
import com.torvatro.ui.dialog.TorvatroButton;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jpedal.PdfDecoder;

public class SearchUI implements DocumentListener {
    
    private static final long serialVersionUID = -1822704621474447023L;
    
    private JLabel lblFind;
    private JTextField fldsearch;
    private TorvatroButton btnPrev,btnNext;
   
    /**
     * Static, so shared by every SearchUI; each show() replaces it.
     */
    static MessageDialog frame;
    
    private boolean pass=true;
    
    /**
     * currentPage is where the searcher stands and is handed back as its next start;
     * prevDecodedPage is the page shown before the click.
     */
    private int currentPage,prevDecodedPage;
    private PdfDecoder decode_pdf;
    private SearchController searcher;
    
    private TorvatroPageWindow torvatroPgWindow;
    private TorvatroReader torvatroReader=TorvatroReader.getTorvatroReaderInstance();
    private PageNavigation pageNavigation;
    
    /**
     * Starts null, so the first edit always re-enables the buttons.
     */
    private String lastText;
    
    JPanel searchPanel;
    public MessageDialog msgDialog;
    
    static FileLoaderProgressScreen screen;

    public SearchUI (TorvatroPageWindow torvatroPgWindow,int currentPage){
        this.decode_pdf=torvatroReader.getPdfDecoder();
        this.currentPage=currentPage;
        prevDecodedPage=currentPage;
        this.torvatroPgWindow=torvatroPgWindow;
        
        pageNavigation=PageNavigation.getInstance();
        
        lblFind = new JLabel("Find");
        btnNext = new TorvatroButton("Next");
        btnPrev = new TorvatroButton("Prev");
        fldsearch = new JTextField();             
        fldsearch.getDocument().addDocumentListener(this);
        
        searcher = new PDFSearch(decode_pdf,currentPage);        
        
    }
    
    /**
     * All three document events re-enable both buttons only when the text really changed, so a new
     * term can be searched after a walk disabled one.
     */
    public void changedUpdate(DocumentEvent e) {
    	if(!fldsearch.getText().equals(lastText)) {
    	    btnNext.setEnabled(true);
    	    btnPrev.setEnabled(true);
    	    lastText=fldsearch.getText();
    	}
        }

        public void removeUpdate(DocumentEvent e) {
        	if(!fldsearch.getText().equals(lastText)) {
            btnNext.setEnabled(true);
            btnPrev.setEnabled(true);
            lastText=fldsearch.getText();
        	}
        }

        public void insertUpdate(DocumentEvent e) {

        	if(!fldsearch.getText().equals(lastText)) {
                btnNext.setEnabled(true);
                btnPrev.setEnabled(true);
                lastText=fldsearch.getText();
        	}
          
        }
    
    public void show(){
    	
    	frame = new MessageDialog("Torvatro Search"); 
    	screen = new FileLoaderProgressScreen(frame,"Searching...");
    	msgDialog = torvatroReader.getDialogHandle(frame);
    	
    	searchPanel = new JPanel();
    	searchPanel.setLayout(null);
    	
    	lblFind.setBounds(10, 23, 30, 22);
    	searchPanel.add(lblFind);
    	
    	fldsearch.setBounds(40, 23, 161, 22);
    	fldsearch.setToolTipText("Enter the keyword");
    	searchPanel.add(fldsearch);
    	
    	btnPrev.setBounds(215, 23, 60, 22);
    	btnPrev.setToolTipText("Search backward");
    	btnNext.setBounds(290, 23, 60, 22);
    	btnNext.setToolTipText("Search forward");
    	searchPanel.add(btnPrev);
    	searchPanel.add(btnNext);
    	

    	frame.getContainer().add(searchPanel);
    	
        
        // SYMBOL ACTION
    	
    	ActionSimulater lSymAction = new ActionSimulater();
    	btnPrev.addActionListener(lSymAction);
    	btnNext.addActionListener(lSymAction);
    	
    
       
		frame.setDialogSize(385, 110);
    	searchPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));		
    	frame.setTitle("POKATreader search");
        frame.setLocationRelativeTo(null);
        frame.setDialogVisibility(true);
    	
    }
   
    public void close(){
    	
    	frame.dispose();
    	
    }
    
    class ActionSimulater implements ActionListener{

		public void actionPerformed(ActionEvent event){
			
			Object object = event.getSource();
            int pg = 1;
			pass = true;			
		      
			// Whitespace-only text just shows a message; otherwise the untrimmed text is searched.
			if(fldsearch.getText().trim().length()>0){
				
	     			if(object == btnPrev){						
						pg = findPrev();
						if (!btnNext.isEnabled())
							btnNext.setEnabled(true);
					}else if(object==btnNext){						
						pg = findNext();
						if(!btnPrev.isEnabled())
							btnPrev.setEnabled(true);
						
					}
	     			
	     			if(searcher.isFinished()){	     				
	     				msgDialog.showMessageDialog(null,"POKATreader has finished searching the document",102);	     				
	     				
	     				pass=false;
	     				// A finished walk leaves the searcher's page outside the document, e.g. 11
	     				// or more for 10 pages after Next and 0 or less after Prev, which disables
	     				// that button.
	     				if(currentPage>decode_pdf.getPageCount())
	     					btnNext.setEnabled(false);
	     				if(currentPage<1)
	     					btnPrev.setEnabled(false);
	     				
	     				// Rolls back so the next click starts from the last page actually shown.
	     				currentPage = prevDecodedPage;
	     			
	     				
					}	     			
     			
	     			if(pass) { 
	     				
	         			torvatroReader.rotationPanel=-1;
	        			torvatroReader.setPageRotation(-1);
	        			TorvatroPageWindow.leftPanel.isAfterSearch(true);
	        			TorvatroPageWindow.rightPanel.isAfterSearch(true);
	        			        			
	        			TorvatroReader.getTorvatroReaderInstance().setSearchPage(pg);	        			
	        			TorvatroReader.getTorvatroReaderInstance().setTxtRect(searcher.getHighlightedArea());
	        			
	        			// Integer.valueOf selects remove(Object), so with a List the value is
	        			// removed, not the element at that index; the entries for the new and the
	        			// previously shown page go, by zero-based number.
	        			torvatroReader.getAllPages().remove(Integer.valueOf(pg-1));
	         			torvatroReader.getAllPages().remove(Integer.valueOf(prevDecodedPage-1));
	     			
	     			 pageNavigation.showSelectedPage(pg,torvatroPgWindow);
	     			
	     			}
	     			
	     			prevDecodedPage=currentPage;
					
			}else{				
				
				msgDialog.showMessageDialog("Search Key is missing", "Please enter the search criteria to proceed" ,104);
			
			}
	 			
     		
		}	
	}
    /**
     * Refuses to search once a walk has finished with the last page shown in a multi-page
     * document; otherwise steps with the title animation and adopts the searcher's page.
     */
    private int findNext(){        
    	  	
    	// A new thread per call, as a Thread can be started only once.
    	ProgressThread progress = new ProgressThread();
    		       
        if(searcher.isFinished()&& prevDecodedPage==decode_pdf.getPageCount() && decode_pdf.getPageCount()>1){
        	
        	
				msgDialog.showMessageDialog("Finished searching","POKATreader reached at the end of document.",104);
				
			 searcher.repaint();
			
        }else{
        
			progress.startAnim();
			searcher.findNext(fldsearch.getText(),currentPage );
			progress.stopAnim();
			
			currentPage=searcher.getCurrentPage();			
			frame.setTitle( "POKATreader search");
			// Repaints at once so the reset title replaces the animation's dots.
			frame.update(frame.getGraphics());
			
        }
       
        return currentPage;
    }
    
    private int findPrev(){
    	
    	ProgressThread progress = new ProgressThread();
    	
        // Same guard at the first page, using currentPage, which a finished walk has rolled back
        // to the last page shown.
        if(searcher.isFinished() && currentPage==1 && decode_pdf.getPageCount()>1){
            
        		
        		msgDialog.showMessageDialog("","TORVATROReader reached at the starting of document.",104);
        		
        	                               
            searcher.repaint();
            
		}else{
			
			progress.startAnim();
			searcher.findPrev(fldsearch.getText(),currentPage );
			progress.stopAnim();
			
			currentPage=searcher.getCurrentPage();			
			frame.setTitle("POKATreader search");
			frame.update(frame.getGraphics());
			
		}
        
        return searcher.getCurrentPage();
    }	
	
	/**
	 * Adds one dot to the dialog title every half second, up to five, then starts over, until
	 * stopAnim; the search runs meanwhile on the caller's thread.
	 */
	public class ProgressThread extends Thread {
		
		volatile boolean stopFlag=false;	
		String title = "";
		
		public void startAnim() { 			
			
			stopFlag=false;
			this.start();
			
		}			
		
		public void run() {
			
			while(!stopFlag) {
				
				String newTitle = "POKATreader search";
				for(int i=0;i<5;i++){
					
					if(!stopFlag){
						try {
							sleep(500);
						} catch (Exception e) {}
						newTitle = newTitle + " .";
						// The check and setTitle share stopAnim's lock, so once stopAnim returns
						// no more dots are written over the caller's title.
						synchronized(this) {
							if(!stopFlag)
								frame.setTitle(newTitle);
						}
						
						}else break;
					
				}
				
			}
			
		}
		
		public synchronized void stopAnim() {
			stopFlag= true;
			
			
		}
	}
	
	
}
