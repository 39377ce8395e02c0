/*
 * Presents the list of settled cashier shifts as a document record whose labels are localized
 * strings and whose category is the shift list itself. A choice arrives through setStatus: its int
 * picks a shift id from the list, the settlement totals for that id are loaded through the owner
 * panel's data source, and a header report view built with the operator's id opens in a new tab.
 * The remaining flags are fixed values.
 */
package unnamed;

class CashierShiftStateSource implements DocumentRecord3 {
	final Operator2 settlements;

	final ClearingDocList shifts;

	final ClosedShiftsAction owner;

	CashierShiftStateSource( final ClosedShiftsAction panel, ClearingDocList docList, Operator2 operator ) {
		this.owner = panel;
		this.shifts = docList;
		this.settlements = operator;
	}

	@Override
	public Processor getCategory() {
		return this.shifts;
	}

	@Override
	public String getCode() {
		return Messages2.getInstance().getString( "TVECashierShiftStateDialog.Wybierz_rozliczenie");
	}

	@Override
	public String getName() {
		return Messages2.getInstance().getString( "TVECashierShiftStateDialog.Lista_rozliczonych_zmian");
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public String getDescription() {
		return Messages2.getInstance().getString( "TVECashierShiftStateDialog.Lista_dokumentow_rozliczenia_zmian");
	}

	@Override
	public void setStatus( int state ) {
		try {
			Value2 documentId = this.shifts.getShiftId( state );
			ShiftTotals2 totals = this.owner.panel.dataSource.getSettlementDocument( documentId );
			WindowHandle report = ReportViewFactory.createHeaderDocumentView( owner.panel.appContext, this.owner.panel.dataSource, settlements.getId(), totals, null );
			this.owner.panel.appContext.showTab( report, true );
		}
		catch( ShiftException | ServiceException6 | DataException e ) {
			// Any of the three failures ends as a localized message with an empty title, so none
			// escapes to the caller.
			this.owner.panel.appContext.showMessage( "", Messages2.getInstance().getString( "TVECashierShiftStateDialog.Blad_przy_pobieraniu_informacji_o_rozliczonych_zmianach"));
		}
		return;
	}

	@Override
	public boolean matches( DocumentItem5[] conditions ) {
		return false;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public void setType( int IsLOCK ) {

	}

	@Override
	public boolean isVisible() {
		return false;
	}

}
