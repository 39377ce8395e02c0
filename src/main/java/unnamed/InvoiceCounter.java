package unnamed;

/**
 * Lista wartości tekstowych do wyboru (np. nazwy, jednostki, filtry): liczba wartości i wartość o
 * podanym indeksie.
 */
public interface InvoiceCounter extends StringSource
{
  int count();

  String getValue(int index);
}
