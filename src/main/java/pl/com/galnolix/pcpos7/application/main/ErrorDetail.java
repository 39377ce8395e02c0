package pl.com.galnolix.pcpos7.application.main;

import unnamed.ErrorCode3;
import unnamed.ErrorDetails;
import unnamed.ReceiptPhase;

/**
 * Szczegóły błędu drukarki fiskalnej
 */
class ErrorDetail implements ErrorDetails {

  /**
   * Same structure as ErrorInfo but owned by FiscalReceiptManager. Severity is fixed at UNKNOWN
   * and the extended code is always 0.
   */
  private ErrorCode3 code = null;
  private String text = "";
  private ReceiptPhase severity;
  final FiscalReceiptManager outer;

  /** konstruktor */
  ErrorDetail(FiscalReceiptManager outer, ErrorCode3 index, String label) {
    this.outer = outer;
    this.code = index;
    // A null label throws NullPointerException here.
    this.text = new String(label);
    this.severity = ReceiptPhase.UNKNOWN;
  }

  /** Zwraca kod błędu */
  @Override
  public ErrorCode3 getType() {
    return code;
  }

  /** Zwraca stopień ważności błędu */
  @Override
  public ReceiptPhase getSeverity() {
    return severity;
  }

  /** Zwraca rozszerzony kod błędu */
  @Override
  public int getCode() {
    return 0;
  }

  /** Zwraca opis błędu */
  @Override
  public String getMessage() {
    // Each call returns a fresh copy; both descriptions carry the same text.
    return new String(text);
  }

  /** Zwraca zwięzły opis błędu */
  @Override
  public String getDetails() {
    return new String(text);
  }
}
