/*
 * Default data source for a report printout. It answers text requests by matching section and
 * field names, and it sends the interface methods to hooks that subclasses override: getValue to
 * getText or getCellValue, getColumnCount to getTableCount, getObject to getImageValue and then
 * getImage, and hasData to the negation of isDetailed. The defaults give empty strings, one table,
 * one row and no images. A subclass supplies the real names and cells.
 */
package unnamed;

import java.awt.Image;

/** Bazowe źródło danych raportu */
public class BaseReportSource implements DataSource6 {
    final ReportBase report;
    /** Zbuduj model */
    protected BaseReportSource(ReportBase report) {
        this.report = report;
    }

    /** Zwróć właściwość */
    public String getProperty(String name) {
        // Casts the parameter to String, so a parameter of any other type throws
        // ClassCastException.
        return (String)report.parameters.get(name);
    }

    /** Zwróć nazwę raportu */
    public String getReportName() {
        return "";
    }
    
    /** Zwróć bieżącą kategorię podziału raportu */
    public String getSplitType() {
        return "";
    }
    
    /** Zwróc opis okresu raportu */
    public String getReportDates() {
        // Both ends of the range are formatted as year-month-day and joined into the text "Okres:
        // od <from> do <to>".
        return "Okres: od "+DateFactory.fromDate(report.dateFrom.toJavaDate()).format("yyyy-MM-dd")+
                " do "+
                DateFactory.fromDate(report.dateTo.toJavaDate()).format("yyyy-MM-dd");
    }

    /** Zwróć tekst */
    @Override
    public String getValue(String section, String field) {
        return getText(section, field);
    }

    /** Zwróć tekst */
    @Override
    public String getText(String section, String field) {
        // The checks below have no else, so a matched pair sets the result and any unmatched pair
        // leaves it as "".
        String result="";
        
        // Any field of ds_ShopInfo is read from parameters under section plus "_" plus field; for
        // example field Name becomes ds_ShopInfo_Name.
        if (section.equals("ds_ShopInfo"))
            result = getProperty(section+"_"+field);
       
        if (section.equals("ds_reportDescription") && field.equals("uf_reportName"))
            result = getReportName();
        if (section.equals("ds_reportDates") && field.equals("uf_reportDates"))  
            result = getReportDates();
        if (section.equals("ds_reportSplitType") && field.equals("uf_reportSplitType"))
            result = getSplitType();
        if (section.equals("ds_reportSplitTypeAddtionalTitle1") && field.equals("uf_reportSplitTypeAddtionalTitle1"))
            result = getAdditionalTitle();
        return result;
    }

    /** Zwróć dodatkowy tytuł */
    public String getAdditionalTitle() {
        return "";
    }
    
    /** Zwróc wartość komórki */
    public String getCellValue(String section, int row, int column, String columnId) {
        return "";
    }

    /** Zwróc ilość tabel */
    public int getTableCount(String section) {
        // getColumnCount returns this value, so by default every section reports one column.
        return 1;
    }

    /** Zwróc ilość wierszy sekcji */
    @Override
    public int getRowCount(String section) {
        // Only the Data_abstract_TableLine section repeats once per row of report.tableModel;
        // every other section prints once.
        if (section.equals("Data_abstract_TableLine")){
            return report.tableModel.getRowCount();
        }else 
    		return 1;
    }

    /**
     * Returns false by default, so hasData is true for every section.
     */
    public boolean isDetailed(String section) {
        return false;
    }
    
    /** Zwróć grafikę. Domyślnie brak */
    public Image getImage(String section, String field) {
        // getImageValue and getObject both end here, so null means no image for any field.
        return null;
    }

    /** Zwróć grafikę. Domyślnie brak */
    public Object getImageValue(String section, String field) {
        return getImage(section, field);
    }

    @Override
    public String getValue(String section, int row, int column, String field) {
        return getCellValue(section, row, column, field);
    }

    @Override
    public int getColumnCount(String section) {
        return getTableCount(section);
    }

    /** A section prints unless isDetailed marks it to be left out. */
    @Override
    public boolean hasData(String section) {
        return !isDetailed(section);
    }

    @Override
    public Object getObject(String section, String name) {
        return getImageValue(section, name);
    }

}
