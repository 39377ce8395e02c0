/*
 * Answers a report printer's requests for text: shop details from the printer queue settings, a
 * fixed report name, empty parameters, and header, line and footer cells taken from the two table
 * models. getValue with a section and column routes by section name. getValue with a table section
 * reads a cell whose column number comes from the last character of the unique name, formatting
 * numbers through formatValue.
 */
package unnamed;

import java.awt.Image;
import java.math.BigDecimal;

import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportShopInfoProvider implements DataSource6 {
	private OptionTableModel dataModel = null;
	private TableModel footerModel = null;
	
	private Company shopInfo = null;

	final PromoReportPanel owner;
	
	/**
	 * The settings are read once. A ShiftException is printed and leaves shopInfo null, after
	 * which every shop field yields an empty string.
	 */
	public ReportShopInfoProvider(PromoReportPanel owner, OptionTableModel mod, TableModel fModel) throws PrintException {
		
		this.owner = owner;
		
		dataModel = mod;
		footerModel = fModel;
		try {
			shopInfo = MainApplication.getDatabase().getPrinterQueue().getSettings();
		} catch (ShiftException e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * Unknown keys give an empty string; the bank and address keys join two settings with a comma
	 * and a space.
	 */
	public String getShopInfoValue(String columnName) {
		if(shopInfo != null) {
			if( columnName.equalsIgnoreCase("ds_ShopInfo_uf_ShopNip"))
				return shopInfo.getNip();
			else
				if( columnName.equalsIgnoreCase("ds_ShopInfo_uf_ShopBankAccount"))
					return shopInfo.getBankName() + ", " + shopInfo.getBankAccount();
				else
					if( columnName.equalsIgnoreCase("ds_ShopInfo_uf_ShopName"))
						return shopInfo.getName();
					else
						if( columnName.equalsIgnoreCase("ds_ShopInfo_uf_ShopPhone"))
							return shopInfo.getPhoneNumber();
						else
							if( columnName.equalsIgnoreCase("ds_ShopInfo_uf_ShopAddress"))
								return shopInfo.getAddressLine() + ", " + shopInfo.getCityLine();
							else
								return "";
		} else return "";
	}
	public String getReportName()
	{
		return "Raport użyć promocji PC-Loyalty - towary";
	}
	public String getReportParam(String value)
	{
		return "";
	}
	@Override
	public String getValue(String section, String column) {
		
		String value = "";
		// The key is section and column joined by an underscore: ds_ShopInfo with uf_ShopNip gives
		// ds_ShopInfo_uf_ShopNip. Any other section yields an empty string.
		if(section.equals("ds_ShopInfo") ) value = getShopInfoValue(section + "_" + column);
		if(section.equals("ds_reportDescription") && column.equals("uf_reportName") ) value = getReportName();
		if(section.equals("ds_reportParams")  ) value = getReportParam(column);
		return value;
	}
	
	/**
	 * The value must be non-null. A BigDecimal uses pattern 0.00, a Double gets at most two
	 * decimals without trailing zeros, and anything else uses its toString.
	 */
	private String formatValue(Object value) {
		
		if(value.getClass().equals(BigDecimal.class)) {
			INumber number = TNumbersFactory.createNumber((BigDecimal)value);
			return number.toStringFormatted("0.00");
		}
		else
			if(value.getClass().equals(Double.class))
				return TNumbersFactory.createNumber(((Double)value).doubleValue()).toStringFormattedNoTrailingZeros(2);
			else
				return value.toString();
	}
	
	@Override
	public String getValue(String tableSection, int rowIndex, int colIndex, String uniqueName) {

		// Only the last character is parsed, so column numbers run 0 to 9: uniqueName col3 gives
		// 3, and a non-digit there throws NumberFormatException.
		int prefix = uniqueName.length()-1;
		int columnNumber = Integer.parseInt(uniqueName.substring(prefix, uniqueName.length()), 10);

		if( tableSection.equals("Data_abstract_TableHeader"))
			return dataModel.getColumnName(columnNumber);
		else
			if( tableSection.equals("Data_abstract_TableLine"))
				return formatValue(dataModel.getValueAt(rowIndex, columnNumber));
			else
				if( tableSection.equals("Data_abstract_TableFooter"))
					return formatValue(footerModel.getValueAt(rowIndex, columnNumber));
		return "";
	}

	@Override
	public int getColumnCount(String uniqueName) {return 1;}

	@Override
	public int getRowCount(String uniqueName) {
		
		// Only the line section has more than one row; the header and footer sections report one.
		if( uniqueName.equals("Data_abstract_TableLine"))
			return dataModel.getRowCount();
		else
			return 1;
	}

	public boolean isSectionHidden(String uniqueName) {return false;}

	/** A section prints unless isSectionHidden marks it to be left out. */
	@Override
	public boolean hasData(String uniqueName) {return !isSectionHidden(uniqueName);}
	public Image getImage(String section, String column) {return null;}
	@Override
	public Object getObject(String section, String column) {
		return getImage(section, column);
	}

}
