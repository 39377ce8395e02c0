package pl.com.galnolix.pcpos7.application.main;

import unnamed.ReceiptExtra;
import unnamed.ReceiptFieldType;

/**
 * Implementacja wiersza opisu paragonu
 */
class TextLine implements ReceiptExtra {

  private ReceiptFieldType source;
  private String text;
  final FiscalReceiptManager outer;

  /** konstruktor */
  TextLine(FiscalReceiptManager outer, ReceiptFieldType usage, String label) {
    this.outer = outer;
    // This empty default is overwritten two lines below; a null label throws NullPointerException
    // on the copy.
    this.text = "";
    this.source = usage;
    this.text = new String(label);
  }

  /** konstruktor */
  TextLine(FiscalReceiptManager outer, ReceiptFieldType usage, int index) {
    this.outer = outer;
    this.text = "";
    this.source = usage;
    // Stores the decimal form of the number, for example 42 becomes "42".
    this.text = new Integer(index).toString();
  }

  /** Zwraca symbol przeznaczenia pozycji */
  @Override
  public ReceiptFieldType getFieldType() {
    return source;
  }

  /** Zwraca opis pozycji */
  @Override
  public String getLabel() {
    return new String(text);
  }

  /** Sprawdza czy tekst można edytować */
  @Override
  public boolean isEditable() {
    // Every line is read-only, optional and visible; none of these three flags can be set.
    return false;
  }

  /** Sprawdza czy tekst musi być wydrukowany */
  @Override
  public boolean isRequired() {
    return false;
  }

  /** Sprawdza czy tekst powinien być widoczny */
  @Override
  public boolean isVisible() {
    return true;
  }
}
