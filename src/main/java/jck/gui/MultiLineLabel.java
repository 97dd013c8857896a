package jck.gui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Read-only text that looks like a label and wraps long text at word boundaries. Until it is laid
 * out, its preferred width is that of WIDTH_COLUMNS columns.
 */
public class MultiLineLabel extends JTextArea
{
	private static final int WIDTH_COLUMNS = 40;

	public MultiLineLabel(String text)
	{
		super(text);

		setColumns(WIDTH_COLUMNS);
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		setBorder(null);
		setFont(UIManager.getFont("Label.font"));
	}
}
