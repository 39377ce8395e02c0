/*
 * Answers lookups of named fields in named data zones for the loyalty rule report. Shop details
 * are read once in the constructor; if that read throws ShiftException, the trace is printed,
 * shopInfo stays null and every shop field then yields an empty string. Plain zones give shop
 * details, the fixed report name or an empty parameter value. Indexed table zones read column
 * names and cells from the body and footer models. Every zone counts as having data, and no zone
 * has an image.
 */
package unnamed;

import java.awt.Image;
import java.math.BigDecimal;

import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportDataProvider implements DataSource6 {

  private OptionTableModel bodyModel = null;
  private TableModel footerModel = null;
  private Company shopInfo = null;
  final LoyaltyRuleReport owner;

  public ReportDataProvider(LoyaltyRuleReport _loyaltyRuleReport, OptionTableModel bodyModel, TableModel footerModel) throws FormatException {
    owner = _loyaltyRuleReport;
    this.bodyModel = bodyModel;
    this.footerModel = footerModel;

    try {
      shopInfo = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
    } catch (ShiftException e) {
      e.printStackTrace();
    }
  }

  public String getShopInfoValue(String fieldName) {
    if (shopInfo != null) {
      // Keys are the zone and the field joined by an underscore, as built in getValue, and are
      // matched without regard to case; an unknown key gives an empty string.
      if (fieldName.equalsIgnoreCase("ds_ShopInfo_uf_ShopNip")) {
        return shopInfo.getNip();
      } else if (fieldName.equalsIgnoreCase("ds_ShopInfo_uf_ShopBankAccount")) {
        return shopInfo.getBankName() + ", " + shopInfo.getBankAccount();
      } else if (fieldName.equalsIgnoreCase("ds_ShopInfo_uf_ShopName")) {
        return shopInfo.getName();
      } else if (fieldName.equalsIgnoreCase("ds_ShopInfo_uf_ShopPhone")) {
        return shopInfo.getPhoneNumber();
      } else if (fieldName.equalsIgnoreCase("ds_ShopInfo_uf_ShopAddress")) {
        return shopInfo.getAddressLine() + ", " + shopInfo.getCityLine();
      }
    }
    return "";
  }

  public String getReportName() {
    return "Raport użyć promocji PC-Loyalty - reguły";
  }

  public String getReportParams(String paramName) {
    return "";
  }

  /** Zwraca wartość podstawową danego pola z określonego obszaru danych. */
  @Override
  public String getValue(String classZone, String classField) {
    String result = "";
    // The checks are separate ifs rather than else-ifs, but the zone names differ, so at most one
    // sets the result; any other zone gives an empty string.
    if (classZone.equals("ds_ShopInfo")) {
      result = getShopInfoValue(classZone + "_" + classField);
    }
    if (classZone.equals("ds_reportDescription") && classField.equals("uf_reportName")) {
      result = getReportName();
    }
    if (classZone.equals("ds_reportParams")) {
      result = getReportParams(classField);
    }
    
    return result;
  }

  private String formatValue(Object obj) {
    // obj must be non-null, since getClass is called on it. BigDecimal uses the fixed pattern
    // "0.00", Double goes through toStringFormattedNoTrailingZeros with 2, and any other type uses
    // toString.
    if (obj.getClass().equals(BigDecimal.class)) {
      return TNumbersFactory.createNumber((BigDecimal) obj).toStringFormatted("0.00");
    } else if (obj.getClass().equals(Double.class)) {
      return TNumbersFactory.createNumber(((Double) obj).doubleValue()).toStringFormattedNoTrailingZeros(2);
    }

    return obj.toString();
  }

  /** Zwraca wartość obszaru danych liczoną dla indeksowanego obszaru z dodatkowymi parametrami. */
  @Override
  public String getValue(String classZone, int index, int optionIndex, String classField) {
    // the column index is taken from the last digit of the field name
    int columnIndex = Integer.parseInt(classField.substring(classField.length() - 1, classField.length()), 10);
    if (classZone.equals("Data_abstract_TableHeader")) {
      return bodyModel.getColumnName(columnIndex);
    } else if (classZone.equals("Data_abstract_TableLine")) {
      // index is the row in the body model; the footer branch uses the same index for the footer
      // model's rows.
      return formatValue(bodyModel.getValueAt(index, columnIndex));
    } else if (classZone.equals("Data_abstract_TableFooter")) {
      return formatValue(footerModel.getValueAt(index, columnIndex));
    }

    return "";
  }

  @Override
  public int getColumnCount(String classZone) {
    return 1;
  }

  /** Zwraca ilość numerowanych obszarów danych. */
  @Override
  public int getRowCount(String classZone) {
    int result = 1;
    if (classZone.equals("Data_abstract_TableLine")) {
      // Only table lines report one row per body row; every other zone, including the footer,
      // reports a single row.
      result = bodyModel.getRowCount();
    }
    return result;
  }

  public boolean isZoneSkipped(String classZone) {
    return false;
  }

  @Override
  public boolean hasData(String classZone) {
    return !isZoneSkipped(classZone);
  }

  public Image loadImage(String classZone, String classField) {
    return null;
  }

  @Override
  public Object getObject(String ds, String field) {
    return loadImage(ds, field);
  }
}
