/*
 * Shows a 480x300 splash window whose progress bar fills over about three seconds, then opens the
 * file chooser and disposes the window. The constructor starts a background thread at once. That
 * thread copies a bundled font into the user's Windows font folder when it is absent and picks one
 * of four ad images, then builds AdvManager on a further thread. displayStartGUI must be called
 * separately to start the splash.
 */
package com.torvatro;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RootKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * One Runnable serves three threads, and run() tells them apart by comparing the current thread
 * with splashThread and advManagerThread. The unnamed constructor thread matches neither, so it
 * does font and ad setup, splashThread drives the splash, and advManagerThread builds AdvManager.
 */
public class TorvatroStartGUI implements Runnable {

	Thread splashThread;

	JWindow frame;

	JProgressBar progress;

	TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();

	private Thread advManagerThread;
	
	
	/**
	 * The background thread is started and never joined, so setup runs alongside the splash.
	 */
	public TorvatroStartGUI() {
		frame = new JWindow();
		progress = new JProgressBar();
		( new Thread(this) ).start();
	}

	public void displayStartGUI() {
		// Assigned before start so that run can match the running thread against it.
		splashThread = new Thread(this);
		Box panelBox = Box.createVerticalBox();
		JPanel headerPnl = new JPanel();
		JPanel imagePnl = new JPanel();
		
		headerPnl.setPreferredSize(new Dimension(480, 50));
		imagePnl.setPreferredSize(new Dimension(480, 250));
		headerPnl.setBackground(Color.white);
		// Null layouts place each part by its setBounds call.
		headerPnl.setLayout(null);		
		imagePnl.setLayout(null);
		progress.setMinimum(0);
		progress.setMaximum(100);
		progress.setPreferredSize(new Dimension(150, 16));
		progress.setStringPainted(true);
		progress.setBorder(null);		
		progress.setBackground(Color.LIGHT_GRAY);
		progress.setForeground(Color.GRAY);
		JLabel loadLbl = new JLabel("<html><i>Loading...</html>");
		loadLbl.setFont(new Font("System",Font.BOLD,11));
		loadLbl.setForeground(Color.GRAY);
		JLabel logoLbl = new JLabel(new ImageIcon(reader.loader.getResource("images/torvatro_header.gif")));
		JLabel splashLbl = new JLabel(new ImageIcon(reader.loader.getResource("images/splashscreen.gif")));
		logoLbl.setBounds(0, 0, logoLbl.getPreferredSize().width, logoLbl.getPreferredSize().height);
		loadLbl.setBounds(260, 18, loadLbl.getPreferredSize().width, loadLbl.getPreferredSize().height);
		progress.setBounds(320, 17, progress.getPreferredSize().width, progress.getPreferredSize().height);
		headerPnl.add(logoLbl);
		headerPnl.add(progress);
		headerPnl.add(loadLbl);
		splashLbl.setBorder(new LineBorder(Color.GRAY));
		splashLbl.setBounds(0, 0, 480, 250);
		imagePnl.add(splashLbl);
		
		panelBox.add(headerPnl);
		panelBox.add(imagePnl);
		frame.add(panelBox);
		frame.setSize(new Dimension(480, 300));
		frame.setLocationRelativeTo( null );		
		splashThread.start();
	}

	
	public void run() {
		if (Thread.currentThread() == splashThread) {
			frame.setVisible(true);
			// 100 steps of 30 ms take about three seconds; an interrupt is printed and the loop
			// goes on.
			for (int i = 0; i < 100; i++) {
				try {
					progress.setValue(i);
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			TorvatroReader.getTorvatroReaderInstance().showTorvatroFileChooser();
			splashThread = null;
			frame.dispose();
		} else if (Thread.currentThread() == advManagerThread) {
			new AdvManager();
			advManagerThread = null;
		} else {
			ensureFont();
			fetchAdFile();
		}
	}

	public void ensureFont() {
		// RegistryKey needs this native library loaded first; if it cannot be loaded, System.load
		// throws an Error that ends the background thread before fetchAdFile runs.
		System.load(TorvatroConstants.APP_DIR + "/jRegistryKey.dll");
		RegistryKey regKey = new RegistryKey(RootKey.HKEY_CURRENT_USER,"Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
		// The font is copied only when the Fonts folder entry exists and the file is not already
		// there.
		if (regKey.exists()) {
			String winFontDir = regKey.getValue("Fonts").getData().toString();
			File winFontFile = new File(winFontDir + "/" + "POKATletters.ttf");
			if (!winFontFile.exists()) {
				File resFontFile = new File(TorvatroConstants.APP_DIR + "/images/"+ "POKATletters.ttf");
				TorvatroReader.getTorvatroReaderInstance().copyFile(resFontFile, winFontFile);
			}
		}
	}

	public void fetchAdFile() {
		// fileNum is 1 to 4: a draw of 537.2 gives 537 % 4 + 1 = 2, so pokatadv2.gif.
		Double num = Math.random() * 1000;
		int fileNum = (num.intValue() % 4) + 1;
		reader.setAdImageName("pokatadv" + fileNum + ".gif");
		// Starts no new AdvManager thread while a previous one is still set.
		if (advManagerThread == null) {
			advManagerThread = new Thread(this);
			advManagerThread.start();
		}
	}

}
