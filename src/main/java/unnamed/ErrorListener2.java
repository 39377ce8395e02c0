package unnamed;

/**
 * Interfejs które musi implementować komponent który chce otrzymywać
 * powiadomienia o błędach powstałych w komponentach edycji daty
 *
 */
public interface ErrorListener2 {

    /**
     * Wyświetl komunikat
     */
    public void showMessage(String caption, String message);
}
