package unnamed;

// Tryb tworzenia dokumentów zmiany stawek VAT
public enum VatDocChangeMode
{
   /**
    * Chosen by code 0 or any value besides 1 and 2.
    */
   Nie,
   TakZDataKonfiguracji,
   TakZDataBiezaca
}
