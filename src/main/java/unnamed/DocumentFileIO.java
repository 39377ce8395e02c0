package unnamed;

/**
 * Interfejs do zapisu i odczytu dokumentów z plików
 */
public interface DocumentFileIO
{
    /**
     * Uruchomienie zapisu asynchronicznego w nowym wątku
     * @param fileName nazwa pliku do zapisu
     * @param document dokument do zapisu
     * @param callback callback powiadamiany o błędzie i zakończeniu zapisu
     * @param logger logger
     */
    public void saveAsync(String fileName, ImportResult document, AbortableRequest callback, Logger2 logger);

    /**
     * Właściwa procedura ładowania dokumentu z pliku
     * @param fileName nazwa pliku
     * @param logger logger
     * @return wczytany dokument
     * @throws ImportException2 w razie błędu odczytu dokumentu
     */
    public ImportResult loadDocument(String fileName, Logger2 logger)
            throws ImportException2;
}
