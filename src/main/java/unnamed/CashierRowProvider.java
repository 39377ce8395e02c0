package unnamed;

//Pusta grupa filtrów tabeli wykazu rozliczeń kasjerów

class CashierRowProvider implements FilterGroup
{
  /**
   * The table reference is stored but never read here.
   */
  final CashierReportTable table;
  
  
  CashierRowProvider(CashierReportTable ct) {
    table = ct;
  }
  
  //Nieobsługiwane; zawsze rzuca wyjątek.
  @Override
  public FilterOption getItem(int index) {
    throw new RuntimeException("Brak implmentacji");
  }
  
  //Zwraca liczbę elementów filtra. W tym przypadku zwraca 0, ponieważ nie ma implementacji.
  @Override
  public int getCount() {
    // An empty group, so callers that check the count never reach getItem.
    return 0;
  }
}
