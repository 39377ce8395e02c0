/*
 * Command-line tool that writes an Ant-style XML file. A project element holds two property
 * elements: ProductionDate, from the license date in yyyyMMdd form, and ApplicationVersion, from
 * the application version. Lines are joined with the platform line separator.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PcPos7ApplicationInfoAnt {

    /**
     * Wygeneruj plik z danymi o dacie produkcji i wersji poziomu głównego
     * aplikacji w formacie ANT. Format pliku:
     *
     * <project> <property name="ProductionDate" value="(date, format:
     * yyyyMMdd)"/> <property name="ApplicationVersion" value="(wersja)"/>
     * </project>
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
            randomAccessFile.writeBytes("<project>");
            randomAccessFile.writeBytes(lineSeparator);
            randomAccessFile.writeBytes("<property name=\"ProductionDate\" value=\"" + MainApplication.getLicenseDate().format2("yyyyMMdd") + "\"/>");    // data produkcji
            randomAccessFile.writeBytes(lineSeparator);
            // The version goes into the attribute unescaped, so it must not contain quotes or
            // angle brackets to keep the XML well formed.
            randomAccessFile.writeBytes("<property name=\"ApplicationVersion\" value=\"" + MainApplication.getVersion() + "\"/>");                    // wersja
            randomAccessFile.writeBytes(lineSeparator);
            // No line separator follows the closing tag.
            randomAccessFile.writeBytes("</project>");
            randomAccessFile.close();
        } catch (IOException e) {
            // Any write error prints its stack trace and ends the JVM with status 1.
            e.printStackTrace();
            System.exit(1);
        }
    }
}
