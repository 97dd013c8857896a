package com.torvatro.search;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Holds one search hit; PDFSearch sets only rect and teaser, so the other fields stay 0 or null.
 */
public class ResultObj { 
    
	// fields
	private Rectangle rect;
	private String teaser;
	private int pageno;
	/**
	 * Named like its type; inside setColor the bare name Color means this field.
	 */
	private Color Color;
	private int id;
	private int noteId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Color getColor() {
		return Color;
	}
	public void setColor(Color color) {
		Color = color;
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
