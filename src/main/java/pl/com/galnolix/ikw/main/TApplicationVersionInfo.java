/*
 * Command-line tool that writes an XML file to the path given as its first argument: a project
 * element holding two property elements, today's date as ProductionDate in yyyyMMdd form and the
 * application version from ImportKursowWalutApp. Without an argument it prints a message and
 * returns. On an I/O error it prints the stack trace and exits with status 1.
 */
package pl.com.galnolix.ikw.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.DateFactory;

/**
 * Klasa do tworzenia pliku z datą produkcji i wersją programu.
 */
public class TApplicationVersionInfo {

	public static void main(String[] args) {

		// sprawdzenie czy podano sciezke, jezeli nie to wychodzimy
		if (args.length == 0) {
			System.out.println("Brak podanej ścieżki do pliku");
			return;
		}

		String nLine = System.getProperty("line.separator");
		File fileOutput = new File(args[0]);
		// The old file is deleted first because RandomAccessFile in rw mode keeps existing bytes
		// beyond what is written, which would leave stale content at the end.
		fileOutput.delete();

		try {
			RandomAccessFile fOut = new RandomAccessFile(fileOutput, "rw");
			// writeBytes keeps only the low byte of each char, so every character is written as a
			// single byte.
			fOut.writeBytes("<project>") ;
			fOut.writeBytes(nLine);
			fOut.writeBytes("<property name=\"ProductionDate\" value=\"" + DateFactory.now().format2("yyyyMMdd") + "\"/>") ;
			fOut.writeBytes(nLine);
			fOut.writeBytes("<property name=\"ApplicationVersion\" value=\"" + ImportKursowWalutApp.getVersion() + "\"/>") ;
			fOut.writeBytes(nLine);
			fOut.writeBytes("</project>") ;
			fOut.close();
		} catch (FileNotFoundException fileNotFoundException) {
			fileNotFoundException.printStackTrace();
			System.exit(1);
		} catch (IOException iOException) {
			iOException.printStackTrace();
			System.exit(1);
		}
	}
}
