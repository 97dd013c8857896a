/*
 * Steps through the hits of a text in the decoded PDF one at a time, forward with findNext or
 * backward with findPrev, scrolling to each hit and making it the page's only highlight. doSearch
 * searches one page and refills rList with that page's hits. The step methods walk pages until one
 * has hits, then move currentIndex through rList. The walk state lives in fields across calls and
 * is dropped only when the text changes, but the page argument sets the position on every call, so
 * callers pass back getCurrentPage() to continue.
 */
package com.torvatro.search;

import com.torvatro.TorvatroReader;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import org.jpedal.PdfDecoder;
import org.jpedal.grouping.DefaultSearchListener;
import org.jpedal.grouping.PdfGroupingAlgorithms;
import org.jpedal.grouping.SearchListener;
import org.jpedal.objects.PdfPageData;

/** this class contains methods and impl which handles the search issues*/

public class PDFSearch implements SearchController {

    private int itemFoundCount = 0;
    /**
     * isSearch is true while a walk runs. When a step passes the bounds, isFinished is set and
     * isSearch cleared, so the next step starts a fresh walk from the given page.
     */
    private boolean isSearch = false;
    private boolean isFinished = false;
    /**
     * Direction of the previous step; the two step methods leave currentIndex in different places,
     * so each adjusts it by one when this shows the other direction.
     */
    private String command=null;
    PdfDecoder decoder;
    private int currentPage = 1;
    private int searchType = 0;
    private int searchRange = 0;
    private String searchText;
    /**
     * startPage is the first page searched and endPage is one past the last, so a 10-page document
     * gives 1 and 11.
     */
    private int startPage;
    private int endPage;
    private ArrayList rList = new ArrayList();

    Map.Entry currentEntry;
    /**
     * After findNext this is one past the hit shown; after findPrev it is the index of the hit
     * shown.
     */
    private int currentIndex = 0;
    private int indexSize = 0;
    private Rectangle highlight;

    /**
     * The page argument only seeds currentPage; highlights already on the decoder are cleared.
     */
    public PDFSearch(PdfDecoder decoder, int page) {
        this.currentPage = page;
        this.decoder = decoder;
        startPage = 1;
        endPage = decoder.getPageCount() + 1;

        clear();

    }

    /**
     * Runs before each step; only a change of text, ignoring case, drops the walk, and the first
     * call always does, as equalsIgnoreCase(null) is false.
     */
    private void reset(String text) {        
        decoder.init(true);
        if(!text.equalsIgnoreCase(searchText)){
        currentIndex = 0;
        indexSize = 0;
        isSearch=false;
        isFinished=false;
        // A new text starts a new walk, which sets its own direction.
        command=null;
        currentPage=TorvatroReader.getTorvatroReaderInstance().getPageNumber();
		  
        }

    }
    public void findNext(String text, int startPage) {
    	
    	reset(text);
    	 this.searchText=text;
         currentPage = startPage;
         
         // Narrows the bounds to one page; they stay narrowed until the range is set again.
         if (searchRange == SERACH_CURRENT_PAGE) {
             this.startPage = currentPage;
             endPage = currentPage + 1;
        }
       
        try {
        	 
        	// Start of a walk: skip forward from the given page to the first page with hits,
        	// sleeping 1 ms per page; an interrupt lands in the catch below.
        	if (!isSearch) {
                isSearch = true;
                isFinished = false;              
                if(command==null)
                	 command="next";
                while ((!doSearch(startPage)) && startPage < endPage) {
                    startPage++;
                    Thread.sleep(1);
                }
                
                currentPage = startPage;
                currentIndex=0;
                
            }
        	
        	// After findPrev the cursor sits on the hit just shown, so one is added to move past
        	// it.
        	if(command.equals("prev"))
	           	 currentIndex++;
	            
             command="next";
            // Page used up, so later pages are searched. Example, 10 pages with two hits only on
            // page 3: the first two calls show hit 0 and hit 1; the third finds nothing on pages 4
            // to 10 and finishes with currentPage 11.
            if (currentIndex >= indexSize) {
            	
                startPage=startPage+1;
                
                while ((!doSearch(startPage)) && startPage < endPage) 
                { startPage++; Thread.sleep(1); }
                
                currentPage = startPage;
                
                if (startPage < endPage) {
                    currentIndex = 0;                   
					decoder.decodePage(currentPage);
                } else {                   
                    isSearch = false;
                    isFinished = true;                  
                }
                
            }
            if (!isFinished) {
                ResultObj result = (ResultObj) rList.get(currentIndex);
                highlight = result.getRect();
                result.getTeaser();
               
                currentIndex = currentIndex + 1;
                setHighlightedArea(highlight);
                decoder.scrollRectToVisible(highlight);
                setFoundTextArea(highlight);
                
            }           
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setHighlightedArea(Rectangle highlight) {
    	this.highlight=highlight;		
	}
	public Rectangle getHighlightedArea(){
		return this.highlight;
	}

	/**
	 * Makes the hit the only highlighted area of the current page.
	 */
	private void setFoundTextArea(Rectangle area) {
		decoder.getTextLines().clearHighlights();
		decoder.getTextLines().addHighlights(new Rectangle[] { area }, true, currentPage);
	}

    /**
     * Mirror of findNext walking toward this.startPage; the cursor is lowered before each read,
     * and a finished walk leaves currentPage below this.startPage, such as 0 for a whole-document
     * walk.
     */
    public void findPrev(String text, int startPage) {   
    	
       reset(text);
       this.searchText=text;
       currentPage = startPage;

        if (searchRange == SERACH_CURRENT_PAGE) {
             this.startPage = currentPage;
             endPage = currentPage + 1;
         }

        try {
           
        	
        	// Start of a walk: skip back to the nearest page with hits and set the cursor one past
        	// its last hit, so that hit is shown first.
        	if (!isSearch) {
                isSearch = true;
                isFinished = false;
                if(command==null)
               	 command="prev";
                while ((!doSearch(startPage)) && startPage >= this.startPage) {

                    startPage--;
                    Thread.sleep(1);
                }
                currentPage = startPage;
                currentIndex =  indexSize;

            }
            
            
           // After findNext the cursor is one past the hit shown; e.g. hit 2 leaves 3, this makes
           // 2 and the read below uses 1.
           if(command.equals("next"))
           	 currentIndex--;
            
            command="prev";
                      
            if (currentIndex <= 0) {
            	
                startPage=startPage-1;
                
                while ((!doSearch(startPage)) && startPage >= this.startPage){
                    startPage--;
                    Thread.sleep(1);
                }
                
                currentPage = startPage;
                
                if (startPage >= this.startPage) {
                    currentIndex = indexSize ;
                    decoder.decodePage(currentPage);
                    repaint();
                } else {                   
                    isSearch = false;
                    isFinished = true;                    
                }

            } 
            if (!isFinished) {
                currentIndex--;
                ResultObj result = (ResultObj) rList.get(currentIndex);
                highlight = result.getRect();
                result.getTeaser();

                decoder.scrollRectToVisible(highlight);
                setFoundTextArea(highlight);
                repaint();
                
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches one page (the parameter shadows the field). On hits, replaces rList and sets
     * indexSize and itemFoundCount to that page's hit count. Returns false without touching state
     * when the page is outside this.startPage to endPage or nothing matches.
     */
    private boolean doSearch(int startPage) {
    
    	int x1, y1, x2, y2;
        boolean isKeyFound = false;      
       
        // Pages outside the bounds are not decoded and report false, which ends the step loops.
        if (startPage >= this.startPage && startPage < this.endPage) {
            String[] terms;
            // Match-word keeps the whole text as one term; any other type splits on single spaces,
            // so "red car" gives red and car.
            if (searchType == SERACH_MATCH_WORD) {
                terms = new String[]{searchText};

            } else {
            	
                 terms = searchText.split(" ");
                for (int i = 0; i < terms.length; i++) {
                    terms[i] = terms[i].trim();
                }
              
            }

            try {
                PdfPageData pageSize = decoder.getPdfPageData();
                decoder.decodePage(startPage);

                PdfGroupingAlgorithms currentGrouping =
                        decoder.getGroupingObject();
                currentGrouping.generateTeasers();

                x1 = pageSize.getMediaBoxX(startPage);
                x2 = pageSize.getMediaBoxWidth(startPage);
                y1 = pageSize.getMediaBoxY(startPage);
                y2 = pageSize.getMediaBoxHeight(startPage);

                SearchListener listener = new DefaultSearchListener();

                SortedMap highlightsWithTeasers = currentGrouping.findMultipleTermsInRectangleWithMatchingTeasers(x1, y1, x2, y2, pageSize.getRotation(startPage), startPage, terms, 0, listener);

                //if found
                if (!highlightsWithTeasers.isEmpty()) {
                    isKeyFound = true;
                    itemFoundCount = highlightsWithTeasers.size();
                    indexSize = highlightsWithTeasers.size();
                    
                    Iterator iter = highlightsWithTeasers.entrySet().iterator();

                    Rectangle highlight = null;
                    // rList is replaced only on a page with hits; a miss leaves the previous
                    // page's hits.
                    rList.clear();

                    while (iter.hasNext()) {

                        Map.Entry e = (Map.Entry) iter.next();

                        highlight = (Rectangle) e.getKey();
                        // Pads each hit in place: (10, 20, 50, 8) becomes (10, 17, 53, 11),
                        // leaving the edge at y + height where it was.
                        highlight.y = highlight.y - 3;
                        highlight.width = highlight.width + 3;
                        highlight.height = highlight.height + 3;


                        String teaser = (String) e.getValue();
                        ResultObj result = new ResultObj();
                        result.setRect(highlight);
                        result.setTeaser(teaser);
                        rList.add(result);

                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }

        }
        return isKeyFound;
    }

    private void clear() {
        itemFoundCount = 0;

        decoder.getTextLines().clearHighlights();

    }

    public void repaint() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Hits on the page last found, not on the whole document.
     */
    public int getSearchCount() {
        return itemFoundCount;
    }

    public boolean isSearching() {
        return isSearch;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    /**
     * Any range change restores whole-document bounds, undoing the one-page narrowing the step
     * methods apply for SERACH_CURRENT_PAGE.
     */
    public void setSearchRange(int range) {
        searchRange = range;
        startPage = 1;
        endPage = decoder.getPageCount() + 1;
       
    }
}
