/*
 * Holds one table row: a label, a formatted value and an optional ReportField style that the
 * renderer uses to bold the row, together with the owning model.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReportField;

class ShiftRow {
 
	private String label = null;
	private String value = null;
	ReportField style = null;
	final CashierShiftTableModel model;
	
	ShiftRow(CashierShiftTableModel model, ReportField style, String label, String value) {
		this.model = model;
		this.label = label;
		this.value = value;
		this.style = style;
	}

	String getLabel() {
		return label;
	}

	String getValue() {
		return value;
	}

}
