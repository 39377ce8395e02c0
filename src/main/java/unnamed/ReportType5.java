package unnamed;

/**
 * Kind of terminal report requested from the Paymentsense terminal service; the name is sent as
 * the report type.
 */
public enum ReportType5 {
	END_OF_DAY
}
