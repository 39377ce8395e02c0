/*
 * Report data source for the owning report's product. The report name is a fixed upper-case title,
 * and the additional title names the product looked up in the device state. Header cells come from
 * the report's column names and data cells from its table model.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class WarehouseStockTable extends BaseReportSource {
    final ProductHistoryReport owner;

    WarehouseStockTable(ProductHistoryReport productHistoryReport) {
        super(productHistoryReport);
        this.owner = productHistoryReport;
    }

    @Override
    public String getReportName() {
        return "Karta magazynowa".toUpperCase();
    }

    @Override
    public String getAdditionalTitle() {
        // If the product lookup fails, the stack trace is printed and the additional title is
        // empty.
        try {
            int productId = MainApplication.getDatabase().getDevice().getState().indexOfProduct(this.owner.product);
            return "Produkt: " + MainApplication.getDatabase().getDevice().getState().getName(productId);
        } catch (ProductQueryException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getCellValue(String parameterName, int dataRow, int columnNumber, String columnName) {
        // the column index is the last character of the field name
        int columnIndex = Integer.parseInt(columnName.substring(columnName.length() - 1, columnName.length()), 10);

        // Header cells ignore dataRow; for example, a field name ending in 2 reads columnNames[2].
        // A last character that is not a digit throws NumberFormatException, and any other
        // parameter name yields an empty string.
        if (parameterName.equals("Data_abstract_TableHeader")) {
            return this.owner.columnNames[columnIndex];
        }
        if (parameterName.equals("Data_abstract_TableLine")) {
            // A null cell value throws NullPointerException at toString.
            return (this.owner.tableModel.getValueAt(dataRow, columnIndex)).toString();
        }
        return "";
    }
}
