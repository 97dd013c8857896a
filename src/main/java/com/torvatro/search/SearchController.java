package com.torvatro.search;

import java.awt.Rectangle;

/** This interface contains search constants and methods*/
public interface SearchController {
	
	/** to search for entire word */
	public static final int SERACH_MATCH_WORD = 0;
	/** to search for any word */
	public static final int SERACH_ANY_WORD = 1;
	/** to search for entire document */
	public static final int SERACH_ALL_PAGES = 0;
	/** to search for only current Page*/
	public static final int SERACH_CURRENT_PAGE = 1;

	/**
	 * Finds the next location of search string
	 * @param text - the key word to search
	 * @param startPage -  page number from where the key has to be searched.
	 */
	public void findNext(String text, int startPage);
                                               

	/**
	 * Finds the previous location of search string
	 * @param text - the key word to search
	 * @param startPage -  page number from where the key has to be searched.
	 */
	public void findPrev(String text, int startPage);

    /**
     * Requests a redraw of the current result; the PDFSearch version is empty. The constant pairs
     * share values: SERACH_MATCH_WORD equals SERACH_ALL_PAGES and SERACH_ANY_WORD equals
     * SERACH_CURRENT_PAGE, so a type passed as a range is not rejected.
     */
    public void repaint();           
    
	/**
	 * Returns current page number
	 */
    public int getCurrentPage();
    
    /**
     * Returns the number of hits on the last page where the term was found
     */
    public int getSearchCount();
    
    /**
     * returns whether search had finished or not
     */
    
    public boolean isFinished();
    
    /**
     * returns whether a search is in progress
     */
    
    public boolean isSearching();
    /**
     * returns the rectangle of the current match
     */
    public Rectangle getHighlightedArea();
}
