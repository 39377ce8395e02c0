package unnamed;

/**
 * Builds daily reports from the records the database returns.
 */
class ReportFactory {

	private ReportFactory() {
	}

	/**
	 * Daily report of one record; the record's "Vatinfo" sub-table gives the tax lines.
	 */
	static DailyReport3 createDocument(FieldAccessor source) throws DataException {
		return new DailyReport3(source);
	}

	/**
	 * Daily report of a record read through the repository, with the operator from "OperatorId" as
	 * its print template. A missing record gives null.
	 */
	static RuleData createAnalysis(FieldAccessor source, ShiftRepository repository) throws DetailedException, DataException {
		if (source == null) {
			return null;
		}
		DailyReport3 report = createDocument(source);
		try {
			report.setPrintTemplate(repository.getOperator(source.getValue("OperatorId")));
		} catch (ShiftException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
		return report;
	}
}
