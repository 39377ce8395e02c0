/*
 * Kinds that report fields are tagged with; createLabel uses Label.
 */
package unnamed;

public enum ReportFieldKind {
	Label, SkipZeros, SkipPackages, IncludeRefund, CashierType, CashierSelected, IncludeInvoiceVAT
}
