package com.torvatro.export;

import com.torvatro.PRXMLData;
import com.torvatro.PRXMLParser;
import com.torvatro.TorvatroReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextArea;

/**
 * Class for exporting the library into .torvatro file
 *
 */
public class Archiever
{
	//The name with which the backup copy of library is created
	private String TORVATRO_BACKUP_NAME = "POKATlibraryBackup.torvatro"; 
	//The name of the file in which the name of all the empty folders are
	// stored in the library
	private String EMPTYFOLDERS_FILE_NAME = "emptyfolders.txt";
	
	/**
	 * Open only during zip(). Every entry written by zipNonLibFiles and zipFiles goes through this
	 * stream.
	 */
	private ZipOutputStream cpZipOutputStream = null;  
    private  String sep = System.getProperty("file.separator");
    private String root = TorvatroReader.APP_DIR+sep;//get the root folder that contains the library
    /**
     * Entry names in zipFiles are paths relative to this folder, so every zipped file must lie
     * under it.
     */
    private String strSource = root+"library";//source of the library,
    								//you can change it to copy only selected folders.
    private String tempDir = TorvatroReader.APP_DIR+sep+"temp";
    /**
     * Holds copies of the open document's .pdf and .conf while unZip replaces the library, so they
     * outlive the library they were in.
     */
    private String current = tempDir+sep+"current";
    /**
     * Holds the live library while unZip puts the restored one in its place, so a failed restore
     * can put it back.
     */
    private String oldLibrary = tempDir+sep+"oldlibrary";
	
    File fileLib = new File(strSource+sep+"Library.xml");//the xml library file
    File fileSkin = new File(root+sep+"skins"+sep+"skins.xml");//the xml skins file
    File fileUtil = new File(TorvatroReader.APP_DIR+sep+"conf.xml");//the xml utilities file
    
    /**
     * This lies inside temp/library, which is where unZip extracts entries, so after a restore
     * createEmptyDirectories reads the list back from this same path.
     */
    String emptyFolderListFile = tempDir+sep+"library"+sep+EMPTYFOLDERS_FILE_NAME;//the name of the file to store the empty folders
    ArrayList<File> specialFiles = null; //the list to keep the special files
	/**
	 * For zip() this is the destination folder, which zip() turns into the backup file path. For
	 * unZip() it must already be the backup file.
	 */
	private String strTarget = "";//The name of the target zip file 
	//to track the size of the bytes compressed
	private long size = 0;
	/**
	 * Both counters belong to this Archiever, so the totals zip() reports are those of its own
	 * export.
	 */
	private int numOfFiles = 0;
	
	private JTextArea outputArea = null;
	
	TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	PRXMLParser parser = reader.getXmlParser();
	
	File[] folderList = null;
	PRXMLData xmlData = null;
	
    /** Contructor
     * @param outputArea
     * @param targetPath
     */
    public Archiever(JTextArea outputArea,String targetPath)
    {
        this.strTarget = targetPath;
        this.outputArea = outputArea;
        // Clears the area so each export or restore starts with an empty log.
        outputArea.setText("");
    }

    /**
     *  This method  create the .torvatro backup file of the library
     *  @return false when no backup file was made
     */
    public boolean zip()
    {
    	specialFiles = new ArrayList<File>();
        try			
        {
        	File cpFile = new File(this.strSource);
            // Without a library folder nothing is written and the output area stays empty.
            if(!cpFile.isDirectory()){
                System.out.println("\nSource directory not Found!");
                return false;
            }
           
          //If temp folder is missing it will be created before compression          
          if(!new File(tempDir).exists()){
          		new File(tempDir).mkdir();
          		new File(tempDir+sep+"library").mkdir();
           	}
          	else{
           		//torvatro library folder will be checked whether  it exists or not
           		if(!new File(tempDir+sep+"library").exists()){
           			new File(tempDir+sep+"library").mkdir();
           		}
           }
          
                  
           // A second call on the same instance would append the name again. Example: folder D
           // becomes D + sep + POKATlibraryBackup.torvatro.
           strTarget= strTarget +sep+TORVATRO_BACKUP_NAME;
           FileOutputStream fos = new FileOutputStream(strTarget);
           cpZipOutputStream = new ZipOutputStream(fos);
           //9 = Highest Compression, 1 = least Compression. 
           //0 does not Compress at all.
           cpZipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
          
           //add the special files if any
            addSpecialFiles();
            
            //Get the list of the files and folders in the 'library' folder
      		FileFilter fileFilter = new FileFilter(){
      			public boolean accept(File file)
      			{
      				return file.isDirectory();
      			}
      		};
	  		// Only direct subfolders of the library are listed, so only top-level empty folders
	  		// get recorded.
	  		folderList = cpFile.listFiles(fileFilter);
		
	  		//Write the names of all the empty folders in a temporary file
	  		writeEmptyFolderFile();
		
	  		//Add the special files and temporary file to zip
            zipNonLibFiles();
            
            //Compress files
            zipFiles(cpFile);
            
            //delete the temp directory
            deleteDir(new File(tempDir));
            
            cpZipOutputStream.finish();
            cpZipOutputStream.close();
            
            outputArea.append("\n Finished creating zip file " + this.strTarget + " from source " + strSource);
            outputArea.append("\n Total of  " + this.numOfFiles + " files are Compressed ");
            outputArea.append("\n Total of  " + this.size + " bytes are Compressed  ");
            outputArea.append("\n Library exported successfully  ");
            return true;
        }
        catch (Exception e)
        {
			e.printStackTrace();
			// A backup file begun before the failure is closed, not left open.
			try {
				if(cpZipOutputStream != null)
					cpZipOutputStream.close();
			} catch (IOException ce) {
			}
			return false;
        }
    }

	/**
	 * Adds special files to a list
	 */
	private void addSpecialFiles() 
    {
      //No special files are added at present
    }

	/**
	 * Write the names of all the empty folders in a temporary file
	 */
	private void writeEmptyFolderFile() 
	{
		try {
			if(new File(emptyFolderListFile).exists()){
				new File(emptyFolderListFile).delete();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(emptyFolderListFile));
			out.flush();
			
			String folderStr = "";
			//Check each folder if it is empty or not
			for(int i=0; i<folderList.length; i++)
			{
				// A folder that holds only empty subfolders does not count as empty here.
				if(folderList[i].listFiles().length == 0)//if it is empty folder
				{
					//Get the name of the folder
					folderStr = folderStr + folderList[i].getName() + ";";
				}
			}
			out.write(folderStr);
			//Close the output stream
			out.close();
			
			//Add the file to the special file list
			specialFiles.add(new File(emptyFolderListFile));
		}catch (IOException e){
			e.printStackTrace();
		}		
	}

	
    /**
     * Extracts the torvatro zip file to temp directory
     * @return false when the library was not restored and is left as it was
     */
    public boolean unZip(){
    	try {
    			//If temp folder is missing it will be created before extraction          
    			if(!new File(tempDir).exists()){
    				new File(tempDir).mkdir();
    				new File(tempDir+sep+"library").mkdir();
    			}
    			else {
    				//torvatro library folder will be checked whether  it exists or not
    				if(!new File(tempDir+sep+"library").exists()){
    					new File(tempDir+sep+"library").mkdir();
    				}
    				else
    				{
    					// Old extracted files are removed so they are not copied into the library.
    					deleteDir(new File(tempDir+sep+"library"));
    					new File(tempDir+sep+"library").mkdir();
    					outputArea.append("\n Cleared cache  ");
    				}
    			}
    			if(!new File(tempDir+sep+"current").exists()){
    				new File(tempDir+sep+"current").mkdir();
    			}
    			deleteDir(new File(oldLibrary));
    			String tempLibDir = tempDir+sep+"library";
    			boolean moved = false;
    							
    			xmlData = parser.getCurrentXMLData();    		
    			
    			// The open document's files are set aside in current because the library folder is
    			// replaced below.
    			if(new File(strSource+sep +xmlData.getLocation()+sep+xmlData.getFileName()+".pdf").exists())				
    			{
    				// moveFile copies. The original .pdf and .conf stay and go away with the
    				// library they are in.
    				moveFile( new File(strSource+sep+xmlData.getLocation()+sep +xmlData.getFileName()+".pdf"), new File(current +sep+ xmlData.getFileName() + ".pdf"));
    				moveFile(new File(strSource+sep +xmlData.getLocation()+sep+ xmlData.getFileName()+".conf"), new File(current +sep+ xmlData.getFileName() + ".conf"));
    				
    				moved = true;
    			}
    			
    			byte[] buf = new byte[1024];
    			ZipInputStream zipinputstream = null;
    	        zipinputstream = new ZipInputStream(new FileInputStream(strTarget));
    	        ZipEntry zipentry = zipinputstream.getNextEntry();
    	        boolean proceed = false;
    	        while (zipentry != null) {
    	        	// Only a root-level Library.xml counts, since the whole entry name is
    	        	// compared.
    	        	if(zipentry.getName().equalsIgnoreCase("Library.xml") && !proceed)
    	        		proceed = true;
    	        	//for each entry to be extracted
    	        	String entryName = zipentry.getName();
    	        	outputArea.append("\n" +entryName);
    	        	System.out.println("Extracting "+entryName );
    	        	//Skip entries that would be written outside the temp library folder
    	        	if(!new File(tempLibDir+sep+entryName).getCanonicalPath().startsWith(new File(tempLibDir).getCanonicalPath()+sep)){
    	        		zipinputstream.closeEntry();
    	        		zipentry = zipinputstream.getNextEntry();
    	        		continue;
    	        	}
    	        	File newFile = new File(entryName);
		            String directory = newFile.getParent();
		            
    	            if(directory == null){
    	                if(newFile.isDirectory())
    	                    break;
    	            }
    	            else 
    	            {
    	            	new File(tempLibDir+sep+directory).mkdirs();
    	            }
    	        	FileOutputStream fileoutputstream = new FileOutputStream(tempLibDir+sep+entryName);
    	        	
    	            int n;
    	            while ((n = zipinputstream.read(buf, 0, 1024)) > -1)
    	                fileoutputstream.write(buf, 0, n);

    	            fileoutputstream.close(); 
    	            zipinputstream.closeEntry();
    	            zipentry = zipinputstream.getNextEntry();
    	        }

    	        // Checked only after every entry is extracted. On failure the live library is left
    	        // untouched.
    	        if(!proceed)
    	        {
    	        	outputArea.append("\nAborted.. Required descriptor is missing");
    	        	outputArea.append("\nThis may due to the invalid export that you entered or located."); 
    	        	zipinputstream.close();
    	        	return false;
    	        }
    	        	
    	        zipinputstream.close();
   		        String fileNameOriginal = null;
    			// The library is replaced only after a complete extraction that contains the
    			// descriptor. It is set aside until the restored one is in place.
    			if(!new File(strSource).renameTo(new File(oldLibrary)))
    				throw new IOException("The library cannot be set aside");
    			copyDirectory(new File(tempLibDir), new File(strSource));    					    		
    			outputArea.append("\n Synchronized successfully");
    			parser.loadLibraryXMLDocument(fileLib);
    			// Taken before renameFile changes xmlData's file name, because the move back below
    			// needs the original name.
    			fileNameOriginal = xmlData.getFileName();
    			String key = null;
    			// A non-null key leads to the open document's files being copied under the name
    			// renameFile gives it.
    			if((key = parser.addFileDetailsToLibrary(xmlData)) != null){
    				File pdfFile = new File(strSource +sep+xmlData.getLocation()+sep+xmlData.getFileName()+".pdf");
    				File confFile = new File(strSource+sep +xmlData.getLocation()+sep+ xmlData.getFileName()+".conf");
    				renameFile(xmlData, key);
    				copyFile( pdfFile, new File(strSource+sep +xmlData.getLocation()+sep+ xmlData.getFileName()+".pdf"));
    				confFile.renameTo(new File(strSource+sep +xmlData.getLocation()+sep+xmlData.getFileName()+".conf"));
    			}
    			// Files set aside earlier go back under their original name, next to any renamed
    			// copy.
    			if(moved)  {   			
    				moveFile(new File(current+sep+fileNameOriginal+".pdf"), new File(strSource +sep+ xmlData.getLocation()+sep+fileNameOriginal+".pdf"));
        			new File(current+sep+fileNameOriginal+".conf").renameTo(new File(strSource+sep +xmlData.getLocation()+sep+fileNameOriginal+".conf"));	    			
    			}
    			deleteDir(new File(tempDir));
    			reader.setXmlValues(parser.getAllFileName());
    			reader.reloadLibrary();
    			return true;
    		} catch (Exception e) {
    			// The library set aside goes back in place of a partly restored one.
    			if(new File(oldLibrary).exists()){
    				deleteDir(new File(strSource));
    				new File(oldLibrary).renameTo(new File(strSource));
    				parser.loadLibraryXMLDocument(fileLib);
    				reader.setXmlValues(parser.getAllFileName());
    				reader.reloadLibrary();
    			}
				outputArea.append("\nAborted.. Required files are missing  "); 
				outputArea.append("\nThis may due to the invalid export that you entered or located  "); 
				return false;
    	}
    }
    
	
	/**Generates a unique key from the current date and time
	 * 
	 * @return
	 */
	public static String generateUniqueKey(){
		String key ="";
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Fields are not zero-padded, so the key is 9 to 14 characters. Year YYYY then month 3,
		// day 5, hour 7, minute 4, second 9 gives YYYY35749 (9). Month 12, day 31, 23:59:59 gives
		// 14. renameFile accepts exactly this length range.
		key = key + cal.get(Calendar.YEAR);
		key = key + (cal.get(Calendar.MONTH)+1);
		key = key + cal.get(Calendar.DAY_OF_MONTH);
		key = key + cal.get(Calendar.HOUR_OF_DAY);
		key = key + cal.get(Calendar.MINUTE);
		key = key + cal.get(Calendar.SECOND);		
		return key;
	}
		
	/**
	 * @param xData
	 * @param uniqueKey
	 */
	public static void renameFile(PRXMLData xData,String uniqueKey){
		String name = null;
		String key = null;
		boolean pass = true;
		
		try{
			// With no underscore, or one only at index 0, name stays null and the key is appended
			// instead of replaced.
			if(xData.getFileName().lastIndexOf("_")>0){
				name = xData.getFileName().substring(0,xData.getFileName().lastIndexOf("_"));
				key = xData.getFileName().substring(xData.getFileName().lastIndexOf("_") + 1,xData.getFileName().length());
				
				if(key != null){
					// This only serves to throw NumberFormatException for a non-numeric suffix, so
					// "my_book" becomes "my_book_" plus the key.
					Double.parseDouble(key);
					
					if (key.length() < 9)//xxxyyzzs
						pass = false;
					else if (key.length() >14)///xxxxyyzzHHMMSS
						pass = false;
					else if (Integer.parseInt(key.substring(0,3)) < 0) // xxx,part of year
						pass = false;				
				}
			}
		}catch(NumberFormatException e){
			pass = false;
		}
		
		// A suffix that passes is treated as an old key and replaced: "book_123456789" becomes
		// "book_" plus the new key.
		if(pass && name != null)
			xData.setFileName(name+"_"+uniqueKey);
		else 
			xData.setFileName(xData.getFileName()+"_"+uniqueKey);
	}
	
	
	private void zipNonLibFiles() throws IOException		
	{  
	    int DATA_BLOCK_SIZE = 2048;
	    
	    try 
	    {
	    	//Add the special files one by one into the zip file
	    	for(int i=0; i<specialFiles.size(); i++){
	    		File specialFile = specialFiles.get(i);
	    		outputArea.append("\n" + specialFile);
	    		//Count total size of bytes 
	    		size +=  specialFile.length();
	    		//Count total number of entries
	    		numOfFiles++;
		 
	    		String strAbsPath = specialFile.getPath();
	    		// Only the last path part is kept, so special files land at the archive root. The
	    		// list becomes emptyfolders.txt there, which unZip extracts straight into
	    		// temp/library.
	    		String strZipEntryName = strAbsPath.
	    		substring(specialFile.toString().lastIndexOf(sep)+1, 
		    	strAbsPath.length());
		   
	    		//Create an input stream to read the file contents
	    		FileInputStream cpFileInputStream = new FileInputStream(specialFile);
		 
	    		//Create new zip entry
	    		ZipEntry cpZipEntry = new ZipEntry(strZipEntryName);
	    		cpZipOutputStream.putNextEntry(cpZipEntry);
	    		byte[] b = new byte[DATA_BLOCK_SIZE];
		 
	    		int byteCount;
	    		while((byteCount = cpFileInputStream.read(b, 0, DATA_BLOCK_SIZE))!=-1){
			   
	    			cpZipOutputStream.write(b, 0, byteCount);
	    		}
	    		cpZipOutputStream.closeEntry();
	    		cpFileInputStream.close();
	    	}
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    }
	}
	    
	/**
	 * @param cpFile
	 */
	private void zipFiles(File cpFile) throws IOException	
	{
		 int DATA_BLOCK_SIZE = 2048;
		    
		 try 
		 {
		 	// A .metadata folder is skipped at any depth.
		 	if(cpFile.isDirectory())
		 	{	
		 		//Do not compress metadata folder
		 		if(cpFile.getName().equalsIgnoreCase(".metadata")) 
		 			return;
		 		
		 		File[] fList = cpFile.listFiles();
		 		for(int i=0; i<fList.length; i++)
		 		{
		 			zipFiles(fList[i]);
		 		}
		 		return;
		 	}
		 	else
		 	{
		 		// Skips the backup file itself in case the target folder lies inside the library.
		 		if(!cpFile.getAbsolutePath().equalsIgnoreCase(strTarget))
		 		{
			    	outputArea.append("\n" + cpFile);
			    	//Count total size of bytes 
			    	size +=  cpFile.length();
			    	//Count total number of entries
			    	numOfFiles++;
				 
				    String strAbsPath = cpFile.getPath();
				    // Needs cpFile's path to start with strSource. Example: strSource + sep +
				    // "Books" + sep + "a.pdf" gives "Books" + sep + "a.pdf".
				    String strZipEntryName = strAbsPath.
				    substring(strSource.length()+1, 
			    	strAbsPath.length());
				   
				    //Create an input stream to read the file contents
				    FileInputStream cpFileInputStream = new FileInputStream(cpFile);
					 
				    //Create new zip entry
				    ZipEntry cpZipEntry = new ZipEntry(strZipEntryName);
				    cpZipOutputStream.putNextEntry(cpZipEntry);
				    byte[] b = new byte[DATA_BLOCK_SIZE];
				 
				    int byteCount;
				    while((byteCount = cpFileInputStream.read(b, 0, DATA_BLOCK_SIZE))!=-1)
				    {
					   
				       cpZipOutputStream.write(b, 0, byteCount);
				    }
				    cpZipOutputStream.closeEntry();
				    cpFileInputStream.close();
		 		}
		 	}
		 } 
		 catch(Exception e) {
		    e.printStackTrace();
		    throw e;
		 }
	}
		
	/**
	 * Deletes all files and sub directories under dir.
	 * Returns true if all deletions were successful.
	 * If a deletion fails, the method stops attempting
	 * to delete and returns false.
	 * @param dir
	 * @return
	 */
	private boolean deleteDir(File dir) {
		// A plain file is deleted directly. A path that does not exist returns false.
		if (dir.isDirectory()) {
		    String[] children = dir.list();
		    for (int i=0; i< children.length; i++) {
		        boolean success = deleteDir(new File(dir, children[i]));
		        if (!success) {
		            return false;
		        }
		    }
		}

		// The directory is now empty so delete it
		return dir.delete();
	}	
	
	/**
	 * If destDir does not exist, it will be created.
	 * @param sourceDir Directory
	 * @param destDir Directory
	 * @throws IOException 
	 */
	private void copyDirectory(File sourceDir, File destDir) throws IOException {	  		  
	    if (!destDir.exists()) {
	        destDir.mkdir();
	    }
	    File[] children = sourceDir.listFiles();	    
	    for (File sourceChild : children) {
	        String name = sourceChild.getName();
	        File destChild = new File(destDir, name);
	        if (sourceChild.isDirectory()) {
	            copyDirectory(sourceChild, destChild);
	        }
	        else if(EMPTYFOLDERS_FILE_NAME.equalsIgnoreCase(name)){
				createEmptyDirectories();
			}
	        else {
	            copyFile(sourceChild, destChild);	
	        }
	    }
	}	
    
	private void createEmptyDirectories(){
		try {
			// A missing or unreadable list is ignored, and then no folders are created.
			BufferedReader in = new BufferedReader(new FileReader(emptyFolderListFile));
			String str;
			
			while ((str = in.readLine()) != null) 
			{
				String[] emptyFolders = str.split(";");
					for(int i=0; i<emptyFolders.length; i++){
						// Created under the live library. mkdir returns false without error if the
						// folder exists.
						new File(strSource+sep+emptyFolders[i]).mkdir();
					}
			}
			in.close();
		} catch (IOException e) {
		}
	}
		
    /**
     *	Copies a file to a new location.
	 * @param source Source file
	 * @param dest Destination file
	 * @throws IOException
	 */
	private static void copyFile(File source, File dest) throws IOException {
		// An existing dest is overwritten by the stream below.
		if (!dest.exists()) {
			dest.createNewFile();
		}

		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(dest);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);

			}
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}
	
    /**
     *	Copies the contents of a file to a new location.
	 * @param srFile Source file
	 * @param dtFile Destination file
	 */
    public void moveFile(File srFile, File dtFile){
		// The source file is kept. Errors are only printed, so callers carry on.
		try (FileInputStream in = new FileInputStream(srFile);
				FileOutputStream out = new FileOutputStream(dtFile)) {
			
			FileChannel inc = in.getChannel();
			FileChannel outc = out.getChannel();
			inc.transferTo(0, inc.size(), outc);
			inc.close();
			outc.close();
			in.close();
			out.close();
			
		}
		catch(FileNotFoundException ex){
		  System.out.println(ex.getMessage() + " in the specified directory.");
		}
		catch(IOException e){
		  System.out.println(e.getMessage());      
		}
	}
    

}
