package unnamed;

/**
 * Abstrakcja dla Sesji Operatora.
 * <p>
 * Dzieki obiektowi implementujacemu ten interfejs
 * mamy dostep do danych operatora (encja operatora)
 * i informacji czy operator jest zalogowany.
 */
public interface OperatorSession3 extends LoginProvider {
    /**
     * Takes an int mode value.
     */
    void setMode(int modelClass);

    /**
     * Metoda ustawiajaca operatora dla sesji.
     */
    void setOperator(Operator2 operator);

    /**
     * Zwraca operatora sesji.
     */
    Operator2 getOperator() throws ReceiptException2;

    /**
     * Informacja, czy operator jest zalogowany
     */
    boolean isLoggedIn() throws ReceiptException2;

    /**
     * Ends the operator session.
     */
    void logout();

    ViewState2 getModel();

    /**
     * Whether the logged-in operator has the manager (supervisor) privilege.
     */
    boolean hasManagerRights();
}
