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
}
