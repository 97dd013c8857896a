/*
 * Builds one shared right-click menu for the page panels and shows it either at the pointer or at
 * a panel's centre. The constructor creates the popup, fills it through addItemInPopup and
 * registers the component as its own mouse and motion listener. Every mouse callback funnels into
 * reassessmentMouseEvent(MouseEvent, boolean). That method records the event source in the static
 * pgCurrentPanel and opens the menu only for button 3. The int overload picks a TorvatroPageWindow
 * panel by a code constant instead of from an event, and shows the menu centred on it.
 */
package com.torvatro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

public class RightClickPopup extends JComponent implements MouseListener,MouseMotionListener{
	
	private static final long serialVersionUID = 6047108119692068356L;
	private JPopupMenu popupmenu;     
	private Color menubg = Color.WHITE; 
	 private Color menufg = Color.black; 
	 Font itemFont = new Font("Verdana", Font.PLAIN, 12);
	 TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance(); 
	 /**
	  * Static and public, so it holds the panel most recently set by either reassessmentMouseEvent
	  * overload, shared across all instances.
	  */
	 public static TorvatroPagePanel pgCurrentPanel ;
	 /**
	  * Kept as a field, unlike the other items, and placed first under the Notes submenu by
	  * addItemInPopup.
	  */
	 JMenuItem addNotes = new JMenuItem("Add Note");
	 
	 private static RightClickPopup rightClickPopup;
	 /**
	  * Codes passed to reassessmentMouseEvent(int); the values 11, 22 and 33 only need to differ
	  * from each other.
	  */
	 public static int RIGHTPANEL = 11;
	 public static int LEFTPANEL = 22;
	 public static int LANDSCAPEPANEL = 33;
	
	 public RightClickPopup() {
		 addMouseListener(this);
		 addMouseMotionListener(this);
			popupmenu = new JPopupMenu();
			 addItemInPopup();
		    }
	 
	 /**
	  * Creates the instance on the first call and returns that same object on every later call.
	  */
	 public static RightClickPopup getInstance(){
		 if(rightClickPopup == null){
			 rightClickPopup = new RightClickPopup();
		 }
		 return rightClickPopup;
	 }
	 
	 /**
	  * Runs once from the constructor; calling it again would append a second copy of every entry
	  * to the same popup. Entries appear in the order they are added: Highlights, Copy Text
	  * Contents, Notes, WEB or Email Links, Mail this Page.
	  */
	 public void addItemInPopup(){
		 
		 // Every menu icon is scaled to 16 by 16 pixels.
		 ImageIcon scaledimage =new ImageIcon(new ImageIcon(reader.loader.getResource("images/menu_highlight.jpg")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
		 // To add Highlights
		 JMenu highlightMenu = new JMenu("Highlights");
		 highlightMenu.setIcon(scaledimage);
		 highlightMenu.setFont(itemFont);
		 highlightMenu.setForeground(menufg);
		 highlightMenu.setBackground(menubg);		
		 
		 // Submenu items only get the font; the parent menu carries the icon and colours.
		 JMenuItem addHighlight = new JMenuItem("Add Highlight");
		 addHighlight.setFont(itemFont);
		 JMenuItem deleteHighlight = new JMenuItem("Delete Highlight");
		 deleteHighlight.setFont(itemFont);

		 highlightMenu.add(addHighlight);
		 highlightMenu.addSeparator();
		 highlightMenu.add(deleteHighlight);
		 popupmenu.add(highlightMenu);
		 // Every entry in this menu only calls showBuyTorvatroInfo. Some close the popup first.
		 deleteHighlight.addActionListener(
		 				new ActionListener() {
		 					public void actionPerformed(ActionEvent ae) {
		 			            // Only the two highlight items, the copy item and Add Note hide
		 			            // the popup before the reader call.
		 			            popupmenu.setVisible(false);
		 			            reader.showBuyTorvatroInfo();
		 			        }
		 			    });
		 addHighlight.addActionListener(
				 new ActionListener() {
		 					public void actionPerformed(ActionEvent ae) {
		 			           popupmenu.setVisible(false);
		 			          reader.showBuyTorvatroInfo();
		 			        }
		 			    });

				 
			    //To add Copy Contents
			    scaledimage =new ImageIcon(new ImageIcon(reader.loader.getResource("images/menu_copy.jpg")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
				// Unlike the submenus, this item receives its icon through the constructor rather
				// than setIcon.
				JMenuItem copyContentsMenu = new JMenuItem("Copy Text Contents",scaledimage);
				copyContentsMenu.setFont(itemFont);
				copyContentsMenu.setForeground(menufg);
				copyContentsMenu.setBackground(menubg);
				popupmenu.add(copyContentsMenu);
				copyContentsMenu.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
							popupmenu.setVisible(false);
							reader.showBuyTorvatroInfo();
							}
						}
						);
				
			    //To add Notes
			    scaledimage =new ImageIcon(new ImageIcon(reader.loader.getResource("images/menu_notes.jpg")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
			    JMenu insertNotesMenu = new JMenu("Notes");
			    insertNotesMenu.setIcon(scaledimage);
			    insertNotesMenu.setFont(itemFont);
			    // Uses Color.black directly, which matches menufg.
			    insertNotesMenu.setForeground(Color.black);
			    insertNotesMenu.setBackground(menubg);			
				addNotes.setFont(itemFont);
				JMenuItem viewNotes = new JMenuItem("View Note");
				viewNotes.setFont(itemFont);
				JMenuItem deleteNotes = new JMenuItem("Delete Note");
				deleteNotes.setFont(itemFont);
				insertNotesMenu.add(addNotes);
				insertNotesMenu.addSeparator();
				insertNotesMenu.add(viewNotes);
				insertNotesMenu.addSeparator();
				insertNotesMenu.add(deleteNotes);
				popupmenu.add(insertNotesMenu);
				addNotes.addActionListener(
						 new ActionListener() {
				 					public void actionPerformed(ActionEvent ae) {
				 			           popupmenu.setVisible(false);
				 			           reader.showBuyTorvatroInfo();
				 			        }
				 			    });
				 
				viewNotes.addActionListener(
								 new ActionListener() {
				 					public void actionPerformed(ActionEvent ae) {
				 					reader.showBuyTorvatroInfo();
				 			        }
				 			    });
				 
				 deleteNotes.addActionListener(
						 new ActionListener() {
				 					public void actionPerformed(ActionEvent ae) {
				 					reader.showBuyTorvatroInfo();
				 			        }
				 			    });
				 
				 //To add links
			    scaledimage =new ImageIcon(new ImageIcon(reader.loader.getResource("images/Web_Link.jpg")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
			    JMenu insertLinkMenu = new JMenu("WEB or Email Links");
			    insertLinkMenu.setIcon(scaledimage);
			    insertLinkMenu.setFont(itemFont);
			    insertLinkMenu.setForeground(menufg);
			    insertLinkMenu.setBackground(menubg);			
				JMenuItem addLink = new JMenuItem("Add Links");
				addLink.setFont(itemFont);
				JMenuItem deleteLink = new JMenuItem("Delete Links");
				deleteLink.setFont(itemFont);
				insertLinkMenu.add(addLink);
				insertLinkMenu.addSeparator();
				insertLinkMenu.add(deleteLink);				
				popupmenu.add(insertLinkMenu);
				addLink.addActionListener(
						 new ActionListener() {
				 					public void actionPerformed(ActionEvent e) {
				 			           reader.showBuyTorvatroInfo();
				 			        }
				 			    });
				
				deleteLink.addActionListener(
						 new ActionListener() {
				 					public void actionPerformed(ActionEvent e) {
				 			          reader.showBuyTorvatroInfo();
				 			        }
				 			    });
			    
			    //Mail This Page 
				scaledimage =new ImageIcon(new ImageIcon(reader.loader.getResource("images/menu_sendemail.jpg")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
				JMenuItem mailPageMenu = new JMenuItem("Mail this Page",scaledimage);
				mailPageMenu.setFont(itemFont);
				mailPageMenu.setForeground(menufg);
				mailPageMenu.setBackground(menubg);
				popupmenu.add(mailPageMenu);
				mailPageMenu.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
							reader.showBuyTorvatroInfo();
							}
						}
						);

				// The rounded one-pixel dark grey border and white background apply to the popup
				// as a whole, once all entries are in place.
				popupmenu.setBorder(new LineBorder(Color.darkGray,1,true));
				popupmenu.setBackground(menubg);

	 }
	 
	@Override
	public void mouseDragged(MouseEvent md) {
		try{
			// Each callback passes false and only prints failures, so an exception from a wrong
			// event source stops here instead of reaching the Swing event thread.
			reassessmentMouseEvent(md,false);
		}catch(Exception MD){
			MD.printStackTrace();
		}
	}
	@Override
	public void mouseMoved(MouseEvent mm) {
		try{
			// Motion, drag, enter and exit events also run the handler, so pgCurrentPanel follows
			// the last page panel the pointer touched, not only the one right-clicked.
			reassessmentMouseEvent(mm,false);
		}catch(Exception MM){
			MM.printStackTrace();
		}
	}
	@Override
	public void mouseClicked(MouseEvent mc) {
		try{
			reassessmentMouseEvent(mc,false);
		}catch(Exception MC){
			MC.printStackTrace();
		}		
	}
	@Override
	public void mouseEntered(MouseEvent men) {
		try{
			reassessmentMouseEvent(men,false);
		}catch(Exception MEN){
			MEN.printStackTrace();
		}		
	}
	@Override
	public void mouseExited(MouseEvent mex) {
		try{
			reassessmentMouseEvent(mex,false);
		}catch(Exception ME){
			ME.printStackTrace();
		}		
	}
	@Override
	public void mousePressed(MouseEvent mp) {
		try{
			reassessmentMouseEvent(mp,false);
		}catch(Exception MP){
			MP.printStackTrace();
		}		
	}
	@Override
	public void mouseReleased(MouseEvent mr) {
		try{
			reassessmentMouseEvent(mr,false);
		}catch(Exception MR){
			MR.printStackTrace();
		}		
	}
	
	
	/**
	 * This method is called to reassess the mouse event.
	 * @param me mouse event
	 * @param repaint boolean value representing, repaint flag.
	 * @throws Exception
	 */
	
	  public void reassessmentMouseEvent(MouseEvent me, boolean repaint) throws Exception {
	      try {
	           // The source must be a TorvatroPagePanel. Anything else throws ClassCastException,
	           // which is printed here, rethrown, and printed again by the calling listener.
	           pgCurrentPanel =(TorvatroPagePanel)me.getSource();
	           // Motion, enter and exit events report no button, so only the press, release and
	           // click of a right-click pass. One right-click delivers all three, and each calls
	           // show again at the same point.
	           if (me.getButton() == MouseEvent.BUTTON3) {
	        	   // The coordinates are relative to the event's component, so the menu opens at
	        	   // the pointer.
	        	   popupmenu.show(me.getComponent(), me.getX(), me.getY());
	            }
	      } catch (Exception pe) {
	           pe.printStackTrace();
	           throw pe;
	      }
	 }
	  
	  /**
	   * Right and left codes count only when that panel's getPageNo() is not 0. The landscape code
	   * always takes rightPanel without that check. Any other code leaves isValidPanel false and
	   * shows nothing.
	   */
	  public void reassessmentMouseEvent(int panel) {
	      try {
	    	  boolean isValidPanel = false;
	           if(panel == RIGHTPANEL && TorvatroPageWindow.rightPanel.getPageNo()!=0){
	        	   pgCurrentPanel = TorvatroPageWindow.rightPanel;
	        	   isValidPanel = true;
	           }
	           if(panel == LEFTPANEL && TorvatroPageWindow.leftPanel.getPageNo()!=0){
	        	   pgCurrentPanel = TorvatroPageWindow.leftPanel;
	        	   isValidPanel = true;
	           }
	           if(panel == LANDSCAPEPANEL){
	        	   pgCurrentPanel = TorvatroPageWindow.rightPanel;
	        	   isValidPanel = true;
	           }
	           if(isValidPanel){
		           // Centres the menu on the chosen panel: a 600 by 800 panel opens it at (300,
		           // 400).
		           int mid_x=pgCurrentPanel.getWidth()/2;
		           int mid_y=pgCurrentPanel.getHeight()/2;
		        	popupmenu.show(pgCurrentPanel, mid_x, mid_y);
	           }
	      } catch (Exception pe) {
	           // Failures here are printed and not rethrown, unlike in the MouseEvent overload.
	           pe.printStackTrace();
	      }
	 }
 }
