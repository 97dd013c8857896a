package com.torvatro.ui.dialog;

import com.torvatro.TorvatroReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class for all TorvatroReader dialogs
 */
public class CommonDialog extends JDialog {

    /**
     * The title bar is created by a field initializer, before any constructor body runs, so it
     * exists when the constructors call setTitle.
     */
    private static final long serialVersionUID = -4768821539292355028L;
    private TitleBar titleBar = new TitleBar();
    private JPanel container = new JPanel();
    private String title;
    /**
     * Offset of the mouse press inside the title bar. It is kept on the dialog because the press
     * and the drag arrive at two different listener instances.
     */
    private int xdiff, ydiff;

    /**
     * Constructs new modal dialog
     * @param title The dialog title
     */
    public CommonDialog(String title) {
        // Only this constructor makes the dialog always on top; the parent constructors leave it
        // off.
        setModal(true);
        showOnTop(true);
        addComponents();
        attachListeners();
        configComponents();
        setTitle(title);
        // setUndecorated must run before the dialog becomes displayable, so it has to stay in the
        // constructor and before any pack or show.
        setLocals();
    }

    /**
     * Constructs new modal dialog with a parent frame
     * @param parent parent frame
     */
    public CommonDialog(JFrame parent) {
        super(parent);
        setModal(true);
        addComponents();
        attachListeners();
        configComponents();
        // The title field is still null here, so the label shows the default text until a subclass
        // sets the real title.
        setTitle(title);
        setLocals();
    }

    /**
     * Constructs new modal dialog with a parent dialog
     * @param parent parent dialog
     */
    public CommonDialog(JDialog parent) {
        super(parent);
        setModal(true);
        addComponents();
        attachListeners();
        configComponents();
        setTitle(title);
        setLocals();
    }

    /**
     * Configure all local components used by this dialog
     */
    private void configComponents() {
        setContainerLayout(new BorderLayout());
        getContainer().setBorder(BorderFactory.createLineBorder(new Color(89, 89, 89), 10));
    }

    /**
     * Configure local dialog attributes
     */
    private void setLocals() {
        setBackground(Color.WHITE);
        setUndecorated(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Attach the mouse listeners that let the title bar drag this dialog
     */
    private void attachListeners() {
        // Two separate instances are attached, so they cannot share the press offset through their
        // own fields; they use xdiff and ydiff instead.
        titleBar.addMouseListener(new DialogMouseAction());
        titleBar.addMouseMotionListener(new DialogMouseAction());
    }

    /**
     * Add all local components onto this dialog
     */
    private void addComponents() {
        // The container panel is added without a constraint, so it fills the centre below the
        // title bar.
        add(titleBar, BorderLayout.NORTH);
        add(container);
    }

    /**
     * Set the visibility of this dailog
     * @param isVisible true if visible and false if not
     */
    public void setDialogVisibility(boolean isVisible) {
        setVisible(isVisible);
    }

    /**
     * Dispose this dialog
     */
    public void disposeWindow() {
        dispose();
    }

    /**
     * Get the title of this dialog
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the title of this dialog
     */
    public void setTitle(String title) {
        this.title = title;

        // A null or empty title shows "POKATreader" on the label, but getTitle still returns the
        // null or empty value.
        if (title == null || title.equals(""))
            titleBar.getTitleLbl().setText("POKATreader");
        else {
            titleBar.getTitleLbl().setText(getTitle());
            update(getGraphics());
        }
    }

    /**
     * Set this dialog to always on top
     * @param top True if always on top
     */
    public void showOnTop(boolean top) {
        setAlwaysOnTop(top);
    }

    /**
     * Set the layout for the container panel of this dialog
     * @param layoutManager Layout to be set
     */
    public void setContainerLayout(LayoutManager layoutManager) {
        getContainer().setLayout(layoutManager);
    }

    /**
     * Gets the container panel of this dialog
     * @return container panel
     */
    public JPanel getContainer() {
        return container;
    }

    /**
     * Set the size of this dialog
     * @param width width of dialog
     * @param height height of dialog
     */
    public void setDialogSize(int width, int height) {
        setSize(width, height);
    }

    /**
     * Set the size of this dialog
     * @param dim dimentions of dialog
     */
    public void setDialogSize(Dimension dim) {
        setSize(dim);
    }

    /**
     * Show/Hide close button on title bar
     * @param show True to show and else if not
     */
    public void showCloseButton(boolean show) {
        titleBar.setCloseButton(show);
    }

    /**
     * Inner class to define a custom title bar for this dialog
     */
    class TitleBar extends JPanel {

        private static final long serialVersionUID = 5022397853585362631L;
        private JLabel closeLbl = new JLabel();
        private JLabel titleLbl;

        public TitleBar() {
            // The outer title field is still null at this point; the label text is only set later
            // by setTitle.
            titleLbl = new JLabel(CommonDialog.this.getTitle());
            configHeaderComponets();
            setHeaderLocals();
            addHeaderComponents();
            attachHeaderListener();
        }

        /**
         * Show or hide the close button
         * @param show True to show and false to hide
         */
        public void setCloseButton(boolean show) {
            closeLbl.setVisible(show);
        }

        /**
         * Attach mouse listener to the close button
         */
        private void attachHeaderListener() {
            closeLbl.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    // Only a left click closes the dialog. Closing disposes it without going
                    // through any button action.
                    if (me.getButton() == MouseEvent.BUTTON1)
                        disposeWindow();
                }
            });
        }

        private void addHeaderComponents() {
            add(titleLbl, BorderLayout.CENTER);
            add(closeLbl, BorderLayout.EAST);
        }

        private void setHeaderLocals() {
            setLayout(new BorderLayout());
            // This fixes the bar height at 30; the width can still be stretched by the layout.
            setPreferredSize(new Dimension(400, 30));
            setBorder(BorderFactory.createEtchedBorder());
            setBackground(new Color(89, 89, 89));
        }

        private void configHeaderComponets() {
            closeLbl.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 2));
            // This needs the TorvatroReader instance and its loader to exist before any dialog is
            // built.
            closeLbl.setIcon(new ImageIcon(TorvatroReader.getTorvatroReaderInstance().loader
                    .getResource("images/close_dialog.gif")));
            titleLbl.setForeground(Color.WHITE);
            titleLbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        }

        /**
         * Gets the instance of the title label
         * @return title label
         */
        public JLabel getTitleLbl() {
            return titleLbl;
        }
    }

    /**
     * Inner class to drag the dialog by its title bar
     */
    class DialogMouseAction extends MouseAdapter implements MouseMotionListener {

        public void mouseDragged(MouseEvent me) {
            // Moves the window by how far the cursor has moved from the press point. Example:
            // window at (100,50), pressed at (20,10), dragged to (35,12) gives (115,52).
            int x = CommonDialog.this.getX() + me.getX() - xdiff;
            int y = CommonDialog.this.getY() + me.getY() - ydiff;
            CommonDialog.this.setLocation(x, y);
        }

        public void mouseMoved(MouseEvent me) {
        }

        public void mousePressed(MouseEvent me) {
            // Coordinates are relative to the title bar, so this offset is constant for the whole
            // drag.
            xdiff = me.getX();
            ydiff = me.getY();
        }
    }
}
