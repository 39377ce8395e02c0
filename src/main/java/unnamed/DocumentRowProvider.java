package unnamed;

//Pusta grupa filtrów wykazu dokumentów

class DocumentRowProvider implements FilterGroup
{
	//Referencja do obiektu DocumentTable, 
	//By umożliwić DocumentRowProvider dostęp do metod i zmiennych 
  final DocumentTable table;
  
  
  /**
   * The table reference is stored but never read by this group.
   */
  DocumentRowProvider(DocumentTable dt) {
    table = dt;
  }
  
  //Nieobsługiwane; zawsze rzuca wyjątek RuntimeException.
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
