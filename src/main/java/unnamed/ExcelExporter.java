/*
 * Writes table models into a jxl sheet and saves the result, with each export run on a new thread
 * through ExcelExportTask. Headers come from the OptionTableModel options. Data cells become
 * numbers where the column class and value allow it, and text otherwise. saveWorkbook writes and
 * closes the file, opens it, then ends the progress. A static output directory set by
 * setOutputDirectory serves exportToDefaultDirectory and deleteOldOutputs. Cell write errors are
 * printed and skipped, so a partial sheet is still saved.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.table.TableModel;

import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelExporter {
	/**
	 * Null until setOutputDirectory is called; after that it always ends in a backslash.
	 */
	private static String outputDirectory = null;
	
	public static void setOutputDirectory(String outputDirectory) {
		ExcelExporter.outputDirectory = outputDirectory;
		if(!ExcelExporter.outputDirectory.endsWith("\\"))
			ExcelExporter.outputDirectory = ExcelExporter.outputDirectory + "\\";
	}
	
	public static void exportToDirectory(OptionTableModel table, TableModel dataModel, OptionTableModel secondaryTable, TableModel secondaryDataModel, int headerRows, ProgressLogger progress, String outputDirectory) {
		// Returns at once; the export, the opening of the file and the end of the progress all
		// happen on the new thread.
		ExcelExportTask task = new ExcelExportTask(outputDirectory, progress, secondaryTable, headerRows, table, secondaryDataModel, dataModel);
		Thread thread = new Thread(task);
		thread.start();
	}

	public static void exportToDefaultDirectory(OptionTableModel table, TableModel dataModel, OptionTableModel secondaryTable, TableModel secondaryDataModel, int headerRows, ProgressLogger progress) {
		exportToDirectory(table, dataModel, secondaryTable, secondaryDataModel, headerRows, progress, outputDirectory);
	}
	
	/**
	 * For each column j, option i goes to row i+rowOffset and the title goes to row
	 * headerRows+rowOffset, both in column j+columnOffset. Null texts leave the cell empty.
	 */
	public static void writeHeaders(WritableSheet sheet, OptionTableModel table, int headerRows, int columnOffset, int rowOffset, ProgressLogger progress) {
		WritableFont bigBoldFont = new WritableFont(WritableFont.ARIAL, 10);
		try {
			bigBoldFont.setBoldStyle(WritableFont.BOLD);
		} catch (WriteException e1) {
			e1.printStackTrace();
		}
		// Only the title row uses this bold Arial 10 format; option cells keep the default format.
		WritableCellFormat bigBoldFormat = new WritableCellFormat(bigBoldFont);

		if (progress!=null)
			progress.setTitle2(TableMessages.getInstance().getString("ExcelExporter.Rozpoczecie_eksportu_naglowka"));

		for (int j = 0; j < table.getColumnCount(); j++) {
			String text = table.getOption(j).getTitle();
			
			if (text != null) {
				Label label = new Label(j + columnOffset, headerRows + rowOffset, text,bigBoldFormat);
				try {
					sheet.addCell(label);
				} catch (RowsExceededException e) {
					e.printStackTrace();
				} catch (WriteException e) {
					e.printStackTrace();
				}
			}
			
			for (int i = 0; i < headerRows; i++) {
				if (progress!=null)
					progress.setTitle2(TableMessages.getInstance().getString("ExcelExporter.Eksport_pozycjiDWUK(")+j+","+ i+")");
				
				String text2 = table.getOption(j).getOptionAt(i);
				if (text2 != null) {
					Label label = new Label(j + columnOffset, i + rowOffset, text2);
					try {
						sheet.addCell(label);
					} catch (RowsExceededException e) {
						e.printStackTrace();
					} catch (WriteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The value at model row i, column j goes to sheet column j+columnOffset, row i+rowOffset.
	 */
	public static void writeData(WritableSheet sheet, TableModel dataModel, int columnOffset, int rowOffset, ProgressLogger progress) {
		if (progress!=null)
			progress.setTitle2(TableMessages.getInstance().getString("ExcelExporter.Wypelnianie_danymi"));

		for (int i = 0; i < dataModel.getRowCount(); i++) {
			for (int j = 0; j < dataModel.getColumnCount(); j++) {
				WritableCell cell = null;
				String val = "";
				// In BigDecimal columns, a non-empty String is stripped of the bold HTML wrapper
				// and parsed. For example, "<html><b>12.5</b></html>" becomes the number 12.5,
				// while "12,5" fails to parse and stays text. BigDecimal and Integer values become
				// numbers, other values become unstripped text, and null becomes an empty label.
				if (dataModel.getColumnClass(j)==java.math.BigDecimal.class){
					if (dataModel.getValueAt(i, j)!=null){
						val = dataModel.getValueAt(i, j).toString().replace("<html><b>", "").replace("</b></html>", "");
						if ((dataModel.getValueAt(i,j).getClass()==java.lang.String.class) && (dataModel.getValueAt(i,j).toString().length()!=0)){
							try {
								Double cellValue = Double.parseDouble(val);
								cell = new jxl.write.Number(j + columnOffset, i + rowOffset, cellValue);
							}
							catch (NumberFormatException e){
								cell = new Label(j + columnOffset, i + rowOffset, dataModel.getValueAt(i, j)!=null ? val : "");
							}
						}
						else if (dataModel.getValueAt(i,j).getClass()==java.math.BigDecimal.class){
							cell = new jxl.write.Number(j + columnOffset, i + rowOffset, ((java.math.BigDecimal)dataModel.getValueAt(i,j)).doubleValue());
						}
						else if (dataModel.getValueAt(i,j).getClass()==java.lang.Integer.class){
							cell = new jxl.write.Number(j + columnOffset, i + rowOffset, ((Integer)dataModel.getValueAt(i,j)).doubleValue());
						}
						else {
							cell = new Label(j + columnOffset, i + rowOffset, dataModel.getValueAt(i,j).toString());
						}
					}
					else {
						cell = new Label(j + columnOffset, i + rowOffset, "");
					}
				}
				else if (dataModel.getColumnClass(j)==java.lang.Double.class){
					if (dataModel.getValueAt(i, j)!=null){
						val = dataModel.getValueAt(i, j).toString().replace("<html><b>", "").replace("</b></html>", "");
						if ((dataModel.getValueAt(i,j).getClass()==java.lang.String.class) &&(dataModel.getValueAt(i,j).toString().length()!=0)){
							try {
								Double cellValue = Double.parseDouble(val);
								cell = new jxl.write.Number(j + columnOffset, i + rowOffset, cellValue);
							}
							catch (NumberFormatException e){
								cell = new Label(j + columnOffset, i + rowOffset, dataModel.getValueAt(i, j)!=null ? val : "");
							}
						}
						else if (dataModel.getValueAt(i,j).getClass()==java.lang.Double.class){
							cell = new jxl.write.Number(j + columnOffset, i + rowOffset, (Double)dataModel.getValueAt(i,j));
						}
						else {
							cell = new Label(j + columnOffset, i + rowOffset, dataModel.getValueAt(i,j).toString());
						}
					}
					else {
						cell = new Label(j + columnOffset, i + rowOffset, "0,0");
					}
				}
				else {
					// Any other column class is written as stripped text, with null shown as 0,0.
					if (dataModel.getValueAt(i, j)!=null){
						val = dataModel.getValueAt(i, j).toString().replace("<html><b>", "").replace("</b></html>", "");
					}
					else{
						val = "0,0";
					}
					cell = new Label(j + columnOffset, i + rowOffset, val);
				}
				
				// A failed cell is printed and the loop moves on to the next cell.
				try {
					sheet.addCell(cell);
				} catch (RowsExceededException e) {
					e.printStackTrace();
				} catch (WriteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The workbook is closed even if writing fails, and the saved file is opened only after a
	 * successful write and close. The progress is ended afterwards unless an unchecked exception
	 * escapes.
	 */
	static void saveWorkbook(WritableWorkbook workbook, WritableSheet sheet, ProgressLogger progress, String outputFilePathString) {
		try {
			try {
				workbook.write();
			} finally {
				workbook.close();
			}
			try {
				Desktop.getDesktop().open(new File(outputFilePathString));
			} 
			catch (IOException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
		
		if (progress != null)
			progress.end();
	}
	
	/**
	 * Removes output1.xls through output10000.xls from the static directory, and does nothing when
	 * no directory has been set.
	 */
	public static void deleteOldOutputs(){
		if (outputDirectory==null)
			return;
		
		if (outputDirectory=="")
			return;
		
		for (int i=1;i<=10000;i++){				
			File file = new File(outputDirectory+"output" + i + ".xls");
				if (file.exists()){
					file.delete();
				}
		}
	}

}
