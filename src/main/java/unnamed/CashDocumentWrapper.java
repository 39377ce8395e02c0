package unnamed;

/**
 * A remote task line over a sale transaction: the line's fields and date are the sale's own; the
 * task and POS ids, the period and the response are kept here as in PosAdminTask.
 */
class CashDocumentWrapper implements ReceiptLine4 {

	private final SaleTransaction document;

	private Value2 posId = DataUtils.newIdentifier();

	private Value2 taskId = DataUtils.newIdentifier();

	private DateRange dateRange = null;

	private ResponseCode status = ResponseCode.REQ;

	CashDocumentWrapper(SaleTransaction document) {
		this.document = document;
	}

	@Override
	public FieldAccessor getFields() {
		return document.getFields();
	}

	@Override
	public Value2 getSourceId() {
		return taskId;
	}

	@Override
	public Value2 getParentId() {
		return posId;
	}

	@Override
	public RemoteTaskKind getKind() {
		return RemoteTaskKind.Reserved;
	}

	@Override
	public ResponseCode getResponse() {
		return status;
	}

	@Override
	public CalendarDate getDate() {
		return document.getStartTime();
	}

	/**
	 * Throws, as PosAdminTask does, while no period was set.
	 */
	@Override
	public DateRange getRange() throws EReceiptStateException {
		if (dateRange == null) {
			throw new EReceiptStateException(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.Ramy_czasowe_operacji_nie_zostaly_ustawione"));
		}
		return dateRange;
	}

	@Override
	public String getText() {
		return document.getNumber();
	}

	@Override
	public void setPeriod(CalendarDate from, CalendarDate to) {
		dateRange = new PosAdminDateRange(null, from, to);
	}

	@Override
	public void setParentId(Value2 id) {
		this.posId = id;
	}

	@Override
	public String toString() {
		return document.getNumber();
	}
}
