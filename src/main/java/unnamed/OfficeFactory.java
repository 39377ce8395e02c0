package unnamed;

/** Fabryka obiektów OpenOffice i pokrewnych.
 *
 */
public class OfficeFactory {

    /** Tworzy połączenie do serwera openOffice. Oczekuje się o stworzenie i
     * przygotowanie parametrów połączenia.
     * @param logger Logger2 do rejestrowania błędów
     * @return OfficeConnection
     */
    public static OfficeConnection createConnection(Logger2 logger) {
        // Not yet connected; the caller must call connect2 before getting a loader.
        return new OfficeConnector(logger);
    }

    /** Kontroler do dokumentów OpenOffice.
     * @param connection OfficeConnection obiekt połączenia.
     * @return DocumentController kontroler do dokumentów.
     */
    public static DocumentController createController(OfficeConnection connection) {
        // The loader is read now; if connect2 has not succeeded it is null and open will fail.
        return new OfficeDocument(connection.getLoader());
    }
}
