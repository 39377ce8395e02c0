/*
 * Writes up to two option tables and two plain data models into one sheet of a new Calc document.
 * The main table and its data start at column 0, and the secondary ones start at the column index
 * equal to the main table's column count. Each data model goes below the rows of the table above
 * it. Any of the four may be null and is then skipped. The sheet is activated last.
 */
package unnamed;

import javax.swing.table.TableModel;

import com.sun.star.lang.XComponent;
import com.sun.star.sheet.XSpreadsheet;

/**
 * One run opens one new Calc document through the office found at officeDirectory and lays the
 * tables out side by side on a single sheet, as the Excel export does with its workbook.
 */
class OpenOfficeExportTask implements Runnable {

	final String officeDirectory;
	final ProgressLogger progress;
	final OptionTableModel table;
	final int headerRows;
	final OptionTableModel secondaryTable;
	final TableModel dataModel;
	final TableModel secondaryDataModel;

	OpenOfficeExportTask(String officeDirectory, ProgressLogger progress, OptionTableModel table, int headerRows, OptionTableModel secondaryTable, TableModel dataModel, TableModel secondaryDataModel) {
		super();

		this.officeDirectory = officeDirectory;
		this.progress = progress;
		this.table = table;
		this.headerRows = headerRows;
		this.secondaryTable = secondaryTable;
		this.dataModel = dataModel;
		this.secondaryDataModel = secondaryDataModel;
	}

	@Override
	public void run() {
		// createDocument and addReportSheet end the progress themselves when they fail.
		XComponent document = OpenOfficeExporter.createDocument(officeDirectory, progress);
		if (document == null)
			return;
		XSpreadsheet sheet = OpenOfficeExporter.addReportSheet(progress, document);
		if (sheet == null)
			return;

		// These stay 0 when table is null, which moves the secondary blocks to column 0 and puts
		// the main data block right under the headers.
		int mainColumnCount = 0;
		int mainRowsCount = 0;
		if (table != null) {
			OpenOfficeExporter.writeHeaders(sheet, table, headerRows, 0, 0, progress);
			// Data starts one row past the header count: with headerRows 2 it begins at row 3.
			OpenOfficeExporter.writeData(sheet, table, 0, headerRows + 1, progress);
			mainColumnCount = table.getColumnCount();
			mainRowsCount = table.getRowCount();
		}

		int secondaryRowsCount = 0;
		if (secondaryTable != null) {
			OpenOfficeExporter.writeHeaders(sheet, secondaryTable, headerRows, mainColumnCount, 0, progress);
			OpenOfficeExporter.writeData(sheet, secondaryTable, mainColumnCount, headerRows + 1, progress);
			secondaryRowsCount = secondaryTable.getRowCount();
		}

		// Goes under the main table's rows: with headerRows 2 and 10 main rows it starts at row
		// 13.
		if (dataModel != null)
			OpenOfficeExporter.writeData(sheet, dataModel, 0, headerRows + 1 + mainRowsCount, progress);

		// Uses the secondary table's own row count, so this block can start on a different row
		// from the main data block.
		if (secondaryDataModel != null)
			OpenOfficeExporter.writeData(sheet, secondaryDataModel, mainColumnCount, headerRows + 1 + secondaryRowsCount, progress);

		OpenOfficeExporter.activateSheet(sheet, document, progress);
	}

}
