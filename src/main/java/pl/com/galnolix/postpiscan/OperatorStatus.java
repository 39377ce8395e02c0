package pl.com.galnolix.postpiscan;

/**
 * Operator and transaction state reported to the self-scan host.
 */
public enum OperatorStatus {
   OPERATOR_SIGNED_OFF,
   OPERATOR_SIGNED_ON,
   TRANSACTION_ACTIVE;

   /**
    * @return the status as sent in IfcPOSStatus (the constant's name)
    */
   public String toIfcStatus() {
      return name();
   }
}
