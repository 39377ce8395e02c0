package unnamed;

/**
 * A text field created by the payment UI.
 */
public interface TextInput {

    /**
     * Pobierz tekst wprowadzony przez użytkownika.
     *
     * @return wprowadzony tekst
     */
    String getText();

    /**
     * Czy ma tekst być wyświetlany jak hasło?
     */
    boolean isSecret();

}
