package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Klasa abstrakcyjna dla zapisu i odczytu dokumentów z plików
 * <p>
 * Zapis wykonywany jest w osobnym wątku
 * </p>
 */
public abstract class AbstractFileDocumentIO implements DocumentFileIO
{
    /**
     * Prefixed directly to file names with no separator added, so it must end with one when
     * non-empty.
     */
    String basePath = "";

    /**
     * Konstruktor przyjmujący ścieżkę bazową dokumentów
     * @param basePath ścieżka bazowa dokumentów
     */
    AbstractFileDocumentIO(String basePath)
    {
        this.basePath = basePath;
    }

    /**
     * Uruchomienie zapisu asynchronicznego w nowym wątku
     * @param fileName nazwa pliku do zapisu
     * @param document dokument do zapisu
     * @param callback callback powiadamiany o błędzie i zakończeniu zapisu
     * @param logger logger
     */
    @Override
    public void saveAsync(String fileName, ImportResult document, AbortableRequest callback, Logger2 logger)
    {
        // The write runs on a new thread; this method returns at once and errors reach only the
        // callback.
        DocumentFileWriterTask task = new DocumentFileWriterTask(this, fileName, document, callback, logger);
        new Thread(task).start();
    }

    /**
     * Właściwa procedura ładowania dokumentu z pliku
     * @param fileName nazwa pliku
     * @param logger logger
     * @return wczytany dokument
     * @throws ImportException2 w razie braku pliku lub błędu odczytu dokumentu
     */
    @Override
    public ImportResult loadDocument(String fileName, Logger2 logger)
            throws ImportException2
    {
        // Path is a plain concatenation of the base path and the file name.
        File file = new File(basePath + fileName);
        // A missing file is reported with its full path instead of the generic read error.
        if (!file.exists())
            throw new ImportException2(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.plik") + ": " + basePath + fileName + EdiMessages.getInstance().
                    getString("AEdiExporterImporterToFile.nie_istnieje"));
        try {
            // Converter parse failures and I/O failures both become ImportException2 with the same
            // message.
            FileInputStream packetStream = new FileInputStream(file);
            try {
                //odczytujemy dokument
                FieldAccessor accessor = UdrXmlConverter.readPacket(UdrXmlConverter.createConverter(), packetStream);
                return deserialize(accessor);
            } catch (UdrXmlException e) {
                throw new ImportException2(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.nie_udalo_sie_odczytac_dokumentu_z_pliku"), e);
            } finally {
                // The stream is closed even when parsing or deserialization throws; a close
                // failure is reported as a read error.
                if (packetStream != null)
                    packetStream.close();
            }
        } catch (FileNotFoundException e) {
            throw new ImportException2(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.nie_udalo_sie_odczytac_dokumentu_z_pliku"), e);
        } catch (IOException e) {
            throw new ImportException2(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.nie_udalo_sie_odczytac_dokumentu_z_pliku"), e);
        }
    }

    /**
     * Konwersja dokumentu do obiektu danych
     * @param document dokument wejściowy
     * @return przekonwertowany dokument
     * @throws ImportException2 w razie wystąpienia błędu konwersji
     */
    protected abstract FieldAccessor serialize(ImportResult document)
            throws ImportException2, DataException;

    /**
     * Konwersja dokumentu z obiektu danych
     * @param accessor obiekt wejściowy
     * @return przekonwertowany dokument
     * @throws ImportException2 w razie wystąpienia błędu konwersji
     */
    protected abstract ImportResult deserialize(FieldAccessor accessor)
            throws ImportException2;

}
