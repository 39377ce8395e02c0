/*
 * Command-line tool that writes a two-line text file. The first line is the production date, taken
 * from the license date in yyyy.MM.dd form, and the second is the application version; each line
 * ends with the platform line separator.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PcPos7ApplicationInfo {

    /**
     * Wygeneruj plik z danymi o dacie produkcji i wersji poziomu głównego
     * aplikacji. Format pliku: ProductionDate: (data) Version: (wersja)
     */
    public static void main(String[] args) {

        // With no path argument it only prints a message and returns without writing a file.
        if (args.length == 0) {
            System.out.println("Brak podanej ścieżki do pliku");
            return;
        }

        String lineSeparator = System.getProperty("line.separator");
        File file = new File(args[0]);
        // Deleting first matters because rw mode writes from the start without truncating, so a
        // longer old file would leave trailing bytes.
        file.delete();

        RandomAccessFile randomAccessFile;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.writeBytes("ProductionDate: " + MainApplication.getLicenseDate().format2("yyyy.MM.dd"));	// data produkcji
            randomAccessFile.writeBytes(lineSeparator);
            randomAccessFile.writeBytes("Version: " + MainApplication.getVersion());				// wersja
            randomAccessFile.writeBytes(lineSeparator);
            randomAccessFile.close();
        } catch (IOException e) {
            // Any write error prints its stack trace and ends the JVM with status 1.
            e.printStackTrace();
            System.exit(1);
        }
    }
}
