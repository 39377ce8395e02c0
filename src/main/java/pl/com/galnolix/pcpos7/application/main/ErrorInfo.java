package pl.com.galnolix.pcpos7.application.main;

import unnamed.ErrorCode3;
import unnamed.ErrorDetails;
import unnamed.ReceiptPhase;

/**
 * Implementacja błędu drukarki fiskalnej
 */
class ErrorInfo implements ErrorDetails {

  /**
   * Simple holder for an error code and text. The severity is always UNKNOWN and the extended code
   * is always 0.
   */
  private ErrorCode3 code = null;
  private String text = "";
  private ReceiptPhase severity;
  final PrinterManager outer;

  /**
   * Konstruktor
   */
  ErrorInfo(PrinterManager printerManager, ErrorCode3 idx, String txt) {
    // The manager reference is stored but is not read anywhere in this class.
    outer = printerManager;
    code = idx;
    // A copy of the text is stored; a null txt throws NullPointerException here.
    text = new String(txt);
    severity = ReceiptPhase.UNKNOWN;
  }

  /**
   * Zwraca kod błędu
   */
  @Override
  public ErrorCode3 getType() {
    return code;
  }

  /**
   * Zwraca stopień poważności błędu
   */
  @Override
  public ReceiptPhase getSeverity() {
    return severity;
  }

  /**
   * Zwraca rozszerzony kod błędu
   */
  @Override
  public int getCode() {
    return 0;
  }

  /**
   * Zwraca opis błędu
   */
  @Override
  public String getMessage() {
    // Each call returns a fresh copy of the text; the description and the short description are
    // always identical.
    return new String(text);
  }

  /**
   * Zwraca zwięzły opis błędu
   */
  @Override
  public String getDetails() {
    return new String(text);
  }
}
