package unnamed;

import com.sun.star.frame.XComponentLoader;

/** Jak nazwa wskazuje *z jakiegos powodu* nie tylko zarządza połączeniem.
 *
 */
public interface OfficeConnection {

    /** Łączy z OpenOffice.
     * @param officePath String Ścieżka do pliku uruchomieniowego (*.exe).
     * @param host String Adres hosta komunikacji.
     * @param port int Port komunikacji.
     * @param ownsProcess boolean 'true' - deklaracja "wlaściciela" procesu. Z która
     *   to wiąże się odpowiedzialnością zamknięcia instancji po zamknięciu programu.
     */
    public void connect2(String officePath, String host, int port,
            boolean ownsProcess);

    /** Zamyka połączenie. */
    public void disconnect();


    /** Daje OfficeComponentLoader, czy - co za tym idzie - czy jest połączenie.
     * @return XComponentLoader OfficeComponentLoader.
     */
    public XComponentLoader getLoader();

}
