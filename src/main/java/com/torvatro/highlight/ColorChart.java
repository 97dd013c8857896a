/*
 * Shows a modal dialog with a palette of 28 swatches in two rows, plus a preview of the current
 * colors. A click on a swatch turns its color into a translucent highlight color, hands it to the
 * reader and closes the dialog. show() builds a fresh chart and attaches a ColorSelector.
 * paintComponent lays out the preview and the grid from SIDE and PAD, and the listener maps click
 * points back to palette indexes with the same geometry. The chosen colors live in static fields,
 * so getSelectedColor returns the latest pick made by any chart.
 */
package com.torvatro.highlight;

import com.torvatro.TorvatroReader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * <code>ColorChart</code> is a small color palette shown in its own modal
 * dialog.<br> Picking a color sets the highlight color and does not require
 * a <code>Component</code> parent to display itself.
 */
public class ColorChart extends JPanel  {
  private static final long serialVersionUID = -385687639688252686L;
  
  int[] colorInts;
  BufferedImage image;
  /**
   * Static, so every chart and the static getter share one selection; each constructor call resets
   * it to black and white.
   */
  private static Color foregroundColor;
  private static Color backgroundColor;
  /**
   * Left edge of the swatch grid. It is set while painting and read by the click handler to turn x
   * into a column, and it stays 0 until the first paint.
   */
  double x0;
  /**
   * Swatch edge and gap in pixels, so one cell pitch is SIDE + PAD = 16.
   */
  final int SIDE = 13;
  final int PAD = 3;
  
  /**
   * Static so hide() can close whichever dialog show() opened last; before any show() call it is
   * null.
   */
  static JDialog dialog;
  
   public ColorChart() {
    // Holds 28 RGB values, row-major in two rows of 14. Both the paint code and the click code
    // take the column count as length / 2, so the array length must stay even.
    colorInts = new int[] { 
        0x000000,  0x808080,  0x800000,  0x808000,
        0x008000,  0x008080,  0x000080,  0x800080,
        0x808040,  0x004040,  0x0080ff,  0x004080,
        0x8000ff,  0x804000,  0xffffff,  0xc0c0c0,
        
        0xff0000,  0xffff00,  0x00ff00,  0x00ffff,
        0x0000ff,  0xff00ff,  0xffff80,  0x00ff80,
        0x80ffff,  0x8080ff,  0xff0080,  0xff8040,
    };
    createImage();
    foregroundColor = Color.black;
    backgroundColor = Color.white;
  }
  
  @Override
  public void show() {
    ColorChart colorChart = new ColorChart();
    colorChart.addMouseListener(new ColorSelector(colorChart));
    dialog = new JDialog();
    dialog.setAlwaysOnTop(true);
    dialog.setCursor(new Cursor(Cursor.HAND_CURSOR));
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.getContentPane().add(colorChart);
    dialog.setResizable(false);
    dialog.setLocation(200, 200);
    dialog.pack();
    dialog.setModal(true);
    dialog.setVisible(true);
  }
  
  @Override
  public void hide() {
    dialog.dispose();
  }
  
  @Override
  protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // 28 colors give 14 columns.
      int COLS = colorInts.length / 2;
      g2.setPaint(UIManager.getColor("Panel.background").darker());
      g2.draw(new Line2D.Double(0, 2, image.getWidth()+1, 2));
      g2.draw(new Line2D.Double(0, 3, 0, 3+image.getHeight()));
      g2.drawImage(image, 1, 3, this);
      
      double x = 1 + image.getWidth()+1, y = 3 + image.getHeight() + 1;
      g2.setPaint(Color.white);
      g2.draw(new Line2D.Double(x, 2, x, y));
      g2.draw(new Line2D.Double(0, y, x, y));

      x = 12;
      y = 15;
      g2.setPaint(backgroundColor);
      Rectangle2D.Double bg = new Rectangle2D.Double(x, y, 12, 12);
      g2.fill(bg);
      g2.setPaint(UIManager.getColor("Panel.background"));
      g2.draw(bg);

      x = 5;
      y = 8;
      g2.setPaint(foregroundColor);
      Rectangle2D.Double fg = new Rectangle2D.Double(x, y, 12, 12);
      g2.fill(fg);
      g2.setPaint(UIManager.getColor("Panel.background"));
      g2.draw(fg);
      
      g2.setPaint(UIManager.getColor("Panel.background").darker());
      g2.draw(new Line2D.Double(bg.x+bg.width+1, bg.y, bg.x+bg.width+1, bg.y+bg.height));
      g2.draw(new Line2D.Double(bg.x, bg.y+bg.height+1, bg.x+bg.width+1, bg.y+bg.height+1));
      g2.draw(new Line2D.Double(fg.x+fg.width+1, fg.y, fg.x+fg.width+1, fg.y+fg.height));
      g2.draw(new Line2D.Double(fg.x, fg.y+fg.height+1, fg.x+fg.width+1, fg.y+fg.height+1));

      // x0 = 1 + 27 + 1 = 29, just right of the preview image and its one-pixel frame, so swatch j
      // in either row starts at 29 + 3 + 16j; for example, j = 2 starts at 64.
      x0 = x = 1 + image.getWidth()+1;
      for (int i=0;i<2;i++) {
        // Row 0 starts at y 3 and row 1 at y 19.
        y = 3 + i * (SIDE + PAD);
        for (int j=0;j<COLS;j++) {
          int ndx = i*COLS + j;
          g2.setPaint(new Color(colorInts[ndx]));;
          x = x0 + PAD + j * (SIDE + PAD);
          g2.fill(new Rectangle2D.Double(x, y, SIDE, SIDE));
          g2.setPaint(Color.black);
          g2.draw(new Line2D.Double(x, y, x+SIDE-1, y));
          g2.draw(new Line2D.Double(x, y, x, y+SIDE-1));
        }
      }
      
      // This pass draws darker lines and the next pass draws white lines one pixel to their left,
      // which gives each cell a beveled frame.
      g2.setPaint(UIManager.getColor("Panel.background").darker());
      y = (SIDE + PAD) * 2;
      for (int j=0;j<COLS;j++) {
        x = x0 + j * (SIDE + PAD) + 1; 
        g2.setPaint(UIManager.getColor("Panel.background").darker());
        g2.draw(new Line2D.Double(x + 1, 2, x + 1, y));
      }
      x = x0 + COLS * (SIDE + PAD) + 1;
      g2.draw(new Line2D.Double(x0 + 3, 2, x - 1, 2));
      y = SIDE + PAD + 1;
      g2.draw(new Line2D.Double(x0 + 3, y + 1, x - 1, y + 1));
      
      g2.setPaint(Color.white);
      y = (SIDE + PAD) * 2;
      for (int j=0;j<COLS;j++) {
        x = x0 + j * (SIDE + PAD) + 1; 
        g2.draw(new Line2D.Double(x, 2, x, y));
      }
      x = x0 + COLS * (SIDE + PAD) + 1;
      y = SIDE + PAD + 1;
      g2.draw(new Line2D.Double(x0 + 3, y, x - 1, y));
      y = (SIDE + PAD) * 2;
      g2.draw(new Line2D.Double(x0 + 3, y + 1, x, y + 1));
      g2.draw(new Line2D.Double(x, 3, x, y));
  }
  
  /**
   * A fixed size is returned so that the dialog can be laid out by
   * JDialog.pack().
   */
  @Override
  public Dimension getPreferredSize() {
    // The grid ends at x 29 + 14 * 16 + 1 = 254 and the lower frame at y 33, so 260 by 36 holds
    // both with a small margin.
    return new Dimension(260, 36);
  }
  
  public static Color getSelectedColor() {
    return foregroundColor;
  }
  
  /**
   * Stores the indexed color, opaque, as backgroundColor and an alpha 51 copy (about 20 percent
   * opaque) as foregroundColor, then pushes that copy to the reader as the highlight color; i must
   * lie in 0..27.
   */
  public void setBackgroundColor(int i) {
    backgroundColor = new Color(colorInts[i]);
    foregroundColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(), 
        backgroundColor.getBlue(), 51);
    TorvatroReader.getTorvatroReaderInstance().setHighlightColor(foregroundColor);
  }
  
  /**
   * Runs the same steps as setBackgroundColor, so both setters give the same result for the same
   * index.
   */
  public void setForegroundColor(int i) {
    backgroundColor = new Color(colorInts[i]);
    foregroundColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(), 
        backgroundColor.getBlue(), 51);
    TorvatroReader.getTorvatroReaderInstance().setHighlightColor(foregroundColor);
  }
  
  private void createImage() {
    int w = 27;
    int h = 29;
    image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    
    // Pixels alternate by flat index, and because the width 27 is odd, each row starts on the
    // opposite color to the row above; this gives a checkerboard behind the translucent preview
    // squares.
    int white = Color.white.getRGB();
    int bg = UIManager.getColor("Panel.background").getRGB();
    int data[] = new int[w*h];
    for (int i=0;i<data.length;i++) {
      data[i] = (i % 2 == 0) ? white : bg;
    }
    image.setRGB(0, 0, w, h, data, 0, w);
    
    Graphics2D g2 = image.createGraphics();
    g2.setPaint(Color.black);
    g2.draw(new Line2D.Double(0, 0, w, 0));
    g2.draw(new Line2D.Double(0, 0, 0, h));
    g2.dispose();
  }

  /**
   * Translates a click on the chart into a palette index, using the same geometry that
   * paintComponent uses.
   */
  class ColorSelector extends MouseAdapter {
    
    ColorChart chart;
    
    public ColorSelector(ColorChart colorChart) {
      chart = colorChart;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
      Point p = e.getPoint();
      Dimension d = chart.getPreferredSize();
      // Clicks beyond the preferred size land in unused dialog area and are ignored.
      if (p.x > d.width || p.y > d.height) {
        return;
      }
      // For example, a click at (70, 20) gives x = 41, col = 2, row = 1 and index 14 + 2 = 16.
      int x = (int)(p.x - chart.x0);
      // Integer division truncates toward zero, so clicks up to 15 pixels left of x0 still give
      // col 0; the x < 0 test below rejects them.
      int col = x / (SIDE + PAD);
      int row = p.y / (SIDE + PAD);
      int cols = chart.colorInts.length / 2;
      // only two rows of swatches exist
      if (row < 0 || row > 1 || col < 0 || col > cols - 1 ||
          x < 0 || row * col > chart.colorInts.length - 1) {
        return;
      }
      int index = row * cols + col;
      // Derives the colors the same way the setters do; colorInts here is the outer chart's array,
      // which holds the same values as chart's.
      backgroundColor = new Color(colorInts[index]);
      foregroundColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(), 
          backgroundColor.getBlue(), 51);
      TorvatroReader.getTorvatroReaderInstance().setHighlightColor(foregroundColor);
      // Disposing the dialog ends the blocking setVisible call in show().
      chart.hide();
    }
  }
}
