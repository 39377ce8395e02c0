package pl.com.galnolix.pcpos7.application.main;

import unnamed.AbstractNameMatcherFactory;
import unnamed.Identifiable;

/**
 * Operacje listy paragonów w PosAdmin sprawdzane przez checkAccess (jak w PrivilegeController2).
 */
public abstract class Permission extends AbstractNameMatcherFactory {

   // Wydruk paragonu na wybranym urządzeniu
   public static final Identifiable RECEIPT_PRINT_TO_DEVICE = createIgnoreCaseMatcher( "ReceiptPrintToDevice" );

   // Wydruk paragonu
   public static final Identifiable RECEIPT_PRINT = createIgnoreCaseMatcher( "ReceiptPrint" );

   private Permission() {
   }
}
