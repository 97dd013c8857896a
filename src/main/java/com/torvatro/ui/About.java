package com.torvatro.ui;

import com.torvatro.TorvatroReader;
import com.torvatro.ui.dialog.MessageDialog;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <code>About</code> is the modal dialog to display version, copyright
 * and policy details.
 */
public class About extends MessageDialog {
	private static final long serialVersionUID = -4439726631574749340L;
	
	// ------------------------------------------------------------------------------------------
	// GRAPHIC COMPONENT DECLARATION
	// ------------------------------------------------------------------------------------------
	JLabel torvatroAbout;
	JLabel torvatroLbl;
	JLabel versionLbl;
	JLabel policyLbl;
	JLabel copyRightLbl;
	JPanel aboutPanel;

	// ------------------------------------------------------------------------------------------
	// GRAPHIC PROPERTIES DECLARATION
	// ------------------------------------------------------------------------------------------
	Font topFont = new Font("System",Font.PLAIN,10);
	Font topFontBold = new Font("System",Font.PLAIN,12);
	
	/**
	 * Class constructor specifying the title of frame
	 * 
	 * @param	title		the title of the dialog.
	 */
	public About(String title)
	{
		// The flag 1 goes to MessageDialog unchanged along with the title.
		super(title,1);
		
		// Initialize the contents of the dialog.
		initializeComponents();
		configComponents();
		addComponents();
		// Order matters: components must exist before they are configured, and configContainer
		// shows the dialog, so it runs last once the panel is complete.
		configContainer();
	}
	
	// ------------------------------------------------------------------------------------------
	// INITIALIZATION GRAPHIC COMPONENTS
	// ------------------------------------------------------------------------------------------
	private void initializeComponents()
	{
		// Images come through the reader's loader, so the TorvatroReader instance must already exist
		// when this dialog is built.
		torvatroAbout = new JLabel(new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/about_reader.gif")));
		torvatroLbl = new JLabel(new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/torvatro_header.gif")));
		copyRightLbl = new JLabel("<html>&copy Examplesoft Ltd 2005-2008. All rights reserved.</html>");
		policyLbl = new JLabel();
		versionLbl = new JLabel();
	}
	
	// ------------------------------------------------------------------------------------------
	// GRAPHIC COMPONENTS CONFIGURATION
	// ------------------------------------------------------------------------------------------
	private void configComponents()
	{
		// set the version label
		versionLbl.setHorizontalAlignment(SwingConstants.CENTER);
		versionLbl.setVerticalAlignment(SwingConstants.CENTER);
		versionLbl.setOpaque(true);
		versionLbl.setFont(topFontBold);
		// The same version text is hard-coded in BuyTorvatroExec; keep both in step.
		versionLbl.setText("<html>Version 1.3.0<br> July 2008 </html>");
		
		// set the policy label
		policyLbl.setFont(topFont);
		policyLbl.setText("<html>TORVATRO name and logos are registered trademarks of Examplesoft Ltd<br><br> "+
								"Operating system : Windows 2000, XP and VISTA<br> "+
								"Also uses Java Runtime Environment JRE 1.6.x and above.<BR> Windows 2000,XP and Vista are registered trademarks of Micosoft Corporation. Java is a registered trademark of Sun Microsystems </html>");
		
		// set the torvatro label
		torvatroAbout.setBounds(150,0,250,250);
		torvatroLbl.setBounds(3,10,150,50);
		versionLbl.setBounds(20,43,75,50);
		copyRightLbl.setBounds(23,220,350,30);
		policyLbl.setBounds(23,235,350,100);
	}
	
	// ------------------------------------------------------------------------------------------
	// ADD THE COMPONENTS RELATED TO CONTAINER
	// ------------------------------------------------------------------------------------------
	private void addComponents()
	{
		aboutPanel = new JPanel();
		// With no layout manager, each child shows only at the bounds set in configComponents; a
		// child without bounds has zero size.
		aboutPanel.setLayout(null);
		aboutPanel.add(torvatroLbl);
		aboutPanel.add(torvatroAbout);
		aboutPanel.add(versionLbl);
		aboutPanel.add(copyRightLbl);
		aboutPanel.add(policyLbl);
	}
	
	/**
	 * Dispose the window. 
	 */
	public void closeAboutWindow()
	{
		dispose();
	}
	
	// ------------------------------------------------------------------------------------------
	// CONFIGURE THE VALUES OF CONTAINER
	// ------------------------------------------------------------------------------------------
	private void configContainer()
	{
		getContainer().add(aboutPanel);
		// 420x440 fits the image reaching x=400 and the policy text ending at y=335; it is set
		// before centring so the centred position uses it.
		setDialogSize(420,440);
		setLocationRelativeTo(null);
		setDialogVisibility(true);
	}
}
