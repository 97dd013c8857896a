/*
 * Builds a notes dialog on top of MessageDialog around one static text area shared by all
 * instances. The constructor only creates the labels and buttons. insertNotes must then be called
 * to lay them out, wire Save and Cancel to the page panel held in RightClickPopup.pgCurrentPanel,
 * attach the cut/copy/paste popup and show the dialog. Save hands the text to that panel and
 * Cancel tells it to drop the note, and both then dispose the dialog.
 */
package com.torvatro;

import com.torvatro.ui.dialog.MessageDialog;
import com.torvatro.ui.dialog.TorvatroButton;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class NotesManagement extends MessageDialog
{

    private static final long serialVersionUID = -792617267342287905L;
    /**
     * Static, so text left in it by one dialog is still there when the next one opens, unless
     * something clears it.
     */
    public static JTextArea notePane = new JTextArea(new MyDocument());
    /**
     * The popup listener that the last rightClickTextEditor call put on the shared text area.
     */
    private static MouseListener popupListener;

    JLabel notesLbl;
    JLabel belowNoteLbl;
    TorvatroButton saveBtn;
    TorvatroButton cancelBtn;

    /**
     * Its viewport gets notePane in insertNotes.
     */
    JScrollPane scrollpane = new JScrollPane();
    ImageIcon  icon = new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader.getResource("images/notes.gif"));

    /**
     * Setting up Notes Dialog
     *
     * @param title
     *            Title for the dialog, also used as the notes label text
     */
    NotesManagement(String title) {
        super(title);
        // The label reads the title followed by " here".
        this.notesLbl = new JLabel(title + " here");
        this.belowNoteLbl = new JLabel("Enter at most 1024 characters.");
        this.saveBtn = new TorvatroButton("Save");
        this.cancelBtn = new TorvatroButton("Cancel");
    }

    public void insertNotes()
    {
        // Every component is placed with absolute bounds inside the null-layout panel, which is
        // 360 wide; the buttons sit below the 175-high text box and the hint line.
        scrollpane.setBounds(10, 20, 340, 175);

        // Both page panels get the default cursor back while the dialog is shown.
        TorvatroPageWindow.rightPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        TorvatroPageWindow.leftPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        notesLbl.setBounds(10, 1, 100, 20);
        saveBtn.setBounds(197, 215, 73, 25);
        cancelBtn.setBounds(277, 215, 73, 25);

        belowNoteLbl.setBounds(10, 195, belowNoteLbl.getPreferredSize().width, 20);
        belowNoteLbl.setFont(new Font("Arial", Font.PLAIN, 12));

        cancelBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel tells the current page panel to drop the pending note and clears the
                // reader's notes-dialog flag before closing.
                RightClickPopup.pgCurrentPanel.cancelAddNote();
                TorvatroReader.getTorvatroReaderInstance().setNotesDialogStatus(false);
                closeNotesWindow();
            }
        });

        saveBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Empty or whitespace-only text is refused: focus goes back to the text area and
                // the dialog stays open.
                if ((notePane.getText().trim().equals("")) || (notePane.getText() == null)) {
                    notePane.requestFocus();
                }
                else
                {
                    // The untrimmed text is passed on.
                    RightClickPopup.pgCurrentPanel.updateNoteDetails(notePane.getText());
                    closeNotesWindow();
                }
            }
        });

        // Gives the shared area this dialog's edit popup in place of the previous one.
        rightClickTextEditor(notePane);

        scrollpane.setViewportView(notePane);

        setNotesFrame();

        setDialogVisibility(true);
    }

    private void setNotesFrame(){

        JPanel notesPanel = new JPanel();
        // With a null layout, the bounds set in insertNotes decide where everything goes.
        notesPanel.setLayout(null);
        notesPanel.add(this.notesLbl);
        notesPanel.add(this.scrollpane);
        notesPanel.add(this.saveBtn);
        notesPanel.add(this.cancelBtn);
        notesPanel.add(this.belowNoteLbl);
        notesPanel.setSize(360, 300);

        getContainer().add(notesPanel);
        this.setDialogSize(380, 300);
        // With the close button hidden, Save and Cancel are the buttons that close the dialog.
        this.showCloseButton(false);
    }

    /**
     * Right click popup with cut/copy/paste menu to edit text
     *
     * @param editorPane
     *            Text area the popup menu is attached to
     */
    public void rightClickTextEditor(final JTextArea editorPane) {
        // A new menu is built on each call, and each item only calls the matching JTextComponent
        // action on editorPane.
        final JPopupMenu textEditMenu = new JPopupMenu();
        JMenuItem cutMenu = new JMenuItem("Cut");
        JMenuItem copyMenu = new JMenuItem("Copy");
        JMenuItem pasteMenu = new JMenuItem("Paste");
        JMenuItem selectAllMenu = new JMenuItem("Select All");
        // Ctrl shortcuts are shown next to the menu items.
        cutMenu.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_X, InputEvent.CTRL_MASK));

        copyMenu.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_C, InputEvent.CTRL_MASK));

        pasteMenu.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_V, InputEvent.CTRL_MASK));

        selectAllMenu.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_A, InputEvent.CTRL_MASK));

        textEditMenu.add(cutMenu);
        textEditMenu.add(copyMenu);
        textEditMenu.add(pasteMenu);
        textEditMenu.addSeparator();
        textEditMenu.add(selectAllMenu);

        cutMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editorPane.cut();
            }
        });
        copyMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editorPane.copy();
            }
        });
        pasteMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editorPane.paste();
            }
        });
        selectAllMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editorPane.selectAll();
            }
        });

        // The text area is shared by every dialog, so the previous dialog's popup is taken off.
        editorPane.removeMouseListener(popupListener);
        editorPane.addMouseListener(popupListener = new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // isPopupTrigger is checked on both press and release because platforms report the
                // popup gesture on one or the other.
                checkForTriggerEvent(e);
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                checkForTriggerEvent(e);
            }

            private void checkForTriggerEvent(MouseEvent e)
            {
                if (e.isPopupTrigger())
                    textEditMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }

    /**
     * Closes the notes dialog box
     */
    public void closeNotesWindow() {
        // Disposes the dialog, while the shared notePane and its text remain.
        dispose();
    }

}
