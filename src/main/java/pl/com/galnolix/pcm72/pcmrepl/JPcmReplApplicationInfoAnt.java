/*
 * A command-line helper that writes an Ant project file at the path given as the first argument,
 * defining the ProductionDate and ApplicationVersion properties from the application's license
 * date and version.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JPcmReplApplicationInfoAnt {

	public JPcmReplApplicationInfoAnt()
	{
		
	}
	
	public static void main(String[] args) {
		String path;
		RandomAccessFile wFile;
		String lineSeparator;
		File file;
		
		if(args.length == 0)
		{
			System.out.println("Brak podanej ścieżki do pliku");
			return;
		}
		
        lineSeparator = System.getProperty("line.separator");
		path = args[0];
		file = new File(path);
		// Deleting first matters because RandomAccessFile in rw mode does not truncate, so bytes
		// from a longer old file would remain.
		file.delete();
		
		try
		{
        	// Any I/O error prints the stack trace and exits with code 1, so a calling build
        	// fails.
        	wFile = new RandomAccessFile(file, "rw");
        	wFile.writeBytes("<project>");
        	wFile.writeBytes(lineSeparator);
        	wFile.writeBytes("<property name=\"ProductionDate\" value=\""+ PcmReplAppClient.getLicenseDate().format2("yyyyMMdd")+"\"/>");
        	wFile.writeBytes(lineSeparator);
        	wFile.writeBytes("<property name=\"ApplicationVersion\" value=\""+ PcmReplAppClient.getVersion().toVersionString()+"\"/>");
        	wFile.writeBytes(lineSeparator);
            wFile.writeBytes("</project>");
        	wFile.close();
	    }
		
		catch (FileNotFoundException e) 
	    {
	        // File not found
	        e.printStackTrace();
	        System.exit(1);
	    }
	 
	    catch (IOException e) 
	    {
	        e.printStackTrace();
	        System.exit(1);
	    }
	}

}
