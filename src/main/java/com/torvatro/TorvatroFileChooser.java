/*
 * Builds the reader's start window inside the shared frame, where the user picks a PDF from disk
 * (a file dialog or a drop on the left button) or from a library of folders on the right. Each
 * route ends by storing a file path on the TorvatroReader singleton and turning the go label
 * green; pressing go hands the reader and frame to LoadProcessor. The right side moves between
 * three states (library button, folder list, file list with a back label) by toggling the
 * visibility of components that share the same bounds. Call displayFileChooser once after
 * construction; the drop handler uses fields it creates.
 */
package com.torvatro;

import com.torvatro.util.LoadProcessor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Start window for choosing a PDF to open, either from disk or from the library.
 * 
 */
public class TorvatroFileChooser {

	private static final long serialVersionUID = -1296671003914941729L;
	
	/**
	 * Shared reader singleton; the handlers read its progress screen and write the chosen file
	 * path and location into it.
	 */
	TorvatroReader torvatroReader = TorvatroReader.getTorvatroReaderInstance();
	
	/**
	 * Taken from the reader once, at construction; displayFileChooser builds the whole window into
	 * this frame and clearMemory disposes it.
	 */
	JFrame fileFrame = torvatroReader.getCurrentFrame();

	public PRXMLParser m_PRXMLParser;
	
	JButton leftTorvatroBtn;
	JButton rightTorvatroBtn;
	
	private Font labelFont;
	
	/**
	 * The file last chosen in the disk dialog or dropped on the left button; the drop handler sets
	 * it even when it then rejects the file.
	 */
	File file; /**< selected file.*/
	
	JLabel lLabel1, lLabel2, lLabel3, rLabel1, rLabel2, rLabel3;
	JLabel backLbl, goLbl;

	Cursor handCur; /**< hand cursor.*/
	
	JScrollPane scrollingList;
	JScrollPane filesScrollingList;	
	JList listbox;
	/**
	 * Backs the folder list; updateLibraryList clears and refills it.
	 */
	DefaultListModel model = new DefaultListModel();
	JList valueList;
	
	Border panelBdr = LineBorder.createGrayLineBorder();
	/**
	 * Folder name last picked in the folder list; it builds library file paths and is passed to
	 * setFileLocation when go is pressed. It stays null until a folder is picked.
	 */
	String location;
	
	/**
	 * The go label shows the green icon once a file path is set, and the black one otherwise.
	 */
	ImageIcon goGreenIcon = new ImageIcon(torvatroReader.loader.getResource("images/go_green.gif"));/**< Green go icon.*/
	ImageIcon goBlackIcon = new ImageIcon(torvatroReader.loader.getResource("images/go_black.gif"));/**< Black go icon.*/
	
	/**
	 * Offset of the mouse press inside the header, kept so a drag moves the frame by the distance
	 * the pointer moved from that point.
	 */
	int xdiff, ydiff;
	
	/**
	 * Static, so one label is shared by all instances and is replaced on each displayFileChooser
	 * call.
	 */
	static JLabel TORVATRO_ADV_LBL;
	
	/**
	 * Last confirmed state of the default-reader check box; the box goes back to it when a change
	 * is refused or fails.
	 */
	public boolean checkBoxValue;
		
	/**
	 * Constructor for the TorvatroFileChooser class.
	 * constructs new TorvatroFileChooser class.
	 */
	TorvatroFileChooser(){
		
		// Only the left button and its drop handler are made here; displayFileChooser creates
		// every other component.
		leftTorvatroBtn = new JButton(new ImageIcon(torvatroReader.loader.getResource("images/grey-torvatro.png")));
		leftTorvatroBtn.setTransferHandler(new FileTransferHandler());
		
	}
	
	/**
	 * Creates, lays out and wires every component, then shows the frame. It adds listeners on each
	 * call, so it is meant to run once per instance.
	 */
	public void displayFileChooser(){
		
		// A disk load has no library folder, so the location starts as the fixed name used for
		// unfiled files.
		torvatroReader.setFileLocation("UnFiled");
		
		JPanel headerPnl, mainPnl, torvatroAdPnl, footerPnl,rightmostPnl;
		headerPnl = new JPanel();
		mainPnl = new JPanel();
		torvatroAdPnl = new JPanel();
		footerPnl = new JPanel();
		rightmostPnl = new JPanel();
		
		Font topFont = new Font("System", Font.BOLD, 14);
		Font panelTxtFont = new Font("System", Font.PLAIN, 11);
		
		handCur = new Cursor(Cursor.HAND_CURSOR);
		
		labelFont = new Font("System", Font.BOLD, 11);
		JLabel leftLbl = new JLabel("       NEW FLIP-BOOK");
		JLabel rightLbl = new JLabel("               LIBRARY");
		
		goLbl = new JLabel(goBlackIcon);
		backLbl = new JLabel(new ImageIcon(this.torvatroReader.loader.getResource("images/back_green.gif")));
		backLbl.setIcon(new ImageIcon(this.torvatroReader.loader.getResource("images/back_green.gif")));
		backLbl.setCursor(handCur);
		backLbl.setToolTipText("Click here to go back to Library Folders");
		
		rightTorvatroBtn = new JButton(new ImageIcon(torvatroReader.loader.getResource("images/blue-torvatro.png")));
		
		JLabel logoLbl =  new JLabel(new ImageIcon(torvatroReader.loader.getResource("images/torvatro_header.gif")));
		JLabel textLbl = new JLabel("View PDFs as user-friendly flip-style publications");
		JLabel copyrightLbl = new JLabel("TORVATRO is a Registered Trademark of Example Corp. Copyright Example Corp 2005-2008. All Rights Reserved.");
		copyrightLbl.setBounds(0, 300, 480, 20);
		copyrightLbl.setForeground(Color.WHITE);
		JLabel minimiseBtn = new JLabel(new ImageIcon(torvatroReader.loader.getResource("images/minimize.gif")));
		JLabel closeBtn = new JLabel(new ImageIcon(torvatroReader.loader.getResource("images/close.gif")));
		
		//adding components to frame
		copyrightLbl.setFont(new Font("Tahoma", Font.PLAIN, 10));
		
		Box frameBox = Box.createVerticalBox();
		
		//setting header of the frame
		headerPnl.setLayout(null);
		// With a null layout, each child appears only where its setBounds call places it inside
		// this 480 by 50 header.
		headerPnl.setPreferredSize(new Dimension(480,50));
		headerPnl.setBorder(BorderFactory.createMatteBorder(1,1,0,1, Color.GRAY));
		headerPnl.setBackground(Color.WHITE);
		
			logoLbl.setBounds(0, 0, 140, 50);
			headerPnl.add(logoLbl);
			// Worked example: the press lands at (100, 20) in the header and the frame is at (300,
			// 200). The drag then reports (110, 25), so the frame moves to (300+110-100,
			// 200+25-20) = (310, 205). Event points are relative to the header, which moves with
			// the frame.
			headerPnl.addMouseMotionListener(new MouseMotionListener(){
				public void mouseDragged(MouseEvent me){
					int x = fileFrame.getX() + me.getX() - xdiff;
					int y = fileFrame.getY() + me.getY() - ydiff;
					fileFrame.setLocation(x , y);
					}

				public void mouseMoved(MouseEvent e) {}
			});
			headerPnl.addMouseListener(new MouseAdapter(){
				
				// Records the press point that mouseDragged subtracts, so the first drag event
				// does not make the frame jump.
				public void mousePressed(MouseEvent me) {
					xdiff = me.getX();
					ydiff = me.getY();				
				}
			});
			
			//setting minimize button
			minimiseBtn.setBounds(438, 9, 16, 11);
			// Minimise sits at x 438 and close at x 454; both are 16 wide, so they end at 470,
			// inside the 480 header.
			closeBtn.setBounds(454, 9, 16, 11);
			
			closeBtn.setCursor(handCur);
			closeBtn.setToolTipText("Close");
			minimiseBtn.setCursor(handCur);
			minimiseBtn.setToolTipText("Minimise");
			
			minimiseBtn.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Only the left mouse button reacts; other buttons are ignored.
					if(e.getButton() == MouseEvent.BUTTON1){
						torvatroReader.minimizeWindow();
					}
				}
			});
		
			//close button
			closeBtn.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(e.getButton() == MouseEvent.BUTTON1){
						// Ends the whole JVM, not just this window.
						System.exit(0);
					}
				}
			});
			 
		
			//setting text of the frame
			textLbl.setBounds(194, 20, 280, 30);
			textLbl.setFont(new Font("System", Font.BOLD, 12));
			textLbl.setForeground(Color.GRAY);
			
			GradiantFill filler = new GradiantFill();
			// A 7 pixel strip along the bottom of the header, from y 43 to 50, one pixel in from
			// each side.
			filler.setBounds(1, 43, 478, 7);
			
			headerPnl.add(minimiseBtn);
			headerPnl.add(closeBtn);
			headerPnl.add(textLbl);
			// A component holds one border, so this line border replaces the matte border set when
			// the header was first configured.
			headerPnl.setBorder(panelBdr);
			headerPnl.add(filler);
		
			
		//setting left text at start of fileframe
		lLabel1 = new JLabel("Drag-&-Drop a PDF");
		setLabelStyle(lLabel1);
		lLabel2 = new JLabel("HERE or Click to");
		setLabelStyle(lLabel2);
		lLabel3 = new JLabel("load a file");
		setLabelStyle(lLabel3);
		
		Box lLabelBox = Box.createVerticalBox();
		// The two blank labels push the three text lines down, below the top of the button image.
		lLabelBox.add(new JLabel(" "));
		lLabelBox.add(new JLabel(" "));
		lLabelBox.add(lLabel1);
		lLabelBox.add(lLabel2);
		lLabelBox.add(lLabel3);
		
		//setting the list box describing the location
		listbox = new JList(model);
		listbox.setFont(new Font("Tahoma", Font.PLAIN, 12));
		// A null location fills the folder list with every library location, not with files.
		updateLibraryList(null);
		listbox.setBorder(panelBdr);
		scrollingList = new JScrollPane(listbox);
		
		//setting scroll panel for available files
		filesScrollingList = new JScrollPane();
		
		//setting right text at start of fileframe
		rLabel1 = new JLabel("Click to select a file");
		setLabelStyle(rLabel1);
		// JLabel renders the HTML, so part of the name is drawn in red.
		rLabel2 = new JLabel("<html>from <font color=RED>TORVATRO</font>reader</html>");
		setLabelStyle(rLabel2);
		rLabel3 = new JLabel("Library");
		setLabelStyle(rLabel3);
		
		Box rLabelBox = Box.createVerticalBox();
		rLabelBox.add(new JLabel(" "));
		rLabelBox.add(new JLabel(" "));
		rLabelBox.add(rLabel1);
		rLabelBox.add(rLabel2);
		rLabelBox.add(rLabel3);
		
		//mainpanel for buttons,text and list
		mainPnl.setLayout(null);
			
			// A vertical separator between the two choice areas and the rightmost panel.
			JSeparator sepMain = new JSeparator(SwingConstants.VERTICAL);
		
			
			//setting the location and size for new-flipbook and library text
			leftLbl.setBounds(0, 0, 170, 20);	
			rightLbl.setBounds(170, 0, 170, 20);
			
			//setting location of left and right torvatro button(s)
			leftTorvatroBtn.setBounds(12, 20, 142, 150);
			rightTorvatroBtn.setBounds(186, 20, 142, 150);
			
			//setting scroll panel for available locations
			scrollingList.setBounds(186, 30, 142, 120);
			// Both scroll panes share these bounds, inside the right button's area (186, 20, 142
			// by 150). Only one of the button, folder list and file list should be visible at a
			// time.
			filesScrollingList.setBounds(186, 30, 142, 120);
			
			//setting location and size for go and backbutton
			goLbl.setBounds(149, 145, 42, 38);
			
			backLbl.setBounds(263, 146, 65, 40);
			backLbl.setText("BACK");
			backLbl.setFont(new Font("Tahoma", Font.BOLD, 11));
			backLbl.setForeground(new Color(38,143,20));
			
			sepMain.setBounds(336, 16, 2, 160);
			// The rightmost panel starts at x 340 and is 140 wide, so it ends at the frame's 480
			// pixel edge.
			rightmostPnl.setBounds(340,0,140,190);
			
			//setting font and color for texts
			leftLbl.setFont(topFont);
			rightLbl.setFont(topFont);
			
			//key and mouse actions for listbox
			listbox.setToolTipText("Select the file from the list and press enter key or double click to open a file");  
			// Enter on a folder opens its file list, doing the same work as a double-click.
			listbox.addKeyListener(new KeyAdapter(){
				
				public void keyPressed(KeyEvent ke){
					
					//Ignoring the user input till load process is complete
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					if(ke.getKeyCode() == KeyEvent.VK_ENTER){
						
						// The folder name is read from the event's list. It is kept in the field
						// so the inner file-list listener can build paths from it.
						location = ((JList)ke.getSource()).getSelectedValue().toString();
						
						rightTorvatroBtn.setVisible(false);
						scrollingList.setVisible(false);
						filesScrollingList.setVisible(false);
						
					
						// A list of its own for the files, so the folder list keeps its folders.
						valueList = new JList(torvatroReader.getFilesForLocation(location));
						valueList.setFont(new Font("Tahoma", Font.PLAIN, 12));
						valueList.setBorder(panelBdr);
						filesScrollingList.setViewportView(valueList);
						filesScrollingList.setVisible(true);
						// A null horizontal scroll bar takes the bar out of the pane, so long
						// names are cut off instead of scrolled.
						filesScrollingList.setHorizontalScrollBar(null);
						
						backLbl.setVisible(true);
						valueList.addListSelectionListener(new ListSelectionListener(){

							public void valueChanged(ListSelectionEvent lse) {
								
								// List entries are names without an extension; ".pdf" is added
								// both to the shown text and to the path.
								String libName = ((JList)lse.getSource()).getSelectedValue().toString();
								String fileLoc = location;
								
								
								lLabel1.setText("Drag-&-Drop a PDF");
								lLabel2.setText("HERE or Click to");
								lLabel3.setText("load a file");
								rLabel1.setText("");
								rLabel2.setText(libName+".pdf");
								rLabel3.setText("");
								
								goLbl.setIcon(goGreenIcon);
								goLbl.setCursor(handCur);
								goLbl.setToolTipText("Click here to open the selected file");
								
								torvatroReader.setLibLoad(true);
								// Example: location "Books" and entry "Guide" give APP_DIR +
								// "/library/Books/Guide.pdf".
								torvatroReader.setFilePath(TorvatroReader.APP_DIR+"/library/"+fileLoc+"/"+libName+".pdf");
								
							}					
						});
					}
				}
				
			});
			
			listbox.addMouseListener(new MouseAdapter(){
			
				
				// A single click already opens the folder through the selection listener below;
				// this handler repeats that on a double-click.
				public void mouseClicked(MouseEvent me){
					
					//Ignoring the user input till load process is complete
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					if(me.getButton() == MouseEvent.BUTTON1){
						
						// Single clicks stop here.
						if(me.getClickCount() != 2)
							return;
						
						
						location = ((JList)me.getSource()).getSelectedValue().toString();
						rightTorvatroBtn.setVisible(false);
						scrollingList.setVisible(false);
						filesScrollingList.setVisible(false);
						
						valueList = new JList(torvatroReader.getFilesForLocation(location));
						valueList.setFont(new Font("Tahoma", Font.PLAIN, 12));
						valueList.setBorder(panelBdr);
						filesScrollingList.setViewportView(valueList);
						filesScrollingList.setVisible(true);
						filesScrollingList.setHorizontalScrollBar(null);
						
						backLbl.setVisible(true);
						valueList.addListSelectionListener(new ListSelectionListener(){

							public void valueChanged(ListSelectionEvent lse) {
								
								String libName = ((JList)lse.getSource()).getSelectedValue().toString();
								String fileLoc = location;
								
								lLabel1.setText("Drag-&-Drop a PDF");
								lLabel2.setText("HERE or Click to");
								lLabel3.setText("load a file");
								rLabel1.setText("");
								rLabel2.setText(libName+".pdf");
								rLabel3.setText("");
								
								goLbl.setIcon(goGreenIcon);
								goLbl.setCursor(handCur);
								goLbl.setToolTipText("Click here to open the selected file");
								
								
								torvatroReader.setLibLoad(true);
								torvatroReader.setFilePath(TorvatroReader.APP_DIR+"/library/"+fileLoc+"/"+libName+".pdf");
								
							}					
						});
					}
				}
			});
			
			// Any change of selection in the folder list opens that folder at once, so keyboard
			// arrows also switch folders.
			listbox.addListSelectionListener(new ListSelectionListener(){

				public void valueChanged(ListSelectionEvent lse) {
					
					//Ignoring the user input till load process is complete
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					// A cleared selection (a ctrl-click on the chosen folder) picks no folder.
					if(((JList)lse.getSource()).getSelectedValue() == null){
						return;
					}
					// Past the null check, the selected value is a folder name.
					location = ((JList)lse.getSource()).getSelectedValue().toString();
					rightTorvatroBtn.setVisible(false);
					scrollingList.setVisible(false);
					filesScrollingList.setVisible(false);
					
					valueList = new JList(torvatroReader.getFilesForLocation(location));
					valueList.setFont(new Font("Tahoma", Font.PLAIN, 12));
					valueList.setBorder(panelBdr);
					filesScrollingList.setViewportView(valueList);
					filesScrollingList.setVisible(true);
					filesScrollingList.setHorizontalScrollBar(null);
					
					lLabel1.setText("Drag-&-Drop a PDF");
					lLabel2.setText("HERE or Click to");
					lLabel3.setText("load a file");
					
					backLbl.setVisible(true);
					// Unlike the Enter and double-click versions, this listener leaves the text
					// labels alone and also ignores selections while a load is running.
					valueList.addListSelectionListener(new ListSelectionListener(){

						public void valueChanged(ListSelectionEvent lse) {
							
							//Ignoring the user input till load process is complete
							if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
								return;
							}
							
							// Example: selecting "Guide" in folder "Books" makes the go label
							// green and sets the path to APP_DIR + "/library/Books/Guide.pdf".
							String libName = ((JList)lse.getSource()).getSelectedValue().toString();
							String fileLoc = location;
							
							goLbl.setIcon(goGreenIcon);
							goLbl.setCursor(handCur);
							goLbl.setToolTipText("Click here to open the selected file");
							
							torvatroReader.setLibLoad(true);
							torvatroReader.setFilePath(TorvatroReader.APP_DIR+"/library/"+fileLoc+"/"+libName+".pdf");
							
						}					
					});
				}
				
			});
			
			// Seeds the last confirmed state; the box is built from a second call to the same
			// check.
			checkBoxValue = this.torvatroReader.checkPdfAssociation();
			
			JCheckBox chkBox = new JCheckBox("<html>Make <font color=RED>TORVATRO</font>reader</html>", this.torvatroReader.checkPdfAssociation());
			chkBox.setBackground(Color.WHITE);
			chkBox.setFocusPainted(false);
			chkBox.setForeground(Color.GRAY);
			chkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					
					AbstractButton abstractButton = (AbstractButton) ae.getSource();
					
					// A click during a load is undone by putting the box back to its confirmed
					// state.
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						abstractButton.setSelected(checkBoxValue);
						return;
					}
					
					// Swing has already toggled the model, so this is the state the user asked
					// for.
					boolean selected = abstractButton.getModel().isSelected();
					try{
						// Disabled while markFileAssociation runs, so a second click cannot start
						// an overlapping change.
						abstractButton.setEnabled(false);
						// The returned value is the state that took effect. A false result forces
						// the box unchecked; a true result leaves it as clicked.
						selected = torvatroReader.markFileAssociation(selected) ;
						abstractButton.setEnabled(true);
						checkBoxValue = selected;
						if(!selected){
							abstractButton.setSelected(selected);
						}
					}
					catch(Exception e){
						// On any failure the box goes back to the last confirmed state, and
						// checkBoxValue keeps that state. markFileAssociation has shown the error.
						abstractButton.setSelected(checkBoxValue);
						abstractButton.setEnabled(true);
					}
				}
			});
			
			
			Box panelBox = Box.createVerticalBox();
			JLabel defaultReaderLbl = new JLabel("my default PDF reader");
			JLabel shareMailLbl = new JLabel("<html>SHARE <font color=RED>TORVATRO</font>reader</html>");
			JLabel shareFreeLbl= new JLabel("<html>with a friend. <b>It's FREE</b></html>");
			JLabel getExecLbl = new JLabel("<html>Get <font color=RED>TORVATRO</font>reader<i>EXEC</i></html>");
			JLabel execLinkLbl = new JLabel("<html>Visit <u><font color=BLUE>www.flipreader.example</font></u></html>");
			
			execLinkLbl.setCursor(handCur);
			execLinkLbl.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me) {
					
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					if(me.getButton() == MouseEvent.BUTTON1){
						// The target URL comes from the reader's message properties, not from the
						// label text.
						torvatroReader.openHyperlink(torvatroReader.getMessageProperties().getProperty("url.pokatexec"));
					}
				}
			});
			
			chkBox.setFont(panelTxtFont);
			
			defaultReaderLbl.setFont(panelTxtFont);
			defaultReaderLbl.setForeground(Color.GRAY);
			
			shareMailLbl.setCursor(handCur);
			shareMailLbl.setToolTipText("click here to share with your friend.");
			shareMailLbl.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me) {
					
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					if(me.getButton() == MouseEvent.BUTTON1){
						// Opens the reader's share window on a left click, unless a load is
						// running.
						torvatroReader.showMailWindow();
					}
				}
			});
			
			shareMailLbl.setFont(panelTxtFont);
			shareMailLbl.setForeground(Color.GRAY);
			
			shareFreeLbl.setFont(panelTxtFont);
			shareFreeLbl.setForeground(Color.GRAY);
						
			getExecLbl.setFont(panelTxtFont);
			getExecLbl.setForeground(Color.GRAY);
			
			execLinkLbl.setFont(panelTxtFont);
			execLinkLbl.setForeground(Color.GRAY);
			
			panelBox.add(new JLabel(" "));
			panelBox.add(chkBox);
			panelBox.add(defaultReaderLbl);
			panelBox.add(new JLabel(" "));
			panelBox.add(shareMailLbl);
			panelBox.add(shareFreeLbl);
			panelBox.add(new JLabel(" "));
			panelBox.add(getExecLbl);
			panelBox.add(execLinkLbl);
			
			rightmostPnl.add(panelBox);
			rightmostPnl.setBackground(Color.WHITE);
			rightmostPnl.setBorder(BorderFactory.createMatteBorder(1,0,1,1, Color.GRAY));
						
			// The label box is drawn on top of the button's image, so the text shows inside the
			// button.
			leftTorvatroBtn.add(lLabelBox);
			leftTorvatroBtn.setCursor(handCur);
			leftTorvatroBtn.setBorderPainted(false);
			leftTorvatroBtn.setContentAreaFilled(false);
			leftTorvatroBtn.setFocusPainted(false);
			leftTorvatroBtn.setToolTipText("Click here or drag to open a file");
			
			rightTorvatroBtn.add(rLabelBox);
			rightTorvatroBtn.setCursor(handCur);
			rightTorvatroBtn.setBorderPainted(false);
			rightTorvatroBtn.setContentAreaFilled(false);
			rightTorvatroBtn.setFocusPainted(false);			
			rightTorvatroBtn.setToolTipText("Select files from Library");
		
			//function when left and right torvatro button is clicked
			leftTorvatroBtn.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent me){
					
					//Ignoring the user input till load process is complete
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					if(me.getButton() == MouseEvent.BUTTON1){
						
						// If the saved folder cannot be read, whatever the cause, the dialog gets
						// this initial value instead of a folder.
						String oldPath = "";
						
						try{	
							oldPath = getOldPath();
						}catch(FileNotFoundException fe){}
						catch(Exception e){}
						
						JFileChooser fileChooser = new JFileChooser(oldPath);
						
						// Opening the disk dialog puts the right side back to its library button
						// state.
						scrollingList.setVisible(false);
						filesScrollingList.setVisible(false);
						rightTorvatroBtn.setVisible(true);
						fileChooser.setFileFilter(new PDFFilter());
						
						// The dialog is modal and returns once the user approves or cancels.
						int status = fileChooser.showOpenDialog(TorvatroReader.getTorvatroReaderInstance().getCurrentFrame());
						
						// The back label is hidden after either answer, approve or cancel.
						backLbl.setVisible(false);
						if(status == JFileChooser.APPROVE_OPTION){
							
							file = new File(fileChooser.getSelectedFile().toString());
							// Case is ignored, so "Report.PDF" passes; a missing file or a non-PDF
							// name clears the file path and leaves go black.
							if(file == null || !file.getName().toLowerCase().endsWith(".pdf") || !file.exists()){
								
								goLbl.setIcon(goBlackIcon);
								goLbl.setCursor(Cursor.getDefaultCursor());
								torvatroReader.setFilePath(null);
								// The trailing numeric arguments are passed to the dialog handler
								// as given.
								TorvatroReader.getDialogHandle().showMessageDialog("POKATreader",
										"Please select a valid file", 1, 104);
								return;
							}
							
							// The left label now shows the chosen file name, and the right labels
							// get back their library prompt.
							goLbl.setCursor(handCur);	
							goLbl.setIcon(goGreenIcon);
							goLbl.setCursor(handCur);
							goLbl.setToolTipText("Click here to open the selected file");
							lLabel1.setText("");
							lLabel2.setText(file.getName());
							lLabel3.setText("");
							rLabel1.setText("Click to select a file");
							rLabel2.setText("<html>from <font color=RED>TORVATRO</font>reader</html>");
							rLabel3.setText("Library");
							
							// Storing the path here is what lets the go handler continue.
							torvatroReader.setFilePath(file.getAbsolutePath());
							
							try{
								// The full file path is saved and given to the dialog as its start
								// directory next time. A failed save is ignored and the selection
								// stands.
								setOldPath(file.getAbsolutePath());
							}
							catch(FileNotFoundException e){}
							catch(IOException e){}
						}
					}
				}			
			});
			
			goLbl.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent me){
					
					//Ignoring the user input till load process is complete
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					if(me.getButton() == MouseEvent.BUTTON1){
						
						// Nothing has been chosen yet, so go does nothing.
						if(torvatroReader.getFilePath() == null){
							return;
						}
						
						leftTorvatroBtn.removeMouseListener(null);
						// Passes the current location field: "UnFiled" from startup, or the folder
						// last picked in the list.
						torvatroReader.setFileLocation(location);
						// The load runs through LoadProcessor with the shared reader and this
						// frame.
						new LoadProcessor().doLoad(torvatroReader, fileFrame,1);
						
					}
				}
			});
			
			// Leaves the file list for the folder list and drops any chosen library file, so go
			// turns black and inactive.
			backLbl.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me){
					if(me.getButton() == MouseEvent.BUTTON1){
						torvatroReader.setFilePath(null);
						rightTorvatroBtn.setVisible(false);
						scrollingList.setVisible(true);
						filesScrollingList.setVisible(false);
						scrollingList.setHorizontalScrollBar(null);
						backLbl.setVisible(false);
						goLbl.removeAll();
						goLbl.setIcon(goBlackIcon);
						// A null cursor makes the label inherit its parent's cursor.
						goLbl.setCursor(null);
						goLbl.setToolTipText(null);
					}
				}
				
			});
			
			// The library button swaps itself for the folder list. The back label stays hidden,
			// because no folder is open yet.
			rightTorvatroBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					
					//Ignoring the user input till load process is complete
					if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible()){
						return;
					}
					
					rightTorvatroBtn.setVisible(false);
					scrollingList.setVisible(true);
					filesScrollingList.setVisible(false);
					backLbl.setVisible(false);
					scrollingList.setHorizontalScrollBar(null);
				}
			});
			
			sepMain.setForeground(Color.GRAY);
			mainPnl.add(leftLbl);
			mainPnl.add(rightLbl);
			mainPnl.add(leftTorvatroBtn);
			mainPnl.add(rightTorvatroBtn);
			mainPnl.add(goLbl);
			mainPnl.add(backLbl);
			// Hidden at start; it is shown only while a folder's file list is open.
			backLbl.setVisible(false);
			mainPnl.add(sepMain);
			
			mainPnl.add(scrollingList);
			mainPnl.add(filesScrollingList);
			mainPnl.add(rightmostPnl);
		
		mainPnl.setBackground(Color.WHITE);
		mainPnl.setPreferredSize(new Dimension(480,190));
		mainPnl.setBorder(panelBdr);
		
		//TORVATRO advertisement panel
		torvatroAdPnl.setLayout(null);
		torvatroAdPnl.setPreferredSize(new Dimension(480, 60));
		torvatroAdPnl.setBorder(new LineBorder(Color.GRAY));
		
		// An ad image in the application's ads directory on disk wins over the bundled resource of
		// the same name.
		File addImageFile = new File(TorvatroReader.APP_DIR+"/ads/"+this.torvatroReader.getAdImageName());
		ImageIcon advImage = null;
		if(addImageFile.exists()){			
			advImage = new ImageIcon(addImageFile.getAbsolutePath());
		}
		else{			
			advImage = new ImageIcon(this.torvatroReader.loader.getResource("ads/"+this.torvatroReader.getAdImageName()));
		}
		
		TORVATRO_ADV_LBL = new JLabel(advImage);
		TORVATRO_ADV_LBL.setBounds(1, 0, 478, 60);
		
		torvatroAdPnl.add(TORVATRO_ADV_LBL);
		
		// The footer keeps JPanel's default flow layout, unlike the header and main panels, which
		// position their children by hand.
		footerPnl.setPreferredSize(new Dimension(480,20));
		footerPnl.setBackground(Color.BLACK);
		footerPnl.setBorder(panelBdr);
		
		footerPnl.add(copyrightLbl);
		
		//adding pannels at end of frame
		frameBox.add(headerPnl);
		frameBox.add(mainPnl);
		frameBox.add(torvatroAdPnl);
		frameBox.add(footerPnl);
		
		fileFrame.add(frameBox);
		fileFrame.setTitle("POKATreader");
		fileFrame.setIconImage(new ImageIcon(torvatroReader.loader.getResource("images/torvatro_16x16.gif")).getImage());
		fileFrame.setSize(new Dimension(480,320));
		fileFrame.setLocationRelativeTo(null);
		fileFrame.setResizable(false);
		fileFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Swing allows setUndecorated only while the frame is not displayable, so the frame must
		// not have been shown or packed before this point. The header drag and the minimise and
		// close labels replace the window decorations.
		fileFrame.setUndecorated(true);
		// Both lists start hidden, so the right side first shows the library button.
		scrollingList.setVisible(false);
		filesScrollingList.setVisible(false);
		fileFrame.setVisible(true);
		
	}	
	
	

	/**
	 * Method to get the old path used in the temporary file.
	 * 
	 * @return String path
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private String getOldPath() throws FileNotFoundException, IOException, ClassNotFoundException{
		
		// Reads one serialized object and returns its text form. A missing file makes the stream
		// constructor throw FileNotFoundException to the caller.
		String path = TorvatroReader.USER_DIR+"/oldPath.tmp";
		
		try (FileInputStream in = new FileInputStream(new File(path))) {
			ObjectInputStream ois = new ObjectInputStream(in);
			String val = ois.readObject().toString();
			ois.close();
			
			return val;
		}
	}
	
	/**
	 * Method to set the old path used in the temporary file.
	 * 
	 * @param String file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void setOldPath(String file)throws FileNotFoundException, IOException{
		
		// Creates only the last directory level, and only when the file is missing. If a parent is
		// missing too, the write below fails.
		if(!new File(TorvatroReader.USER_DIR+"/oldPath.tmp").exists()){
			new File(TorvatroReader.USER_DIR).mkdir();			
		}
		
		String path = TorvatroReader.USER_DIR+"/oldPath.tmp";
		
		// Each save replaces the file with a single serialized String, the form getOldPath reads
		// back.
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(file);
			oos.flush();
			oos.close();
		}
	}
	
	
	/**
	 * Bold white text centred on the box axis, for the labels drawn over the button images.
	 */
	public void setLabelStyle(JLabel label) {
		label.setFont(labelFont);
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		label.setForeground(Color.WHITE);
	}
	

	
	public void updateLibraryList(String location) {
				
		// The model is cleared first, so a refill never keeps old entries. An empty array leaves
		// the list empty.
		model.clear();
		Object[] items = null;

		if (location == null) {
			items = torvatroReader.getAllLocation();
		}else {
			items = torvatroReader.getFilesForLocation(location);
		}

		// Items are added in array order, so the list order matches what the reader returned.
		for (int i = 0; i < items.length; i++) {
			model.add(i, items[i]);
		}
	}
	
	
	/** 
	 * Clears all the reference Objects.
	 * 
	 * @description:
	 * clearMemory is called when user exit the window. 
	 */
	public void clearMemory() {

		torvatroReader = null;
		m_PRXMLParser = null;
		leftTorvatroBtn = null;
		rightTorvatroBtn = null;
		labelFont = null;
		lLabel1 = null;
		lLabel2 = null;
		lLabel3 = null;
		rLabel1 = null;
		rLabel2 = null;
		rLabel3 = null;
		backLbl = null;
		goLbl = null;
		handCur = null;
		scrollingList = null;
		filesScrollingList = null;	
		listbox = null;
		// The model is cleared before its reference is dropped, so the folder list it backs shows
		// nothing.
		model.clear();
		model = null;
		valueList = null;
		panelBdr = null;
		goGreenIcon.getImage().flush();
		goGreenIcon = null;
		goBlackIcon.getImage().flush();
		goBlackIcon = null;
	
		// The frame is disposed before its field is nulled, because it is reached only through
		// this field.
		fileFrame.dispose();
		fileFrame = null;
	}

	/**
	 * File transfer class to handle file drop on left torvatro button.
	 * 
	 *
	 */
	class FileTransferHandler extends TransferHandler {

		private static final long serialVersionUID = -6492648680924786438L;

		/**
		 * Accepts a drag only when a file list flavor is offered; other data, such as plain text,
		 * is refused.
		 */
		public boolean canImport(JComponent comp, DataFlavor[] flavors) {

			for (int i = 0; i < flavors.length; i++) {
				DataFlavor flavor = flavors[i];
				if (flavor.equals(DataFlavor.javaFileListFlavor)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Runs on a drop onto the left button. It resets the right side to the library button,
		 * takes the first dropped file, and on a PDF name sets the path and turns go green.
		 */
		public boolean importData(JComponent comp, Transferable transferableValue) {
			
			//Ignoring the user input till load process is complete
			if(torvatroReader.getProgressScreen() != null && torvatroReader.getProgressScreen().isVisible())
				return false;
			

			scrollingList.setVisible(false);
			filesScrollingList.setVisible(false);
			rightTorvatroBtn.setVisible(true);
			backLbl.setVisible(false);

			// Flavors are checked in order; only the file list flavor is handled, and the first
			// match either accepts or refuses the drop.
			DataFlavor[] flavors = transferableValue.getTransferDataFlavors();
			for (int i = 0; i < flavors.length; i++) {
				DataFlavor flavor = flavors[i];
				try {
					if (flavor.equals(DataFlavor.javaFileListFlavor)) {
						
						// Of several dropped files the first is taken.
						List<?> files = (List<?>) transferableValue.getTransferData(DataFlavor.javaFileListFlavor);
						file = (File) files.get(0);
						
						// Only the name's extension is checked, ignoring case. A rejected drop
						// leaves the stored file path unchanged.
						if(!file.getName().toLowerCase().endsWith(".pdf") || file == null){
							TorvatroReader.getDialogHandle().showMessageDialog(null,
									"Please select a pdf file", 1, 104);
							return false;
						}
						
						goLbl.setIcon(goGreenIcon);
						goLbl.setCursor(handCur);
						goLbl.setToolTipText("Click here to open the selected file");
						
						lLabel1.setText("");
						lLabel3.setText("");
						lLabel2.setText(file.getName());
						rLabel1.setText("Click to select a file");
						rLabel2.setText("<html>from <font color=RED>TORVATRO</font>reader</html>");
						rLabel3.setText("Library");
						
						// Unlike the dialog route, a dropped file's folder is not saved as the
						// next start directory.
						torvatroReader.setFilePath(file.getAbsolutePath());
						
						return true;
					
					}
					
				}
				catch (IOException ex) {
					// Read errors are only logged, and the loop moves on to the next flavor. If
					// none succeeds, the drop is refused.
					System.err.println("IOError getting data: " + ex);
				}

				catch (UnsupportedFlavorException e) {
					System.err.println("Unsupported Flavor: "+e);
				}
			
			}
			
			return false;
		}
	}
}
