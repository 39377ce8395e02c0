/*
 * Runs one Excel export on its own thread. It takes the first name in output0.xls, output1.xls and
 * so on that is free and can be created in the output directory. It then lays out up to four
 * optional models on a single sheet and hands the workbook to ExcelExporter.saveWorkbook. The
 * headers and data of table start at column 0, and secondaryTable sits to its right, starting at
 * the column after table's last. Each data model is appended under the rows of the table above it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.swing.table.TableModel;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

class ExcelExportTask implements Runnable {

	/**
	 * Joined directly in front of the file name, so it has to end with a path separator.
	 */
	final String outputDirectory;
	final ProgressLogger progress;
	final OptionTableModel table;
	final int headerRows;
	final OptionTableModel secondaryTable;
	final TableModel dataModel;
	final TableModel secondaryDataModel;
	
	ExcelExportTask(String outputDirectory, ProgressLogger progress, OptionTableModel table, int headerRows, OptionTableModel secondaryTable, TableModel dataModel, TableModel secondaryDataModel) {
		super();
		
		this.outputDirectory = outputDirectory;
		this.progress = progress;
		this.table = table;
		this.headerRows = headerRows;
		this.secondaryTable = secondaryTable;
		this.dataModel = dataModel;
		this.secondaryDataModel = secondaryDataModel;
	}

	@Override
	public void run() {
		WritableWorkbook workbook = null;
		
		int i=0;
		String outputFilePathString = "";
		//szukamy wolnej nazwy pliku po kolei output0,output1,...
		while (true){				
			// Both an existing file and a failed creation advance i. For example, with output0.xls
			// and output1.xls present, output2.xls is used. After 10000 tries the progress is
			// ended and nothing is written.
			File file = new File(outputDirectory+"output" + i + ".xls");
				if (!file.exists()){
					try {
						workbook = Workbook.createWorkbook(file);
						outputFilePathString = outputDirectory + "output" + i + ".xls";
					} 
					catch (IOException e) {
						e.printStackTrace();
					}
				}

			if (workbook !=null)
				break;
			else
				i++;
			
			if (i==10000){
				progress.end();
				return;
			}
		}
		
		WritableSheet sheet = workbook.createSheet(TableMessages.getInstance().getString("ExcelExporter.Arkusz1"),0);
		StopWatch timer = DateFactory.newStopwatch();
		timer.start();
		
		//wpisanie tabel
		int mainColumnCount=0;
		int mainRowsCount=0;
		// Option rows take rows 0 to headerRows-1, titles take row headerRows, and data starts one
		// row lower. For example, headerRows 2 with 5 table rows puts data in rows 3-7, and
		// dataModel then starts at row 8.
		if (table!=null) {
			ExcelExporter.writeHeaders(sheet, table, headerRows, 0, 0, progress);
			ExcelExporter.writeData(sheet, table, 0, headerRows + 1, progress);
			mainColumnCount = table.getColumnCount();
			mainRowsCount = table.getRowCount();
		}

		int secondaryRowsCount=0;
		if (secondaryTable!=null){
			ExcelExporter.writeHeaders(sheet, secondaryTable, headerRows, mainColumnCount, 0, progress);
			ExcelExporter.writeData(sheet, secondaryTable, mainColumnCount, headerRows + 1, progress);
			secondaryRowsCount = secondaryTable.getRowCount();
		}

		if (dataModel!=null)
			ExcelExporter.writeData(sheet, dataModel, 0, headerRows + 1 + mainRowsCount, progress);
		
		if (secondaryDataModel!=null)
			ExcelExporter.writeData(sheet, secondaryDataModel, mainColumnCount, headerRows + 1 + secondaryRowsCount, progress);
		
		ExcelExporter.saveWorkbook(workbook, sheet, progress, outputFilePathString);
	}

}
