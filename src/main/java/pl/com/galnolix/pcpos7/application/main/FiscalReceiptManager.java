package pl.com.galnolix.pcpos7.application.main;

/**
 * Owner of the views that hand a receipt to the fiscal printer: item groups and their entries,
 * text lines, discounts, signed and named amounts, payment totals, configuration entries and error
 * details. Each view keeps a reference to the manager it was made for; the views read nothing
 * from it.
 */
class FiscalReceiptManager {

}
