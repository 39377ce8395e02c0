package unnamed;

/** Klasa przechwytująca błędy komunikacji z OpenOffice.
 *
 */
public class OfficeException extends Exception {
    /** Tworzy wyjątek
     * @param text String Opis problemu.
     */
    OfficeException(String text) {
        // A checked exception for problems communicating with OpenOffice.
        super(text);
    }
    /** Tworzy wyjątek
     * @param text String Opis problemu komunikacji.
     * @param cause Throwable Przyczyna błędu.
     */
    OfficeException(String text, Throwable cause) {
        super(text, cause);
    }
}
