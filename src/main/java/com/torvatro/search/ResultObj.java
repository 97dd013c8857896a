/*
 * Plain holder for one search hit: PDFSearch fills rect and teaser, while the page number, color,
 * id and note id are simply stored and returned.
 */
package com.torvatro.search;

import java.awt.Color;
import java.awt.Rectangle;

public class ResultObj { 
    
	// fields
	private Rectangle rect;
	private String teaser;
	private int pageno;
	private Color color;
	private int id;
	private int noteId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public int getPageno() {
		return pageno;
	}
	
	public void setPageno(int pageno) {
		this.pageno = pageno;
	}
	
	public Rectangle getRect() {
		return rect;
	}
	/**
	 * Stores the reference passed in, so later changes to that Rectangle show through getRect.
	 */
	public void setRect(Rectangle rect) {
		this.rect = rect;
	}
	public String getTeaser() {
		return teaser;
	}
	public void setTeaser(String teaser) {
		this.teaser = teaser;
	}
	public int getNoteId() {
		return noteId;
	}
	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}
	
	
}
