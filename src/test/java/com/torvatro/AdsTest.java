/*
 * Checks one start of the reader against the local web server. Each of the four ad images is
 * fetched into the ads folder of the app dir, except the second, which the server answers with
 * 404, so the copy written before the start must stay. The start window's ad label must show the
 * ad that the reader reports by name.
 */
package com.torvatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AdsTest {

	private static HttpServer www;

	@BeforeClass
	public static void startWebServer() throws Exception {
		www = ReaderDriver.serveWww();
	}

	@AfterClass
	public static void stopWebServer() {
		www.stop(0);
	}

	/** The server misses the second ad, so the copy kept from an earlier start stays. */
	@Test(timeout = 60000)
	public void startFetchesTheFourAdsKeepsAnAdItCannotFetchAndTheStartWindowShowsOne() throws Exception {
		ReaderDriver.cleanInstallFolder();
		byte[] kept = "the second ad, kept".getBytes();
		Files.createDirectories(new File(TorvatroReader.APP_DIR, "ads").toPath());
		Files.write(new File(TorvatroReader.APP_DIR, "ads/pokatadv2.gif").toPath(), kept);
		www.createContext("/ads/pokatadv2.gif", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		ReaderDriver.start();
		ReaderDriver.waitFor("the start window", () -> TorvatroFileChooser.TORVATRO_ADV_LBL != null);
		// For i from 1 to 4, the expected bytes are the kept copy when i is 2 and otherwise the
		// server's file under stubs/www/ads.
		for (int i = 1; i < 5; i++)
			assertArrayEquals(i == 2 ? kept : Files.readAllBytes(new File(TorvatroReader.APP_DIR, "../../stubs/www/ads/pokatadv" + i + ".gif").toPath()),
					Files.readAllBytes(new File(TorvatroReader.APP_DIR, "ads/pokatadv" + i + ".gif").toPath()));
		String shown = ((ImageIcon) TorvatroFileChooser.TORVATRO_ADV_LBL.getIcon()).getDescription();
		assertEquals(new File(TorvatroReader.APP_DIR, "ads/" + TorvatroReader.getTorvatroReaderInstance().getAdImageName()).getPath(), shown);
	}
}
