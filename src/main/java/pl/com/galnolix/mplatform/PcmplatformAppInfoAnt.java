/*
 * Writes an Ant-style XML project file at the path in the first argument, with two properties:
 * ProductionDate, the license date formatted yyyyMMdd, and ApplicationVersion, the platform
 * version string.
 */
package pl.com.galnolix.mplatform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import pl.com.galnolix.pcm72.pcmrepl.PcmReplAppClient;

public class PcmplatformAppInfoAnt {
	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("Brak podanej ścieżki do pliku");
			return;
		}
		String separator = System.getProperty("line.separator");
		File infoFileAppGen = new File(args[0]);
		// RandomAccessFile in "rw" mode does not truncate, so deleting first stops bytes from a
		// longer old file from surviving past the new end.
		infoFileAppGen.delete();
		try {
			RandomAccessFile infoFileApp = new RandomAccessFile(infoFileAppGen, "rw");
			// writeBytes writes only the low 8 bits of each character; lines end with the platform
			// line separator.
			infoFileApp.writeBytes("<project>");
			infoFileApp.writeBytes(separator);
			infoFileApp.writeBytes("<property name=\"ProductionDate\" value=\"" + PcmReplAppClient.getLicenseDate().format2("yyyyMMdd") + "\"/>");
			infoFileApp.writeBytes(separator);
			infoFileApp.writeBytes("<property name=\"ApplicationVersion\" value=\"" + PlatformService.getVersionInfo().toVersionString() + "\"/>");
			infoFileApp.writeBytes(separator);
			infoFileApp.writeBytes("</project>");
			infoFileApp.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}

	}

}
