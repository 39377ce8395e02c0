package unnamed;

/**
 * Report kinds, with None as the "no report" value.
 */
public enum ReportType4 {FiscalReport, ShiftClose, CollectedCardReceipts, CashStatusReport, CustomReport, CardPaymentDaily, CardPaymentLast, None}
