package com.torvatro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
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
import javax.swing.JLabel;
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

	/** A System.exit in the code under test throws SecurityException instead of ending the tests. */
	@SuppressWarnings("removal")
	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission perm) {
			}
		});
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
