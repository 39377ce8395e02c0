package unnamed;

/**
 * Klasa wyjątku dla błędów wymiany danych
 */
public class DataExchangeException2 extends Exception {

  /**
   * Tworzy obiekt wyjątku z podanym komunikatem
   * @param message komunikat wyjątku
   */
  public DataExchangeException2(String message){
    super(message);
  }
  /**
   * Tworzy obiekt wyjątku z podanym komunikatem i przyczyną wystąpienia
   * @param message komunikat wyjątku
   * @param throwable wyjątek będący pierwotną przyczyną błędu
   */
  public DataExchangeException2(String message, Throwable throwable){
    super(message, throwable);
  }
}
