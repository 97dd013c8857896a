/*
 * Turns a selected page rectangle into an image or into plain text through the reader's PDF
 * decoder, and moves strings to and from the system clipboard. One shared instance is reached
 * through getInstance. Both extraction methods first reorder the corners so that x1 is the left
 * edge and y1 is the top, the larger y, before calling the decoder. extractContent also copies its
 * text to the clipboard.
 */
package com.torvatro.highlight;

import com.torvatro.TorvatroReader;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.jpedal.grouping.PdfGroupingAlgorithms;
import org.jpedal.utils.Strip;

/**
 * <code>Extractor</code> extracts a selected page area as an image or as
 * text, and reads and writes the system clipboard.
 */
public class Extractor implements ClipboardOwner {

  private static Extractor extractor;

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized Extractor getInstance() {
    if (extractor == null) {
      extractor = new Extractor();
    }
    return extractor;
  }
  
  public BufferedImage extractSelectedScreenAsImage(int x1, int y1, int x2, int y2) {

    // For example, corners (50, 10) and (20, 80) become x1 = 20, x2 = 50, y1 = 80, y2 = 10, so y1
    // always holds the larger y.
    int t_x1 = x1, t_x2 = x2;
    int t_y1 = y1, t_y2 = y2;

    if (t_y1 < t_y2) {
      t_y2 = y1;
      t_y1 = y2;
    }
    if (t_x1 > t_x2) {
      t_x2 = x1;
      t_x1 = x2;
    }

    // Get the custom selection as an image!
    return TorvatroReader.getTorvatroReaderInstance().getPdfDecoder()
        .getSelectedRectangleOnscreen(t_x1, t_y1, t_x2, t_y2, 100.0F);
  }
  
  public String extractContent(int x1, int y1, int x2, int y2, int pageNo) {
    
    String xmlText = null, text = null;
    
    try {
      // The page is decoded before the grouping object is read, so the grouping holds this page's
      // text.
      TorvatroReader.getTorvatroReaderInstance().getPdfDecoder().decodePage(pageNo);
      PdfGroupingAlgorithms currentGrouping = TorvatroReader.getTorvatroReaderInstance().getPdfDecoder().getGroupingObject();

      // when user selects reverse direction sort into order for extractor
      int t_x1 = x1, t_x2 = x2;
      // Uses the same corner ordering as extractSelectedScreenAsImage.
      int t_y1 = y1, t_y2 = y2;

      if (t_y1 < t_y2) {
        t_y2 = y1;
        t_y1 = y2;
      }
      if (t_x1 > t_x2) {
        t_x2 = x1;
        t_x1 = x2;
      }
      
      // the selection rectangle is widened slightly before extracting
      xmlText = currentGrouping.extractTextInRectangle(t_x1-3, t_y1+3, t_x2+6, t_y2-6, pageNo, false, true);

      if (xmlText != null) {
        // strip it down to text
        text = Strip.stripXML(xmlText, true).toString();
      }
      
      // Copies the result even when nothing was extracted, so text may be null here.
      setClipboardContents(text);
      
    } catch (Exception e) {
      // Any failure is printed, and the method returns whatever text was set, which is null if
      // stripping did not finish.
      e.printStackTrace();
    }
    return text;
  }
  
  public void setClipboardContents(String aString) {
      StringSelection stringSelection = new StringSelection(aString);
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      // Registering this object as owner means lostOwnership is called when another program
      // replaces the clipboard contents.
      clipboard.setContents(stringSelection, this);
  }

  public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
    // do nothing
  }
  
  public String getClipboardContents() {
    // Returns the empty string when the clipboard holds no text or reading it fails.
    String result = "";
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    Transferable contents = clipboard.getContents(null);
    boolean hasTransferableText = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
    if (hasTransferableText) {
      try {
        result = (String) contents.getTransferData(DataFlavor.stringFlavor);
      } catch (UnsupportedFlavorException ex) {
        ex.printStackTrace();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    return result;
  }
}
