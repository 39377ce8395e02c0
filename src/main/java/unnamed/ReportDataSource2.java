/*
 * Answers the report engine's text requests by section name. Shop info comes from the view's value
 * cache, the report name from the view's title, and parameter texts from the view's index map.
 * Table header, line and footer cells come from the two table models. Sections that match none of
 * these get an empty string.
 */
package unnamed;

import java.awt.Image;
import java.math.BigDecimal;

import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportDataSource2 implements DataSource6 {

	private OptionTableModel dataModel = null;
	private TableModel footerModel = null;
	ReportPanel view;

	public ReportDataSource2(ReportPanel view, OptionTableModel dataModel, TableModel footerModel) {
		this.view = view;
		this.dataModel = dataModel;
		this.footerModel = footerModel;
	}


	public Image loadImage(String picturename, String ds_Section) {
		return null;
	}


	public String getInfoValue(String uf_name) {
		return (String) view.valueCache.get(uf_name);
	}


	public String getReportName() {
		return view.title;
	}


	public String getParamValue(String uf_name) {
		return (String) view.indexMap.get(uf_name);
	}


	@Override
	public String getValue(String ds_Section, String uf_name) {
		// Shop info keys join the section and field with an underscore, e.g. ds_ShopInfo_uf_x. In
		// the description section, a field other than uf_reportName keeps the empty default.
		String result = "";
		if (ds_Section.equals("ds_ShopInfo"))
			result = getInfoValue(ds_Section + "_" + uf_name);
		if (ds_Section.equals("ds_reportDescription"))
			if (uf_name.equals("uf_reportName"))
				result = getReportName();
		if (ds_Section.equals("ds_reportParams"))
			result = getParamValue(uf_name);
		return result;
	}

	/**
	 * BigDecimal values are formatted with two fixed decimals, and Double values with at most two
	 * decimals and no trailing zeros. Other values use toString, and a null value throws when
	 * getClass is called.
	 */
	private String formatValue(Object value) {
		if (value.getClass().equals(BigDecimal.class))
			return TNumbersFactory.createNumber((BigDecimal) value).toStringFormatted("0.00");
		else if (value.getClass().equals(Double.class)) {
			return TNumbersFactory.createNumber(((Double) value).doubleValue()).toStringFormattedNoTrailingZeros(2);
		} else
			return value.toString();
	}


	@Override
	public String getValue(String ds_Section, int recordNum, int iPicOpis, String uf_name) {
		// the column index is the last character of the field name
		int colIdx = Integer.parseInt(uf_name.substring(uf_name.length() - 1, uf_name.length()), 10);
		if (ds_Section.equals("Data_abstract_TableHeader"))
			return dataModel.getColumnName(colIdx);
		else if (ds_Section.equals("Data_abstract_TableLine")) {
			return formatValue(dataModel.getValueAt(recordNum, colIdx));
		} else if (ds_Section.equals("Data_abstract_TableFooter"))
			return formatValue(footerModel.getValueAt(recordNum, colIdx));
		else
			return "";
	}

	@Override
	public int getColumnCount(String ds_Section) {
		return 1;
	}

	@Override
	public int getRowCount(String ds_Section) {
		// Only table lines have one row per data row; every other section, including the header
		// and footer, has a single row.
		if (ds_Section.equals("Data_abstract_TableLine"))
			return dataModel.getRowCount();
		else
			return 1;
	}

	public boolean isSectionHidden(String section) {
		return false;
	}

	@Override
	public boolean hasData(String section) {
		// isSectionHidden always returns false, so every section reports data.
		return !isSectionHidden(section);
	}

	@Override
	public Object getObject(String section, String name) {
		// Always null, because loadImage returns null.
		return loadImage(section, name);
	}

}
