package com.torvatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.torvatro.ui.BuyTorvatroExec;

import jck.DialogDriver;

public class AdsAndBuyLinkTest {

	private static HttpServer www;

	@BeforeClass
	public static void startWebServer() throws Exception {
		www = ReaderDriver.serveWww();
	}

	@AfterClass
	public static void stopWebServer() {
		www.stop(0);
	}

	@Test(timeout = 60000)
	public void startFetchesTheFourAdsAndTheStartWindowShowsOne() throws Exception {
		ReaderDriver.cleanInstallFolder();
		ReaderDriver.start();
		ReaderDriver.waitFor("the start window", () -> TorvatroFileChooser.TORVATRO_ADV_LBL != null);
		for (int i = 1; i < 5; i++)
			assertArrayEquals(Files.readAllBytes(new File(TorvatroReader.APP_DIR, "../../stubs/www/ads/pokatadv" + i + ".gif").toPath()),
					Files.readAllBytes(new File(TorvatroReader.APP_DIR, "ads/pokatadv" + i + ".gif").toPath()));
		String shown = ((ImageIcon) TorvatroFileChooser.TORVATRO_ADV_LBL.getIcon()).getDescription();
		assertEquals(new File(TorvatroReader.APP_DIR, "ads/" + TorvatroReader.getTorvatroReaderInstance().getAdImageName()).getPath(), shown);
	}

	@Test(timeout = 60000)
	public void buyOpensTheFirstLineOfThePurchaseLinkResponse() throws Exception {
		www.createContext("/buypokatexec.txt", exchange -> ReaderDriver.respond(exchange,
				"http://localhost:8088/checkout?item=exec\nhttp://localhost:8088/other\n".getBytes(StandardCharsets.UTF_8)));
		final File log = new File(TorvatroReader.APP_DIR, "rundll32.log");
		log.delete();
		// Every feature of the EXECUTIVE edition opens the Buy dialog this way.
		SwingUtilities.invokeLater(() -> TorvatroReader.getTorvatroReaderInstance().showBuyTorvatroInfo());
		JDialog dialog = ReaderDriver.waitFor("the Buy dialog", () -> {
			for (Window window : Window.getWindows())
				if (window instanceof BuyTorvatroExec && window.isShowing())
					return (JDialog) window;
			return null;
		});
		for (AbstractButton buy : DialogDriver.find(dialog, AbstractButton.class))
			if (buy.getText().contains(">BUY<"))
				DialogDriver.click(buy);
		ReaderDriver.waitFor("the link opened", () -> log.exists() && Files.size(log.toPath()) > 0);
		assertEquals("rundll32: url.dll,FileProtocolHandler http://localhost:8088/checkout?item=exec\n",
				new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
	}
}
