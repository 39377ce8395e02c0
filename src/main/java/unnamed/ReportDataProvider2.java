/*
 * Feeds a report engine from the document panel. Named datasets resolve to shop-info and
 * report-parameter lookups in the panel's maps, or to the host's name. Table sections read cells
 * of the main table (lines and header) and of the summary table (footer) and format them as text.
 */
package unnamed;

import java.awt.Image;
import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportDataProvider2 implements DataSource6 {

	final DocumentListPanel2 panel;

	protected ReportDataProvider2(DocumentListPanel2 panel) {
		this.panel = panel;
	}

	public String getShopInfoValue(String shopInfoItem) {
		return (String) panel.columnNames.get(shopInfoItem);
	}

	public String getReportParam(String param) {
		return (String) panel.columnWidths.get(param);
	}

	@Override
	public String getValue(String dataset, String field) {
		String value = "";

		if (dataset.equals("ds_ShopInfo")) {
			// Shop info is looked up under a joined key; for example, dataset ds_ShopInfo with
			// field Name gives "ds_ShopInfo_Name". Unknown datasets keep the empty result.
			value = getShopInfoValue(dataset + "_" + field);
		}

		if (dataset.equals("ds_reportDescription") && field.equals("uf_reportName")) {
			value = panel.host.getName();
		}

		if (dataset.equals("ds_reportParams")) {
			value = getReportParam(field);
		}
		return value;
	}

	/**
	 * A BigDecimal prints with two decimals and a Double with up to two and no trailing zeros;
	 * anything else goes through toString. A null value throws NullPointerException, which is
	 * caught here and gives "".
	 */
	private String formatValue(Object value) {
		try {
			if (value.getClass().equals(BigDecimal.class)) {
				return TNumbersFactory.createNumber((BigDecimal) value).toStringFormatted("0.00");
			}

			if (value.getClass().equals(Double.class)) {
				return TNumbersFactory.createNumber(((Double) value).doubleValue()).toStringFormattedNoTrailingZeros(2);
			}

			return value.toString();

		} catch (NullPointerException exc) {
			return "";
		}

	}

	@Override
	public String getValue(String section, int row, int column, String columnName) {
		// Only the last character of the column name is parsed, as a decimal digit, so "col3"
		// reads column 3. Only columns 0 to 9 are reachable, and a name ending in a non-digit
		// throws NumberFormatException.
		int columnNo = Integer.parseInt(columnName.substring(columnName.length() - 1, columnName.length()), 10);
		if (section.equals("Data_abstract_TableHeader")) {
			return panel.table.getMainTable().getColumnName(columnNo);
		}

		if (section.equals("Data_abstract_TableLine")) {
			return formatValue(panel.table.getMainTable().getValueAt(row, columnNo));
		}

		if (section.equals("Data_abstract_TableFooter")) {
			return formatValue(panel.table.getSummaryTable().getValueAt(row, columnNo));
		}

		return "";
	}

	@Override
	public int getColumnCount(String section) {
		return 1;
	}

	@Override
	public int getRowCount(String section) {
		// Line sections have one row per main-table row; header, footer and any other section
		// report one row.
		if (section.equals("Data_abstract_TableLine")) {

			return panel.table.getMainTable().getRowCount();
		}

		return 1;
	}

	@Override
	public boolean hasData(String value) {
		return true;
	}

	public Image getImage(String dataset, String field) {
		return null;
	}

	@Override
	public Object getObject(String dataset, String field) {
		return getImage(dataset, field);
	}
}
