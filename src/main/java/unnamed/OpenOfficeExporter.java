/*
 * Exports table models into an OpenOffice Calc document over UNO. createDocument connects to an
 * office and opens a new empty spreadsheet. addReportSheet inserts a report sheet at position 0 in
 * that document, and writeHeaders and writeData fill the sheet. activateSheet then shows the sheet
 * and ends the progress. On a connection or lookup failure the helpers print the error, end the
 * progress and return null or stop early, so callers have to check results before going on.
 */
package unnamed;

import com.sun.star.beans.PropertyValue;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.comp.helper.BootstrapException;
import com.sun.star.container.NoSuchElementException;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XController;
import com.sun.star.frame.XModel;
import com.sun.star.io.IOException;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.sheet.XCellRangeData;
import com.sun.star.sheet.XSpreadsheet;
import com.sun.star.sheet.XSpreadsheetDocument;
import com.sun.star.sheet.XSpreadsheetView;
import com.sun.star.sheet.XSpreadsheets;
import com.sun.star.table.XCell;
import com.sun.star.table.XCellRange;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import javax.swing.table.TableModel;

import ooo.connector.BootstrapSocketConnector;

public class OpenOfficeExporter {
	/**
	 * Stored exactly as given, with no separator added, and read by exportToDefaultDirectory.
	 */
	private static String outputDirectory = null;
	
	public static void setOutputDirectory(String outputDirectory) {
		OpenOfficeExporter.outputDirectory = outputDirectory;
	}
	
	public static void exportToDefaultDirectory(OptionTableModel table, TableModel dataModel, OptionTableModel secondaryTable, TableModel secondaryDataModel, int headerRows, ProgressLogger progress) {
		exportToDirectory(table, dataModel, secondaryTable, secondaryDataModel, headerRows, progress, outputDirectory);
	}
	
	public static void exportToDirectory(OptionTableModel table, TableModel dataModel, OptionTableModel secondaryTable, TableModel secondaryDataModel, int headerRows, ProgressLogger progress, String outputDirectory) {
		// Returns at once; the task runs on the new thread.
		OpenOfficeExportTask task = new OpenOfficeExportTask(outputDirectory, progress, secondaryTable, headerRows, table, secondaryDataModel, dataModel);
		Thread thread = new Thread(task);
		thread.start();
	}
	
	/**
	 * Exports one table with its data to the default directory, passing null for the secondary
	 * table and its data.
	 */
	public static void exportSingleTable(OptionTableModel table, TableModel dataModel, int headerRows, ProgressLogger progress) {
		exportToDefaultDirectory(table, dataModel, null, null, headerRows, progress);
	}
	
	/**
	 * Options go in rows rowOffset to rowOffset+headerRows-1 and the title goes in row
	 * headerRows+rowOffset, at column j+columnOffset. Text is entered through setFormula, so Calc
	 * reads it as cell input, and a text starting with = becomes a formula.
	 */
	public static void writeHeaders(XSpreadsheet sheet, OptionTableModel table, int headerRows, int columnOffset, int rowOffset, ProgressLogger progress) {
		XCell cell = null;

		if (progress!=null)
			progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Rozpoczecie_eksportu_naglowka"));

		for (int j = 0; j < table.getColumnCount(); j++) {
			// A failed cell lookup ends the progress and abandons the remaining headers.
			try {
				cell = sheet.getCellByPosition(j + columnOffset, headerRows + rowOffset);
			} catch (com.sun.star.lang.IndexOutOfBoundsException e) {
				e.printStackTrace();
				if (progress!=null)
					progress.end();
				return;
			}
			
			String text = table.getOption(j).getTitle();
			
			if (text != null)
				cell.setFormula(text);
			for (int i = 0; i < headerRows; i++) {
				
				if (progress!=null)
					progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Eksport_pozycjiDWUK(")+j +","+ i+")");
				
				try {
					cell = sheet.getCellByPosition(j + columnOffset, i + rowOffset);
				} catch (com.sun.star.lang.IndexOutOfBoundsException e) {
					e.printStackTrace();
					if (progress!=null)
						progress.end();
					return;
				}
				
				String text2 = table.getOption(j).getOptionAt(i);
				if (text2 != null)
						
					cell.setFormula(text2);
			}
		}
	}

	public static void writeData(XSpreadsheet sheet, TableModel dataModel, int columnOffset, int rowOffset, ProgressLogger progress) {
		// Each setDataArray call needs an array whose size matches its range exactly, so every
		// block spans CHUNK_SIZE rows by the model's column count.
		final int CHUNK_SIZE = 100;
		
		// rows are written to the sheet in blocks of CHUNK_SIZE through a reused buffer
		Object[][] dataBuffer = new Object[CHUNK_SIZE][dataModel.getColumnCount()];
		
		if (progress!=null)
			progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Wypelnianie_danymi"));

		// Runs rowCount/100+1 blocks. For example, 250 rows give blocks 0 to 2, and the last block
		// covers sheet rows 200-299, with model rows 250-299 filled by empty strings. 200 rows
		// also give three blocks, the last one wholly blank.
		for (int k=0;k<dataModel.getRowCount()/CHUNK_SIZE+1;k++){
			XCellRange range = null;
			
			try {
				range = sheet.getCellRangeByPosition(		0+columnOffset,  		k*CHUNK_SIZE+rowOffset,        (dataModel.getColumnCount()-1)+columnOffset,((k+1)*CHUNK_SIZE-1)+rowOffset);
			} catch (com.sun.star.lang.IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			
			XCellRangeData data = UnoRuntime.queryInterface(XCellRangeData.class, range);
			
			if (progress!=null)
				progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Wypelnianie_danymi_-_wierszDWUK_")+k*CHUNK_SIZE);

			String val = "";
			
			Double defaultCellValue = new Double(0.0);
			
			// Every buffer cell is reassigned in each block, so values from the previous block
			// never carry into the next.
			for (int i = 0; i < CHUNK_SIZE ; i++) {
					for (int j = 0; j < dataModel.getColumnCount(); j++) {
						Object cell = null;
						
						// Rows past the model's end get empty strings, so the block keeps its
						// fixed size.
						if (i+k*CHUNK_SIZE>=dataModel.getRowCount())
							cell="";
						else if (dataModel.getValueAt(i+k*CHUNK_SIZE, j)!=null){
							// BigDecimal and Double columns strip the bold HTML wrapper from
							// non-empty Strings and parse them; for example,
							// "<html><b>3.5</b></html>" gives the number 3.5. BigDecimal and
							// Integer values in BigDecimal columns, and Double values in Double
							// columns, are passed as Double. Unparseable strings and values of
							// other types are passed as text.
							if (dataModel.getColumnClass(j)==java.math.BigDecimal.class){
									if (dataModel.getValueAt(i+k*CHUNK_SIZE, j)!=null){
										val = dataModel.getValueAt(i+k*CHUNK_SIZE, j).toString().replace("<html><b>", "").replace("</b></html>", "");
										if ((dataModel.getValueAt(i+k*CHUNK_SIZE,j).getClass()==java.lang.String.class) && (dataModel.getValueAt(i+k*CHUNK_SIZE,j).toString().length()!=0)){
											try {
												Double cellValue = Double.parseDouble(val);
												cell = cellValue;
												
											}
											catch (NumberFormatException e){
												cell = dataModel.getValueAt(i+k*CHUNK_SIZE, j)!=null ? val : "";
											}
										}
										else if (dataModel.getValueAt(i+k*CHUNK_SIZE,j).getClass()==java.math.BigDecimal.class){
											cell = ((java.math.BigDecimal)dataModel.getValueAt(i+k*CHUNK_SIZE,j)).doubleValue();
										}
										else if (dataModel.getValueAt(i+k*CHUNK_SIZE,j).getClass()==java.lang.Integer.class){
											cell = ((Integer)dataModel.getValueAt(i+k*CHUNK_SIZE,j)).doubleValue();
										}
										else cell = dataModel.getValueAt(i+k*CHUNK_SIZE, j).toString();
									}
									else
										cell = defaultCellValue;
							}
							else if (dataModel.getColumnClass(j)==java.lang.Double.class){
									if (dataModel.getValueAt(i+k*CHUNK_SIZE, j)!=null){
										val = dataModel.getValueAt(i+k*CHUNK_SIZE, j).toString().replace("<html><b>", "").replace("</b></html>", "");
										if ((dataModel.getValueAt(i+k*CHUNK_SIZE,j).getClass()==java.lang.String.class) &&(dataModel.getValueAt(i+k*CHUNK_SIZE,j).toString().length()!=0)){
											try {
												Double cellValue = Double.parseDouble(val);
												cell = cellValue;
												
											}
											catch (NumberFormatException e){
												cell = dataModel.getValueAt(i+k*CHUNK_SIZE, j)!=null ? val : "";
											}
										}
										else if (dataModel.getValueAt(i+k*CHUNK_SIZE,j).getClass()==java.lang.Double.class){
											cell = (Double)dataModel.getValueAt(i+k*CHUNK_SIZE,j);
										}
										else cell = dataModel.getValueAt(i+k*CHUNK_SIZE, j).toString();
									}
									else
										cell = 0.0;
							}
							else{
									// Other column classes are passed as stripped text.
									val = dataModel.getValueAt(i+k*CHUNK_SIZE, j).toString().replace("<html><b>", "").replace("</b></html>", "");
									cell=val;
							}
						}
						else{
							// A null value is written as 0.0 whatever the column class.
							cell=new Double(0);
						}	
						dataBuffer[i][j] = cell;
					}
			}
			
			// One UNO call writes the whole block instead of one call per cell.
			data.setDataArray(dataBuffer);
		}
	}
	
	private static XComponentContext connectToOffice(String pipeName, ProgressLogger progress) throws BootstrapException {
		XComponentContext xContext = null;
		if (pipeName != null) {
			xContext = BootstrapSocketConnector.bootstrap(pipeName, "127.0.0.1", 8100);
		} else {
			xContext = Bootstrap.bootstrap();
		}
		return xContext;
	}

	/**
	 * Returns the new Calc document component. It returns null after ending the progress if
	 * connecting, creating the Desktop service or loading the document fails.
	 */
	static XComponent createDocument(String pipeName, ProgressLogger progress) {
		Object[] args = null;
		XComponent xSpreadsheetComponent = null;

		if (progress!=null) {
			progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Eksport_do_OpenOffice"));
			progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Rozpoczecie"));
		}
		
		XComponentContext xContext = null;
		try {
			xContext = connectToOffice(pipeName, progress);
		} catch (BootstrapException e) {
			e.printStackTrace();
			if (progress!=null)
				progress.end();
			return xSpreadsheetComponent;
		}

		if (xContext == null) {
			if (progress!=null)
				progress.end();
			return xSpreadsheetComponent;
		}

		// Reached only with a live context; this message goes to standard output, not to the
		// progress.
		System.out.println(TableMessages.getInstance().getString("JOOExporter.Connected_to_a_running_office_..."));

		if (progress!=null)
			progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Tworzenie_instancji_OO"));
			
		XMultiComponentFactory xRemoteServiceManager = xContext.getServiceManager();

		Object oDesktop = null;
		try {
			oDesktop = xRemoteServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop", xContext);
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
			if (progress!=null)
				progress.end();
			return xSpreadsheetComponent;
		}

		XComponentLoader xComponentLoader = UnoRuntime.queryInterface(XComponentLoader.class, oDesktop);
		PropertyValue[] loadProps = new PropertyValue[0];

		try {
			// The private:factory/scalc URL with target _blank opens a new empty spreadsheet in a
			// new frame.
			xSpreadsheetComponent = xComponentLoader.loadComponentFromURL("private:factory/scalc", "_blank", 0, loadProps);
		}
		catch(IOException e){
			e.printStackTrace();
			if (progress!=null)
				progress.end();
			return xSpreadsheetComponent;
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
			if (progress!=null)
				progress.end();
			return xSpreadsheetComponent;
		}

		return xSpreadsheetComponent;
	}
	
	/**
	 * Inserts a sheet named by the JOOExporter.Raport message at index 0, then fetches it by that
	 * same name. Returns null after ending the progress if the lookup fails.
	 */
	static XSpreadsheet addReportSheet(ProgressLogger progress,XComponent xSpreadsheetComponent) {
		Object sheet = null;
		
		XSpreadsheetDocument xSpreadsheetDocument;
		XSpreadsheets xSpreadsheets;
		XSpreadsheet xSpreadsheet = null;
		
		xSpreadsheetDocument = UnoRuntime.queryInterface(XSpreadsheetDocument.class, xSpreadsheetComponent);
		xSpreadsheets = xSpreadsheetDocument.getSheets();
		
		if (progress!=null)
			progress.setTitle2(TableMessages.getInstance().getString("JOOExporter.Utworzenie_skoroszytu"));
		
		xSpreadsheets.insertNewByName(TableMessages.getInstance().getString("JOOExporter.Raport"), (short) 0);
		try {
			sheet = xSpreadsheets.getByName(TableMessages.getInstance().getString("JOOExporter.Raport"));
		} catch (NoSuchElementException e) {
			e.printStackTrace();
			if (progress!=null)
				progress.end();
			return xSpreadsheet; 
		} catch (WrappedTargetException e) {
			e.printStackTrace();
			if (progress!=null)
				progress.end();
			return xSpreadsheet;
		}
		
		xSpreadsheet = UnoRuntime.queryInterface(XSpreadsheet.class, sheet);
		
		return xSpreadsheet;
	}
	
	/**
	 * Makes the given sheet the visible one in the document's current controller, then ends the
	 * progress, so no progress updates should follow this call.
	 */
	static void activateSheet(XSpreadsheet xSpreadsheet,XComponent xSpreadsheetComponent, ProgressLogger progress) {
		XModel xSpreadsheetModel = UnoRuntime.queryInterface(XModel.class, xSpreadsheetComponent);
		XController xSpreadsheetController = xSpreadsheetModel.getCurrentController();
		XSpreadsheetView xSpreadsheetView = UnoRuntime.queryInterface(XSpreadsheetView.class, xSpreadsheetController);
		xSpreadsheetView.setActiveSheet(xSpreadsheet);
		
		if (progress!=null)
			progress.end();
	}

}
