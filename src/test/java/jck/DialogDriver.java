package jck;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives modal dialogs from the test thread: what may open a modal window is put on the event
 * thread with invokeLater, so it never blocks the test, which polls for the windows it expects.
 */
public class DialogDriver
{
	/** Opens a dialog on the event thread; the reference receives doModal's result. */
	public static AtomicReference<Integer> open(Callable<Integer> doModal)
	{
		AtomicReference<Integer> result = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.set(doModal.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result;
	}

	/** Waits up to ms for a showing dialog with this title; null if none came. */
	public static JDialog dialog(String title, long ms) throws InterruptedException
	{
		return find(title, false, ms);
	}

	/** Waits for a showing dialog with this title. */
	public static JDialog dialog(String title) throws InterruptedException
	{
		return found(find(title, false, 10000), title);
	}

	/** Waits for a showing JOptionPane window with this title. */
	public static JDialog optionPane(String title) throws InterruptedException
	{
		return found(find(title, true, 10000), title);
	}

	private static JDialog find(String title, boolean withPane, long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		do {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())
					&& (!withPane || !find(w, JOptionPane.class).isEmpty()))
					return (JDialog)w;
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	private static JDialog found(JDialog d, String title)
	{
		if (d == null)
			throw new AssertionError("no dialog titled " + title);
		return d;
	}

	/** The message of the option pane in this dialog, as text. */
	public static String message(JDialog dialog)
	{
		return String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage());
	}

	/** The button whose text or tooltip is this. */
	public static AbstractButton button(Container c, String textOrTip)
	{
		for (AbstractButton b : find(c, AbstractButton.class))
			if (textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText()))
				return b;
		throw new AssertionError("no button " + textOrTip);
	}

	/**
	 * Clicks on the event thread and returns once the click is handled or has opened a modal
	 * window (whose event loop then runs the empty task).
	 */
	public static void click(AbstractButton b) throws Exception
	{
		SwingUtilities.invokeLater(b::doClick);
		edt(() -> {});
	}

	/** Closes the window as its title bar's close box would. */
	public static void close(Window w) throws Exception
	{
		edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	/** Runs r on the event thread and waits for it. */
	public static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits for the dialog opened by open() to return its status. */
	public static int status(AtomicReference<Integer> result) throws InterruptedException
	{
		for (int i = 0; result.get() == null && i < 200; i++)
			Thread.sleep(50);
		if (result.get() == null)
			throw new AssertionError("dialog did not close");
		return result.get();
	}

	/** All components of this type inside c, in the order they were added. */
	public static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container)child, type));
		}
		return found;
	}
}
