package unnamed;

/**
 * Typ na data dokumentu
 */
public enum DocumentDateType {
  
  /**
   * Data operacji
   */
  OperationDate,
  
  /**
   * Data dostawy
   */
  DeliveryDateTime,
  
  /**
   * Data wystawienia
   */
  IssueDateTime,
  
  /**
   * Data aktualizacji
   */
  LastUpdate;
 
}
