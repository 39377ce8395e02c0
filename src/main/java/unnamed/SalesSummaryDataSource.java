/*
 * Feeds the printed sales summary. For the ds_reportData set it reads cells of the report's table
 * model by the row number encoded in the field key, and it passes all other sets to the base
 * source.
 */
package unnamed;

/**Źródło danych dla wydruku*/
class SalesSummaryDataSource extends BaseReportSource {

    final SalesSummaryReport report;
    
    SalesSummaryDataSource(SalesSummaryReport report) {
        super(report);
        this.report = report;
    }

    @Override
    public String getReportName() {
        return "PODSUMOWANIE SPRZEDAŻY";
    }

    /**Dla pól "uf_reportData_<wiersz>_data" i "uf_reportData_<wiersz>_label"
     zwraca wartość lub opis z danego wiersza tabeli*/
    @Override
    public String getText(String dataSet, String key) {

        if (dataSet.equals("ds_reportData")) {

            if (key.endsWith("_data")) {
                // The row number sits between the 14-character prefix uf_reportData_ and the
                // suffix. For example, uf_reportData_3_data yields row 3 and reads column 1, the
                // value.
                int row = Integer.parseInt(key.substring(14, key.lastIndexOf("_data")));
                final Object value = report.tableModel.getValueAt(row, 1);
                if (value == null) {
                    return "";
                }
                return value.toString();
            } else {
                // Any key not ending in _data is treated as a label and read from column 0; a null
                // cell prints as an empty string.
                int row = Integer.parseInt(key.substring(14, key.lastIndexOf("_label")));
                final Object value = report.tableModel.getValueAt(row, 0);
                if (value == null) {
                    return "";
                }
                return value.toString();
            }
        }

        return super.getText(dataSet, key);
    }

    @Override
    public int getRowCount(String dataSetName) {

        return 1;
    }
}
