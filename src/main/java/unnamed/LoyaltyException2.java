/*
 * Exception for loyalty-service failures that carries a numeric code, an optional detail text and
 * a visibility flag. The two message-only constructors set the code to -1. The code-based
 * constructor builds its message through describeError, which maps a service code to a fixed
 * Polish text and appends the code and any detail.
 */
package unnamed;

public class LoyaltyException2 extends Exception 
{
  /**
   * Service error code, or -1 when the exception was made from a plain message.
   */
  private int code;
  /**
   * Starts true and changes only through setVisible.
   */
  private boolean visible = true;
  /**
   * Extra text supplied with a service code; it stays null for the message-only constructors.
   */
  private String detail;
  
  LoyaltyException2(String message)
  {
    super(message);
    code = -1;
  }

  LoyaltyException2(String message, Throwable t)
  {
    super( message, t );
    code = -1;
  }

  LoyaltyException2(int code, String detail)
  {
	// The message must be computed inside the super call because super has to come first;
	// describeError works only from its arguments, so the fields are not needed yet.
	super(describeError(code, detail));
    this.detail = detail;
    this.code = code;
  }

  public int getCode()
  {
    return this.code;
  }

  public String getDetail() {
    return this.detail;
  }

  /**
   * Codes 0 to 36 and 100 to 103 map to fixed messages, and code 0 is the success text. Any other
   * code leaves the text empty, so code 50 with no detail gives " [50]".
   */
  public static String describeError(int code, String detail)
  {
    String msg = "";
    switch (code)
    {
      case 0:
        msg = "Żądanie wykonane poprawnie";
        break;
      case 1:
        msg = "Niepoprawny klucz";
        break;
      case 2:
        msg = "Błędny numer karty";
        break;
      case 3:
        msg = "Nieaktywna karta";
        break;
      case 4:
        msg = "Błędna kwota w programie";
        break;
      case 5:
        msg = "Błędna kwota paragonu";
        break;
      case 6:
        msg = "Transakcja powyżej dopuszczalnej kwoty";
        break;
      case 7:
        msg = "Błędna data";
        break;
      case 8:
        msg = "Błędne ID programu lojalnościowego";
        break;
      case 9:
        msg = "Błędne ID placówki handlowej";
        break;
      case 10:
        msg = "Niepoprawny przelicznik punktów";
        break;
      case 11:
        msg = "Brak zdefiniowanej placówki handlowej w programie lojalnościowym";
        break;
      case 12:
        msg = "Placówka handlowa nieaktywna";
        break;
      case 13:
        msg = "Uczestnik nieaktywny";
        break;
      case 14:
        msg = "Błędne ID nagrody";
        break;
      case 15:
        msg = "Brak wystarczającej ilości punktów";
        break;
      case 16:
        msg = "Uczestnik niezarejestrowany";
        break;
      case 17:
        msg = "POS ID nie został zarejestrowany";
        break;
      case 18:
        msg = "POS zablokowany";
        break;
      case 19:
        msg = "Metoda nie została zdefiniowana";
        break;
      case 20:
        msg = "Kupon nieważny";
        break;
      case 21:
        msg = "Kupon został wykorzystany";
        break;
      case 22:
        msg = "Błędny nr kuponu (lub brak w bazie)";
        break;
      case 23:
        msg = "Brak parametru UTN";
        break;
      case 24:
        msg = "Błąd w pozycjach paragonu";
        break;
      case 25:
        msg = "Transakcja już istnieje";
        break;
      case 26:
        msg = "Błędny kod weryfikacyjny";
        break;
      case 27:
        msg = "Transakcja niedozwolona";
        break;
      case 28:
        msg = "Dla tego samego UTN przesłano różne parametry";
        break;
      case 29:
        msg = "Niedozwolona data transakcji";
        break;
      case 30:
        msg = "Błędne ID operatora";
        break;
      case 31:
        msg = "Niepoprawne dane firmy";
        break;
      case 32:
        msg = "Niepoprawne dane placówki handlowej";
        break;
      case 33:
        msg = "Zduplikowane UTN lub brak zgłoszenia aktywacji POS";
        break;
      case 34:
        msg = "Błędna ilość nagród";
        break;
      case 35:
        msg = "Zduplikowana autoryzacja dla podanego nr karty, utn i pos_id ";
        break;
      case 36:
        msg = "Błędny nr telefonu";
        break;
      case 100:
        msg = "Wewnętrzny błąd systemu";
        break;
      case 101:
        msg = "Błąd bazy danych";
        break;
      case 102:
        msg = "Brak danych";
        break;
      case 103:
        msg = "Przekroczono czas wykonania metody";
        break;
    }
    // Example: code 2 with detail "x" yields the code-2 message followed by " [2]. x". A null
    // detail adds nothing after the bracket.
    return String.format("%s [%d]", new Object[] { msg, Integer.valueOf(code) }) + (detail != null ? String.format(". %s", new Object[] { detail }) : "");
  }

  public void setVisible(boolean b) {
    this.visible = b;
  }

  public boolean isVisible() {
    return this.visible;
  }
}
