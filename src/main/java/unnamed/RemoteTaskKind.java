package unnamed;

	/**
	 * Identifies the kind of report a remote task requests.
	 */
	public enum RemoteTaskKind {
		Reserved, 
		FiscalReportDaily, 
		PeriodReportShort, 
		PeriodReportFull
	}
