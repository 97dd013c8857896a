package com.torvatro.ui;

import com.torvatro.TorvatroReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * <code>FileLoaderProgressScreen</code> class implements JWindow to display
 * the progress bar and text when opening a PDF file.
 */
public class FileLoaderProgressScreen extends JWindow {
	private static final long serialVersionUID = 2880679617927310058L;
	
	private TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	private JLabel progressLabel = new JLabel();
    private JLabel containerLabel = new JLabel();
    private JLabel messageLabel = new JLabel();	
    /**
     * Every constructor overwrites this default before configureComponents reads it.
     */
    private String messageText = "Loading PDF...";

    /**
     * Class constructor to create the window explicitly and set the message
     * when the parent component is a frame.
     *
     * @param owner frame to own the window
     * @param messageText  string to display when loading
     */
    public FileLoaderProgressScreen(Frame owner,String messageText) {
        // The constructors that take an owner tie the window to that frame or dialog. All three
        // then run the same setup in the same order.
        super(owner);
        this.messageText = messageText;
        configureComponents();
        addComponents();
        setLocales();
    }

    /**
     * Class constructor to create the window explicitly and set the message
     * without owner of the window.
     *
     * @param messageText  string to display when loading
     */
    public FileLoaderProgressScreen(String messageText) {
        this.messageText = messageText;
        configureComponents();
        addComponents();
        setLocales();
    }

    public FileLoaderProgressScreen(JDialog parent, String messageText) {
        super(parent);
        this.messageText = messageText;
        configureComponents();
        addComponents();
        setLocales();
    }

    private void configureComponents() {
        containerLabel.setBackground(Color.WHITE);
        containerLabel.setOpaque(true);
        Icon icon = new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/border.gif"));
        // The icon is tiled into a frame 2 px at top and bottom and 1 px at left and right.
        containerLabel.setBorder(BorderFactory.createMatteBorder(2, 1, 2, 1, icon));

        progressLabel.setIcon(new ImageIcon(reader.loader.getResource("images/loaderStatus.gif")));
        progressLabel.setVerticalAlignment(SwingConstants.CENTER);

        messageLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
        containerLabel.setLayout(new BorderLayout());
        // This leaves a 4 px gap between the loader icon on the west and the text.
        messageLabel.setBorder(new EmptyBorder(0, 4, 0, 0));
        messageLabel.setText(messageText);
    }

    private void addComponents() {
        setLayout(new BorderLayout());
        containerLabel.add(progressLabel, BorderLayout.WEST);
        containerLabel.add(messageLabel, BorderLayout.CENTER);
        add(containerLabel);
    }
    
    private void setLocales() {
        // The size is set before centring, so setLocationRelativeTo(null) centres the final 200x50
        // window on screen.
        setSize(200,50);
        setLocationRelativeTo(null);
    }
    
    public void load(boolean isLoading) {
    	setVisible(isLoading);    	
    	// This paints at once rather than waiting for a queued repaint, so the message appears
    	// even if the caller then keeps the event thread busy loading.
    	update(getGraphics());    	
    	update(containerLabel.getGraphics());    	
    }
}
