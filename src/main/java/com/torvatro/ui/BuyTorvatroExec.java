/*
 * Purchase prompt dialog for the EXECUTIVE edition. The constructor only starts a background
 * thread that reads one line from the address held in the "url.buypokatexec" message property. The
 * dialog's contents are built and shown later, when showPurchaseInfo is called. The buy button
 * waits for that thread, opens the fetched address through the reader if it is not empty, and then
 * disposes the dialog. The go-back button and the Escape key only dispose it.
 */
package com.torvatro.ui;

import com.torvatro.TorvatroReader;
import com.torvatro.ui.dialog.MessageDialog;
import com.torvatro.ui.dialog.TorvatroButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BuyTorvatroExec extends MessageDialog {
	private static final long serialVersionUID = -4922590447454166364L;

	// ------------------------------------------------------------------------------------------
	// GRAPHIC COMPONENT DECLARATION
	// ------------------------------------------------------------------------------------------
	JLabel torvatroLbl;
	JLabel torvatroAbout;
	JLabel torvatroHeadLbl;
	JLabel versionLbl;
	JLabel featureLbl;
	JPanel aboutPanel;
	/**
	 * HTML caption for the buy button, with each word given its own colour.
	 */
	String torvatroExec = "<html><font color = #FFFFFF>BUY</font> <font color = #FF0000>TORVATRO</font>" +
			"<font color = #FFFFFF>reader EXECUTIVE";
	
	// ------------------------------------------------------------------------------------------
	// GRAPHIC PROPERTIES DECLARATION
	// ------------------------------------------------------------------------------------------
	Font topFont = new Font("System",Font.PLAIN,26);
	Font buttonFont = new Font("System",Font.BOLD,16);
	Font pktFont = new Font("System",Font.PLAIN,18);
	Cursor handCur = new Cursor(Cursor.HAND_CURSOR);
	TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	
	TorvatroButton buyTorvatroBtn;
	TorvatroButton goBackBtn;
	
	/**
	 * Created together with the dialog, so the purchase address is fetched while the user is still
	 * reading the prompt.
	 */
	ExecURLReader urlreader = new ExecURLReader();
	
	/**
	 * Class constructor specifying the title of frame
	 * 
	 * @param	title		the title of the dialog.
	 */
	public BuyTorvatroExec(String title)
	{
		super(title);
		// The fetch starts before any contents exist; showPurchaseInfo must be called afterwards
		// to build and show them.
		urlreader.start();
	}
	
	/**
	 * Order matters: the components must exist before they are configured, and configContainer
	 * runs last because it makes the dialog visible.
	 */
	public void showPurchaseInfo() {
		// Initialize the contents of the dialog.
		initializeComponents();
		configComponents();
		addComponents();
		configContainer();
	}
	
	private void initializeComponents()
	{
		torvatroAbout = new JLabel(new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/about_reader.gif")));
		torvatroHeadLbl = new JLabel(new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/torvatro_header.gif")));		
		torvatroLbl = new JLabel("<html><font color=#FF0000>TORVATRO</font><font color=#C0C0C0>reader</font>EXECUTIVE");
		buyTorvatroBtn = new TorvatroButton(torvatroExec);
		goBackBtn = new TorvatroButton("Go back to document");
		featureLbl = new JLabel("<html>This feature <br>is only available in</html>");
		versionLbl = new JLabel("<html>Version 1.3.0<br> July 2008");
	}
	
	private void configComponents()
	{		
		// set the version label
		versionLbl.setHorizontalAlignment(SwingConstants.CENTER);
		versionLbl.setVerticalAlignment(SwingConstants.CENTER);
		versionLbl.setOpaque(true);
		versionLbl.setFont(new Font("Arial", Font.PLAIN, 12));
		torvatroAbout.setBounds(150,0,250,250);
		torvatroHeadLbl.setBounds(0,10,150,50);
		versionLbl.setBounds(20,43,75,50);
		
		//configure the buy torvatro executive button
		buyTorvatroBtn.setBounds(105,275,280,30);
		buyTorvatroBtn.setBackground(new Color(93,153,226));
		buyTorvatroBtn.setFont(buttonFont);
		buyTorvatroBtn.setCursor(handCur);
		buyTorvatroBtn.setToolTipText("Buy POKATreaderEXECUTIVE");
		
		//configure the goback button
		goBackBtn.setBounds(105,315,280,30);
		goBackBtn.setFont(buttonFont);
		goBackBtn.setCursor(handCur);
		goBackBtn.setToolTipText("Close the window");
		
		// Add the action listener.
		goBackBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeWindow();
			}
		});
		
		// Add the action listener.
		buyTorvatroBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				openExecURL();
				closeWindow();
			}
		});
		
		featureLbl.setBounds(20,150,150,100);
		featureLbl.setBackground(Color.BLACK);
		featureLbl.setFont(pktFont);
		torvatroLbl.setFont(pktFont);
		torvatroLbl.setBounds(20,223,250,30);
	}

	private void openExecURL() {
		try {
			// join blocks the event thread until the fetch ends, so a slow server freezes the
			// dialog after the click; once the thread has finished, url holds its final value.
			if (urlreader.isAlive()) {
				urlreader.join();
			}
			String url = urlreader.getURL();
			// An empty string means the fetch failed or the server sent no line, and then nothing
			// is opened.
			if (url.length() > 0 ) {
				reader.openHyperlink(url);
			}
		}catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	class ExecURLReader extends Thread{
		/**
		 * Starts empty and is set only when a line is read; it is written on this thread and read
		 * by openExecURL after the join.
		 */
		String url = "";
		public void run()
		{   
			String serverData = null;
			try {				
				// A bad address or a failed read is only printed, and url stays empty.
				URL urlLoc=new URL(reader.getMessageProperties().getProperty("url.buypokatexec"));
				BufferedReader buffReader=new BufferedReader(new InputStreamReader(urlLoc.openStream()));
				// Only the first line of the server's reply is used as the address.
				if ((serverData = buffReader.readLine()) != null ) {
					url = serverData;
				}	
		        buffReader.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		
		public String getURL() {
			return url;
		}		
	}
	
	private void addComponents()
	{
		aboutPanel = new JPanel();
		aboutPanel.setLayout(null);
		aboutPanel.add(torvatroHeadLbl);
		aboutPanel.add(torvatroLbl);
		aboutPanel.add(torvatroAbout);
		aboutPanel.add(versionLbl);
		aboutPanel.add(featureLbl);
		aboutPanel.add(buyTorvatroBtn);
		aboutPanel.add(goBackBtn);
		
		// Add the key listener to support short cuts on this dialog.
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent ke)
			{
				if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) closeWindow();
			}
		});		
	}
	
	private void configContainer()
	{
		getContainer().add(aboutPanel);
		// The fixed size fits the absolute bounds above; the lowest button ends at y=345, inside
		// the 410-pixel height.
		setDialogSize(420,410);
		setLocationRelativeTo(null);
		setDialogVisibility(true);
	}
	
	/**
	 * Dispose the child dialog. 
	 */
	public void closeWindow() {
		dispose();
	}
}
