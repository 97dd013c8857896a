package com.torvatro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvatro.ui.dialog.MessageDialog;

import jck.DialogDriver;

/**
 * Drives the reader as a user does, from the test thread: starts it through main, waits for its
 * windows, clicks its labels and answers its modal dialogs. Each test class runs in a JVM of its
 * own (surefire does not reuse forks) in the install folder.
 */
public class ReaderDriver {

	/** Removes what earlier runs left in the install folder: library, settings, ads, temp files. */
	public static void cleanInstallFolder() {
		for (String name : new String[] { "library", "conf.xml", "temp", "ads", "Contacts" })
			delete(new File(TorvatroReader.APP_DIR, name));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** Starts the reader as the start command does, on a thread of its own. */
	public static void start(final String... args) {
		new Thread(new Runnable() {
			public void run() {
				try {
					TorvatroReader.main(args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}).start();
	}

	/**
	 * A System.exit in the reader's code throws SecurityException instead of ending the tests;
	 * the test runner itself still exits.
	 */
	@SuppressWarnings("removal")
	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				for (StackTraceElement caller : Thread.currentThread().getStackTrace())
					if (caller.getClassName().startsWith("com.torvatro.")
							&& !caller.getClassName().startsWith(ReaderDriver.class.getName())) {
						exitStatus = status;
						throw new SecurityException("exit " + status);
					}
			}

			public void checkPermission(Permission perm) {
			}
		});
	}

	private static volatile Integer exitStatus;

	/** Waits for the System.exit that trapExit turned away, lets later exits through, gives its status. */
	@SuppressWarnings("removal")
	public static int awaitExit() throws Exception {
		int status = waitFor("System.exit", new Callable<Integer>() {
			public Integer call() {
				return exitStatus;
			}
		});
		System.setSecurityManager(null);
		return status;
	}

	/** Polls until the probe gives a value other than null or false; fails after 20 seconds. */
	public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The showing frame of this type. */
	public static <T extends Frame> T frame(final Class<T> type) throws Exception {
		return waitFor(type.getSimpleName(), new Callable<T>() {
			public T call() {
				for (Frame frame : Frame.getFrames())
					if (type.isInstance(frame) && frame.isShowing())
						return type.cast(frame);
				return null;
			}
		});
	}

	/** The reader's shared modal message dialog, once it shows. */
	public static MessageDialog messageDialog() throws Exception {
		return waitFor("a message dialog", new Callable<MessageDialog>() {
			public MessageDialog call() {
				for (Window window : Window.getWindows())
					if (window instanceof MessageDialog && window.isShowing())
						return (MessageDialog) window;
				return null;
			}
		});
	}

	/** The text of every label in the container, joined: the message a dialog shows. */
	public static String text(Container container) {
		StringBuilder text = new StringBuilder();
		for (JLabel label : DialogDriver.find(container, JLabel.class))
			if (label.getText() != null)
				text.append(label.getText()).append('\n');
		return text.toString();
	}

	/** Waits for the message dialog, presses its button with this text, returns what it said. */
	public static String answer(String button) throws Exception {
		MessageDialog dialog = messageDialog();
		String said = text(dialog);
		DialogDriver.click(DialogDriver.button(dialog, button));
		return said;
	}

	/** The label whose text contains this, in the container. */
	public static JLabel label(Container container, String text) {
		for (JLabel label : DialogDriver.find(container, JLabel.class))
			if (label.getText() != null && label.getText().contains(text))
				return label;
		throw new AssertionError("no label " + text);
	}

	/** The label that shows this image (by its file name), in the container. */
	public static JLabel iconLabel(Container container, String image) {
		for (JLabel label : DialogDriver.find(container, JLabel.class))
			if (label.getIcon() instanceof ImageIcon
					&& String.valueOf(((ImageIcon) label.getIcon()).getDescription()).endsWith("/" + image))
				return label;
		throw new AssertionError("no label showing " + image);
	}

	/** Presses and releases the left button on the component, as a click does, on the event thread. */
	public static void click(final Component component) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0,
							component.getWidth() / 2, component.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		DialogDriver.edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Picks the file in the open dialog that shows next and approves it. */
	public static void chooseFile(final File file) throws Exception {
		final JFileChooser chooser = waitFor("the open dialog", new Callable<JFileChooser>() {
			public JFileChooser call() {
				for (Window window : Window.getWindows()) {
					List<JFileChooser> found = DialogDriver.find(window, JFileChooser.class);
					if (window.isShowing() && !found.isEmpty())
						return found.get(0);
				}
				return null;
			}
		});
		DialogDriver.edt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** The button whose text or tooltip is this, in the container. */
	public static AbstractButton button(Container container, String textOrTip) {
		return DialogDriver.button(container, textOrTip);
	}

	/** The showing message dialog whose labels (title included) say this; the newest if several do. */
	public static MessageDialog dialogSaying(final String saying) throws Exception {
		return waitFor("a dialog saying " + saying, new Callable<MessageDialog>() {
			public MessageDialog call() {
				MessageDialog found = null;
				for (Window window : Window.getWindows())
					if (window instanceof MessageDialog && window.isShowing() && text(window).contains(saying))
						found = (MessageDialog) window;
				return found;
			}
		});
	}

	/** Waits for the message dialog that says this, presses its button with this text, returns all it said. */
	public static String answer(String saying, String button) throws Exception {
		MessageDialog dialog = dialogSaying(saying);
		String said = text(dialog);
		DialogDriver.click(DialogDriver.button(dialog, button));
		return said;
	}

	/** The label with this tooltip, in the container. */
	public static JLabel tipLabel(Container container, String tip) {
		for (JLabel label : DialogDriver.find(container, JLabel.class))
			if (tip.equals(label.getToolTipText()))
				return label;
		throw new AssertionError("no label with tooltip " + tip);
	}

	/** Starts the reader on this PDF, as the start command does with a file; returns the reading window. */
	public static PageAnimationFrame startReading(File pdf) throws Exception {
		start(pdf.getPath());
		return frame(PageAnimationFrame.class);
	}

	/**
	 * From the start window, opens this PDF as a user does: NEW FLIP-BOOK, the open dialog, then the
	 * go arrow; returns the new reading window.
	 */
	public static PageAnimationFrame openFromStartWindow(final File pdf) throws Exception {
		final JFrame start = waitFor("the start window", new Callable<JFrame>() {
			public JFrame call() {
				JFrame frame = TorvatroReader.getTorvatroReaderInstance().getCurrentFrame();
				return frame != null && !(frame instanceof PageAnimationFrame) && frame.isShowing() ? frame : null;
			}
		});
		click(button(start, "Click here or drag to open a file"));
		chooseFile(pdf);
		click(waitFor("the go arrow", new Callable<JLabel>() {
			public JLabel call() {
				try {
					return iconLabel(start, "go_green.gif");
				} catch (AssertionError notYet) {
					return null;
				}
			}
		}));
		return frame(PageAnimationFrame.class);
	}

	/** Presses and releases this mouse button at x, y; a right press is the popup trigger, as on Linux. */
	public static void click(final Component component, final int x, final int y, final int button) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, x, y, 1,
							id == MouseEvent.MOUSE_PRESSED && button == MouseEvent.BUTTON3, button));
			}
		});
		DialogDriver.edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Clicks with this mouse button on the tree row whose node says this, all rows expanded. */
	public static void clickRow(final JTree tree, String text, int button) throws Exception {
		DialogDriver.edt(new Runnable() {
			public void run() {
				for (int i = 0; i < tree.getRowCount(); i++)
					tree.expandRow(i);
			}
		});
		for (int i = 0; i < tree.getRowCount(); i++)
			if (tree.getPathForRow(i).getLastPathComponent().toString().contains(text)) {
				Rectangle row = tree.getRowBounds(i);
				click(tree, (int) row.getCenterX(), (int) row.getCenterY(), button);
				return;
			}
		throw new AssertionError("no row " + text);
	}

	/** Clicks with this mouse button on the row of the reading window's Library popup, opening it first. */
	public static void libraryRow(String row, int button) throws Exception {
		if (!TorvatroPageWindow.scrollPane.isVisible())
			click(tipLabel(frame(PageAnimationFrame.class), "Select a publication/Document from the list or open a new PDF file"));
		clickRow(TorvatroPageWindow.tree, row, button);
	}

	/** The popup menu showing now, or null. */
	public static JPopupMenu popupMenu() {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		return path.length > 0 && path[0] instanceof JPopupMenu && ((JPopupMenu) path[0]).isShowing() ? (JPopupMenu) path[0] : null;
	}

	/**
	 * Serves stubs/www on 127.0.0.1:8088 as the README's stand-in web server does; a context the
	 * test adds answers its own path instead. Stop it after the test.
	 */
	public static HttpServer serveWww() throws IOException {
		final File www = new File(TorvatroReader.APP_DIR, "../../stubs/www");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(www, exchange.getRequestURI().getPath());
				if (file.isFile())
					respond(exchange, Files.readAllBytes(file.toPath()));
				else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
				}
			}
		});
		server.start();
		return server;
	}

	/** Answers the request with this body. */
	public static void respond(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
