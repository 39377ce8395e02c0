package pl.com.galnolix.pcpos7.application.main;

import unnamed.AbstractNameMatcherFactory;
import unnamed.Identifiable;

/**
 * Operacje faktur w PosAdmin sprawdzane przez checkAccess (jak w PrivilegeController2).
 */
public abstract class InvoicePermission extends AbstractNameMatcherFactory {

   // Wydruk faktury albo paragonu
   public static final Identifiable INVOICE_OR_RECEIPT_PRINT = createIgnoreCaseMatcher( "InvoiceOrReceiptPrint" );

   private InvoicePermission() {
   }
}
