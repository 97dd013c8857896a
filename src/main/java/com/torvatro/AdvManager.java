package com.torvatro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class AdvManager {

	static final String ADS_FOLDER = TorvatroReader.APP_DIR + "/ads/";

	public AdvManager() {
		copyToADS();

	}
	private void copyToADS()
	{        
		for ( int i=1; i<5; i++ ) {
			// Downloads pokatadv1.gif to pokatadv4.gif; each goes to temp.gif first and is then
			// renamed over the existing copy. A failed download leaves the existing copy alone.
			if ( !copyFilesFromUrl( TorvatroReader.getTorvatroReaderInstance().getMessageProperties().getProperty( "url.adimages" ) + "/pokatadv" + i + ".gif", ADS_FOLDER + "temp.gif" ) )
				continue;

			// The old copy is deleted first because File.renameTo onto an existing file can fail
			// on some platforms.
			if ( new File( ADS_FOLDER + "pokatadv" + i + ".gif" ).exists() )
				new File( ADS_FOLDER + "pokatadv" + i + ".gif" ).delete();
			new File( ADS_FOLDER + "temp.gif" ).renameTo( new File( ADS_FOLDER + "pokatadv" + i + ".gif" ) );

			try {
				Thread.sleep( 1*1);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * @return false when the download failed
	 */
	boolean copyFilesFromUrl( String sourceURL, String destinationPath )
	{
		try
		{
			URL       urlAdd = new URL( sourceURL );
			InputStream inStream = urlAdd.openStream( );

			int oneChar;
			FileOutputStream fos = null;

			fos = new FileOutputStream( destinationPath );  

			try
			{
				while( ( oneChar = inStream.read( ) ) !=-1 )
				{
					fos.write( oneChar );
				}
			}
			finally
			{
				inStream.close();

				fos.close();
			}
			return true;
		}

		catch ( Exception e )
		{
			// Errors are only printed, so the loop goes on to the next image.
			System.err.println ( e.toString() );
			return false;
		}
	}

}
