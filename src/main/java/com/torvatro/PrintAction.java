/*
 * Handles a left-button press on one of three print choices and turns it into a page range for the
 * reader's PDF engine. The page window is hidden first, then printChoice picks the range: 1 works
 * around the current page, 2 reads the window's from and to fields, and 3 takes the whole
 * document. Each path asks for confirmation through the reader's shared dialog and then reads its
 * action index. Declining returns at once, while invalid input only leaves validFlag false. Past
 * the switch, the range fields are cleared before printPages is called.
 */
package com.torvatro;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PrintAction extends MouseAdapter{
	/**
	 * Selects the switch branch; any value other than 1, 2 or 3 leaves validFlag false, so nothing
	 * prints.
	 */
	int printChoice;
	TorvatroPageWindow torvatroPgWindow;
	TorvatroReader torvatroReader = TorvatroReader.getTorvatroReaderInstance();
	
	public PrintAction(int selectedItem, TorvatroPageWindow printPgWindowRef) {
		printChoice = selectedItem;
		torvatroPgWindow = printPgWindowRef;
	}
		public void mousePressed(MouseEvent event){
			if(event.getButton()== MouseEvent.BUTTON1){
				// Both ends start at the current page, so a single-page choice prints that page to
				// itself.
				int startPage = torvatroReader.getPageNumber();
				int endPage = startPage;
				String message = null;
				String header = "";
				boolean validFlag = false;
				TorvatroPageWindow.doHide();
				switch (printChoice) {
				case 1:
					// Landscape pages, the first page and the last page each print alone after a
					// yes; only an inner portrait page is offered a choice with its neighbour.
					if (torvatroReader.isPageLandsape(startPage)) {
						TorvatroReader.getDialogHandle()
								.showMessageDialog(
										"Print a page",
										"Print page " + startPage + "?",
										3, 101);
						if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
							validFlag = true;
						} else {
							return;
						}
					} else if (startPage == 1) {
						TorvatroReader.getDialogHandle()
								.showMessageDialog(
										"Print cover page",
										"Print page " + startPage + "?",
										3, 101);
						if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
							validFlag = true;
						} else {
							return;
						}
					} else if (startPage == torvatroReader.getTotalNumPages()) {
						TorvatroReader.getDialogHandle()
								.showMessageDialog(
										"Print last page",
										"Print page " + startPage + "?",
										3, 101);
						if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
							validFlag = true;
						} else {
							return;
						}
					} else if (startPage <= torvatroReader.getTotalNumPages() - 1) {
						// Example: page 4 of 10 sets endPage to 5. Action index 1 prints 4 to 4,
						// and index 2 prints 5 to 5.
						endPage = startPage + 1;
						TorvatroReader.getDialogHandle().showMessageDialog(
								"Print a Page", "Choose the page to print",
								8, 101);
						if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
							// print the current page
							if (startPage != 0) {
								validFlag = true;
								endPage = startPage;
							}
						} else if (TorvatroReader.getDialogHandle().getActionIndex() == 2) {
							// print the following page
							validFlag = true;
							startPage = endPage;
						} else {
							return;
						}
					}
					break;
				case 2:

					try {
						// Non-numeric text makes parseInt throw NumberFormatException, which the
						// catch below turns into an error message without printing.
						startPage = Integer.parseInt(torvatroPgWindow.printFromFld
								.getText());
						endPage = Integer.parseInt(torvatroPgWindow.printToFld
								.getText());
						// Example with 10 pages: 3 to 3 takes this branch. 5 to 2, 0 to 4, or an
						// end above 10 takes the error branch. 2 to 6 asks to confirm a range.
						if (startPage == endPage && endPage <= torvatroReader.getTotalNumPages()
								&& startPage > 0) {
							TorvatroReader.getDialogHandle().showMessageDialog(
									"Print Selected Pages",
									"Print page " + startPage + "?", 3,
									101);
							if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
								validFlag = true;
							} else {
								// Declining clears both fields and refocuses the from field before
								// returning, so the steps after the switch are skipped.
								torvatroPgWindow.printFromFld.setText("");
								torvatroPgWindow.printToFld.setText("");
								torvatroPgWindow.printFromFld
										.requestFocus(true);
								return;

							}
						} else if (startPage > endPage || startPage <= 0
								|| endPage > torvatroReader.getTotalNumPages()) {
							message = "<html>This publication contains only "+torvatroReader.getTotalNumPages()+" pages." +
									"<br> Input a valid range.";
							header = "Invalid entry!";
							TorvatroReader.getDialogHandle().showMessageDialog(header, message,
									1, 103);
							// Leaves validFlag false, so the code after the switch clears the
							// fields and returns without printing.
							break;
						} else {
							TorvatroReader.getDialogHandle().showMessageDialog(
									"Print Selected Pages",
									"Print from page " + startPage
											+ " to page " + endPage + "?",
									3, 101);
							if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
								validFlag = true;
							} else {
								torvatroPgWindow.printFromFld.setText("");
								torvatroPgWindow.printToFld.setText("");
								torvatroPgWindow.printFromFld
										.requestFocus(true);
								return;
							}
						}

					} catch (Exception e) {
						message = "Please input a valid range";
						header = "Invalid entry!";
						TorvatroReader.getDialogHandle().showMessageDialog(header,
								message,
								103);

						break;
					}

					break;
				case 3:
					startPage = 1;
					endPage = torvatroReader.getTotalNumPages() ;
					TorvatroReader.getDialogHandle().showMessageDialog(
							"Print Whole Document",
							"Are you sure you want to print pages from "
									+ startPage + " to " + endPage + "?", 3,
							101);
					if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
						validFlag = true;
					} else {
						return;
					}
					break;
				}
				// Reached after any branch that did not return, including invalid ranges, so a bad
				// entry is erased too.
				torvatroPgWindow.printFromFld.setText("");
				torvatroPgWindow.printToFld.setText("");
				torvatroPgWindow.printFromFld.requestFocus();
				if (!validFlag)
					return;
				torvatroReader.getPdfEngine().printPages(startPage, endPage);
			}
		}
}
