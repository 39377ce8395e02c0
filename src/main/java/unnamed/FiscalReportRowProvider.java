package unnamed;

//Pusta grupa filtrów tabeli raportów fiskalnych.

class FiscalReportRowProvider implements FilterGroup
{
  //Tabela raportów fiskalnych, do której należy grupa.
  final FiscalReportTable table;
  
  //Kostruktor klasy FiscalReportRowProvider
  FiscalReportRowProvider(FiscalReportTable ft) {
    table = ft;
  }
  
  //Nieobsługiwane; zawsze rzuca wyjątek.
  @Override
  public FilterOption getItem(int index)
  {
    // Never reached while getCount returns 0.
    throw new RuntimeException("Brak implmentacji");
  }
  
  //Zawsze zwraca 0.
  @Override
  public int getCount()
  {
    return 0;
  }
}
