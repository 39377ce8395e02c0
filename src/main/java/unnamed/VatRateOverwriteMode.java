package unnamed;

// Sposób nadpisywania daty zmiany stawek VAT
public enum VatRateOverwriteMode
{
   /**
    * Chosen for a missing key and codes besides 1..3.
    */
   Nigdy,
   KiedyWSklepieNiewypelniony,
   KiedyWCentraliUstawiony,
   Zawsze
}
