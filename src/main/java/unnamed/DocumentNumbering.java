package unnamed;

/**
 * Wybór jednej wartości z listy (getItems): wybór po indeksie albo po kodzie i odczyt bieżącej
 * wartości.
 */
public interface DocumentNumbering
{
  InvoiceCounter getItems();

  void select(int index);

  void setCurrent(String code);

  String getCurrent();

  boolean isModified();
}
