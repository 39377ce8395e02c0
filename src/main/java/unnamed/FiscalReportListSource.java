/*
 * Opens fiscal daily reports in the same way DocumentListSource opens documents. It offers the
 * FiscalReportProcessor as the category. When an entry is chosen it loads that day's workday data
 * and shows it in a FiscalReportDailyPanel tab labelled with the selected register's name.
 */
package unnamed;

class FiscalReportListSource implements DocumentRecord3 {

	final FiscalReportProcessor report;
	
	final DailyReportsListener parentAction;
	
	FiscalReportListSource(DailyReportsListener parentAction, FiscalReportProcessor report) {
		this.parentAction = parentAction;
		this.report = report;
	}

	@Override
	public String getCode() {
		return Messages2.getInstance().getString("TVEPosStateDialog.Wybierz_raport_fiskalny"); //$NON-NLS-1$
	}

	@Override
	public String getName() {
		return Messages2.getInstance().getString("TVEPosStateDialog.Lista_wykonanych_raportow_na_kasie")+ parentAction.dialog.selectedRegister.getLimit(); //$NON-NLS-1$
	}

	@Override
	public String getDescription() {
		// Name and description return the same text, both ending with the selected register's
		// limit, so selectedRegister must be set.
		return Messages2.getInstance().getString("TVEPosStateDialog.Lista_wykonanych_raportow_na_kasie")+parentAction.dialog.selectedRegister.getLimit(); //$NON-NLS-1$
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void setStatus(int status) {

        try {    
        	// status is used as an index into the report list, and getIdAt maps it to the id that
        	// getWorkdayData loads. The panel reuses the dialog's keyboard and fonts.
        	FiscalReportDailyPanel reportPanel = new FiscalReportDailyPanel(parentAction.dialog.navigator, parentAction.dialog.keyboard, parentAction.dialog.tableFont, parentAction.dialog.labelFont, parentAction.dialog.selectedRegister.getName(), parentAction.dialog.documentService.getWorkdayData(report.getIdAt(status)));
    	
        	reportPanel.setParent(parentAction.dialog.getOwner());
        	
        	parentAction.dialog.navigator.showTab(reportPanel, true);
        	
        } catch (DetailedException ex) {
        	// All three failures, whether from loading the data or building the panel, show the
        	// same error title with the exception's message, and nothing is rethrown.
        	parentAction.dialog.navigator.showMessage(Messages2.getInstance().getString("TVEPosStateDialog.Blad_przy_odczycie_dokumentu_raportu_fiskalnego"), ex.getMessage()); //$NON-NLS-1$
        } catch (DataException ex) {
        	parentAction.dialog.navigator.showMessage(Messages2.getInstance().getString("TVEPosStateDialog.Blad_przy_odczycie_dokumentu_raportu_fiskalnego"), ex.getMessage()); //$NON-NLS-1$
        } catch (ShiftException ex) {
        	parentAction.dialog.navigator.showMessage(Messages2.getInstance().getString("TVEPosStateDialog.Blad_przy_odczycie_dokumentu_raportu_fiskalnego"), ex.getMessage()); //$NON-NLS-1$
        }        
		
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public Processor getCategory() {
		return report;
	}

	@Override
	public boolean matches(DocumentItem5[] designators) {
		return false;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isVisible(){
		return false;
	}

	@Override
	public String getNote() {
		return null;
	}
}
