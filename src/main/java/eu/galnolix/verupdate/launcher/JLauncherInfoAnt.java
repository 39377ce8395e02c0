/*
 * Writes a small Ant project file at the path given as the first argument, defining ProductionDate
 * and ApplicationVersion properties from JLauncher's fixed strings. The old file is deleted first
 * because RandomAccessFile in "rw" mode does not truncate, and a longer leftover file would keep
 * trailing bytes. I/O errors are only printed.
 */
package eu.galnolix.verupdate.launcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JLauncherInfoAnt 
{
	public static void main (String[] args) 
	{
		if (args.length == 0)
			System.out.println( "Brak podanej ścieżki do pliku");
		else
		{
 			String lineSeparator = System.getProperty("line.separator");
 			
		    File resultFile = new File(args[0]);
		    resultFile.delete();
		    
		    RandomAccessFile out = null;
			try 
			{
				out = new RandomAccessFile(resultFile, "rw");
				// writeBytes keeps only the low byte of each char, which is enough for these ASCII
				// strings.
				out.writeBytes("<project>"+lineSeparator);
				out.writeBytes("<property name=\"ProductionDate\" value=\""+
						JLauncher.getProductionDate()+"\"/>"+lineSeparator);
				out.writeBytes("<property name=\"ApplicationVersion\" value=\""+
						JLauncher.getLauncherVersion()+"\"/>"+lineSeparator);
				out.writeBytes("</project>");
				out.close();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if (out != null)
				{
					try
					{
						out.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		    
		}
	}
}
