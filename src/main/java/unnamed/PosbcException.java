/*
 * Checked exception that carries a PosErrorCode and an optional detail string. getMessage builds
 * user-facing Polish text from both, and getCode returns a code string in which a few codes have
 * their prefix and reason split by a colon.
 */
package unnamed;

public class PosbcException extends Exception {

  private final PosErrorCode errorCode;
  private final String detail;

  public PosbcException(PosErrorCode errorCode) {
    this.errorCode = errorCode;
    // The one-argument form stores an empty detail, so templates that splice detail in get nothing
    // there rather than null.
    this.detail = "";
  }
  public PosbcException(PosErrorCode errorCode, String detail) {
    this.errorCode = errorCode;
    this.detail = detail;
  }
  public PosErrorCode getErrorCode() {
    return errorCode;
  }

  @Override
  public String getMessage() {
    // Templated codes splice detail in, for example ITEM_NOT_FOUND with detail 123 ends in "kodzie
    // 123.". TRANSACTION_RECEIPTS_NOT_AVAILABLE and INTERNAL_POSBC_ERROR return detail alone, and
    // unlisted codes fall back to errorCode.toString().
    switch (errorCode) {
      case ITEM_NOT_FOUND:
        return "Nie znaleziono towaru/kuponu o kodzie " + detail + ".";
      case ITEM_NOT_FOR_SALE:
        return "Towar o kodzie " + detail + " nie jest przeznaczony na sprzedaż.";
      case INVALID_ARGUMENT_ITEM_PRICE_REQUIRED:
        return "Należy wprowadzić cenę towaru \"" + detail + "\".";
      case INVALID_ARGUMENT_ITEM_QUANTITY_REQUIRED:
        return "Należy wprowadzić ilość towaru \"" + detail + "\".";
      case INVALID_ARGUMENT_ITEM_WEIGHT_REQUIRED:
        return "Należy zważyć towar \"" + detail + "\".";
      case APPLICATION_NOT_IN_PROPER_STATE_TRANSACTION_NOT_ACTIVE:
        return "Poważny błąd: wyłączony tryb transakcji!";
      case ARCHIVED_RECEIPTS_NOT_AVAILABLE:
        return "Archiwizacja paragonów nie jest możliwa.";
      case NO_ITEM_MATCH_FOR_COUPON:
        return "Nieznany kupon.";
      case TRANSACTION_RECEIPTS_NOT_AVAILABLE:
        return detail;
      case INTERNAL_POSBC_ERROR:
        return detail;
      case UNRECOGNIZED_ERROR_CODE:
        return "Wystąpił poważny błąd, który należy zgłosić serwisowi:\n" + detail;
      case ADD_TENDER_ERROR:
        return "Problem podczas realizacji płatności:\n" + detail;
        default:
        return errorCode.toString();
    }
  }
  public String getCode() {
    // Only these four codes are rewritten, for example INVALID_ARGUMENT_ITEM_WEIGHT_REQUIRED
    // becomes INVALID_ARGUMENT:ITEM_WEIGHT_REQUIRED; every other code uses toString.
    switch (errorCode) {
      case INVALID_ARGUMENT_ITEM_PRICE_REQUIRED:
        return "INVALID_ARGUMENT:ITEM_PRICE_REQUIRED";
      case INVALID_ARGUMENT_ITEM_QUANTITY_REQUIRED:
        return "INVALID_ARGUMENT:ITEM_QUANTITY_REQUIRED";
      case INVALID_ARGUMENT_ITEM_WEIGHT_REQUIRED:
        return "INVALID_ARGUMENT:ITEM_WEIGHT_REQUIRED";
      case APPLICATION_NOT_IN_PROPER_STATE_TRANSACTION_NOT_ACTIVE:
        return "APPLICATION_NOT_IN_PROPER_STATE:TRANSACTION_NOT_ACTIVE";
      default:
        return errorCode.toString();
    }
  }

}
