/*
 * Builds and shows a dialog for choosing which pages to e-mail: the current page, a from/to page
 * range, or all pages, offered as three check boxes in one button group. Choosing the range makes
 * the two page fields editable, while the other two choices lock and clear them. OK closes the
 * dialog and calls reader.showBuyTorvatroInfo whatever was chosen, and Cancel only closes it.
 */
package com.torvatro;

import com.torvatro.ui.dialog.MessageDialog;
import com.torvatro.ui.dialog.TorvatroButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EmailPages {

	private static final long serialVersionUID = -92464390829582726L;
	JLabel toPage;
	MessageDialog dialogFrame;
	JTextField fromFld, toFld;
	ButtonGroup btnGroup;
	JCheckBox currentPageChk;
	JCheckBox pageRangeChk;
	JCheckBox wholeDocumentChk;
	TorvatroButton okBtn, canBtn; 

	/**
	 * Taken once per instance from the shared TorvatroReader; it supplies the dialog handle and
	 * the OK action.
	 */
	TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();

	public  MessageDialog msgDialog;	

	public EmailPages( final String title ) {

		dialogFrame = new MessageDialog( title );
		// The page fields are made once here and reused by every showing, unlike the check boxes,
		// label, group and buttons, which initializeComponents builds anew on each call.
		fromFld = new JTextField();
		toFld = new JTextField();
	}

	public void showEmailPagesDialog() {

		msgDialog = reader.getDialogHandle( dialogFrame );

		// Must run before everything below, because it creates the check boxes and buttons that
		// the rest configures and lays out.
		initializeComponents();

		currentPageChk.setSelected( true );

		// Eliminating dash lines on some jchecks
		currentPageChk.setFocusPainted(false);
		pageRangeChk.setFocusPainted(false);
		wholeDocumentChk.setFocusPainted(false);

		// Current page starts selected, so the range fields begin locked and empty to match.
		fromFld.setEditable( false );
		toFld.setEditable( false );
		fromFld.setText( "" );
		toFld.setText( "" );

		pageRangeChk.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				fromFld.setEditable( true );
				toFld.setEditable( true );
			}
		});

		currentPageChk.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				fromFld.setEditable( false );
				toFld.setEditable( false );

				fromFld.setText( "" );
				toFld.setText( "" );
			}
		});

		wholeDocumentChk.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				fromFld.setEditable( false );
				toFld.setEditable( false );

				fromFld.setText( "" );
				toFld.setText( "" );
			}
		});

		// Needs the components created above, since it reads their preferred sizes; mainPanel uses
		// a null layout, so these bounds are the only placement they get.
		setLocalBounds();

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout( null );
		mainPanel.add( currentPageChk );
		mainPanel.add( pageRangeChk );
		mainPanel.add( wholeDocumentChk );
		mainPanel.add( fromFld );
		mainPanel.add( toPage );
		mainPanel.add( toFld );
		mainPanel.add( okBtn );
		mainPanel.add( canBtn );

		okBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {

				dialogFrame.dispose();

				// Show Buy Torvatro UI here

					reader.showBuyTorvatroInfo();
			}
		});

		canBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {

				dialogFrame.dispose();
			}
		});

		// The dialog is reused by each call, so the panel of an earlier call is removed first.
		dialogFrame.getContainer().removeAll();
		dialogFrame.getContainer().add( mainPanel );

		// The group makes the three check boxes exclusive, so selecting one clears the others.
		btnGroup.add( currentPageChk );
		btnGroup.add( pageRangeChk );
		btnGroup.add( wholeDocumentChk );

		dialogFrame.setSize( new Dimension( 330, 220 ) );
		dialogFrame.setLocationRelativeTo( null );
		dialogFrame.setDialogVisibility( true );
	}

	private void initializeComponents() {

		currentPageChk = new JCheckBox( " E-mail Current Page (Left and Right Page)" );
		pageRangeChk = new JCheckBox( " E-mail Page from" );
		wholeDocumentChk = new JCheckBox( " E-mail All Pages" );

		toPage = new JLabel( " to " );

		btnGroup = new ButtonGroup();

		okBtn = new TorvatroButton( "OK" );

		canBtn = new TorvatroButton( "Cancel" );
	}

	private void setLocalBounds() {

		currentPageChk.setBounds( 25, 20, currentPageChk.getPreferredSize().width, currentPageChk.getPreferredSize().height );
		pageRangeChk.setBounds( 25, 50, pageRangeChk.getPreferredSize().width, pageRangeChk.getPreferredSize().height );
		wholeDocumentChk.setBounds( 25, 80, wholeDocumentChk.getPreferredSize().width, wholeDocumentChk.getPreferredSize().height );

		// The range fields sit just right of the range check box: with a preferred width of 120,
		// the from field spans x 148 to 178, the label starts at 190 and the to field spans 220 to
		// 250, inside the 330-wide dialog.
		fromFld.setBounds( 28 + pageRangeChk.getPreferredSize().width, 55, 30, 20 );

		toPage.setBounds( 70 + pageRangeChk.getPreferredSize().width, 55, toPage.getPreferredSize().width, toPage.getPreferredSize().height );

		toFld.setBounds( 100 + pageRangeChk.getPreferredSize().width, 55, 30, 20 );

		okBtn.setBounds( 130, 130, 73 ,25 );
		canBtn.setBounds( 220, 130, 73, 25 );

	}
}
