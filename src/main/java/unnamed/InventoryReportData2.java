/*
 * Supplies the print template with text for the inventory report, reading everything from the
 * wrapped InventoryReport when asked. Named fields come from getValue(id, what), and table cells
 * come from getValue(path, line, col, id), which reads the footer and detail models. The maps it
 * reads are filled by ReportLayout3 while it builds sections, so earlier lookups give null.
 */
package unnamed;

import java.awt.Image;
import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class InventoryReportData2 implements DataSource6 {

    final InventoryReport report;

    protected InventoryReportData2(InventoryReport report) throws FormatException {
        this.report = report;
    }

    public String getShopInfo(String key) {
        return (String) report.shopInfo.get(key);
    }

    public String getReportTitle() {
        return report.title + " nr " + report.docNumberText;
    }

    public String getParam(String id) {
        return (String) report.reportParams.get(id);
    }

    @Override
    public String getValue(String id, String what) {
        String s = "";

        // These are separate ifs, but the ids are distinct, so at most one matches; an unknown id
        // returns the empty string. Shop keys join id and field, e.g. what "x" looks up
        // "ds_ShopInfo_x".
        if (id.equals("ds_ShopInfo")) {
            s = getShopInfo(id + "_" + what);
        }

        if (id.equals("ds_reportDescription") && what.equals("uf_reportName")) {
            s = getReportTitle();
        }

        if (id.equals("ds_reportParams")) {
            s = getParam(what);
        }

        if (id.equals("ds_reportResponsible")) {
            s = NonFoodMessages.getInstance().getString("TVEPcPosInventoryReport.Imie_i_nazwisko_osoby_materialinie_odpowiedzialnej");
        }

        return s;
    }

    private String formatValue(Object val) {
        
        // Exact class checks: subclasses of BigDecimal or String fall through to toString, and a
        // null cell throws NullPointerException at getClass.
        if (val.getClass() == BigDecimal.class) {
            return TNumbersFactory.createNumber((BigDecimal) val ).toStringFormatted("0.00");
        } 
        if (val.getClass() == Double.class) {
            return TNumbersFactory.createNumber(((Double) val).doubleValue()).toStringFormattedNoTrailingZeros(2);
        }
        if (val.getClass() == String.class) {
            return val.toString().replaceAll("<html><b>", "").replaceAll("</b></html>", "");
        }
        
        return val.toString();
    }

    @Override
    public String getValue(String path, int line, int col, String id) {
        String[] tab = id.split("[_]");
        // The column index is the last underscore-separated token of id, e.g. "uf_col_3" gives
        // column 3; a non-numeric tail throws NumberFormatException.
        int X = Integer.parseInt(tab[tab.length - 1], 10);

        if (path.equals("Data_abstract_TableHeader")) {
            return report.footerModel.getColumnName(X);
        }

        if (path.equals("Data_abstract_TableLine")) {
            return formatValue(report.footerModel.getValueAt(line, X));
        }

        // Footer rows come from detailModel, while the header and the body lines come from
        // footerModel.
        if (path.equals("Data_abstract_TableFooter")) {
            return formatValue(report.detailModel.getValueAt(line, X));
        }

        return "";
    }

    @Override
    public int getColumnCount(String id) {
        return 1;
    }

    @Override
    public int getRowCount(String id) {

        // Only the body section repeats once per footer-model row; every other section counts as a
        // single row.
        if (id.equals("Data_abstract_TableLine")) {
            return report.footerModel.getRowCount();
        }

        return 1;
    }

    public boolean isSectionEnabled(String id) {
        return false;
    }

    @Override
    public boolean hasData(String id) {
        // isSectionEnabled always returns false, so hasData is true for every id.
        return !isSectionEnabled(id);
    }

    public Image getImage(String id, String filename) {
        return (null);
    }

    @Override
    public Object getObject(String id, String elementId) {
        return getImage(id, elementId);
    }
}
