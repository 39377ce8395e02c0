/*
 * Builds report windows. buildSaleReport drains a RefreshableView into a list of rows and, for
 * every report type except ReportSale, keeps running totals of quantity and value. It then turns
 * the NodeTree columns into titles, widths and typed column selectors. From the same selectors it
 * makes a sorted body model and a one-row totals model, and hands both, with the key bindings and
 * its inputs, to a ReportPanel. createDefaultReport and createLoyaltyReport build the same
 * DeviceStore and product list panel and differ only in the window class that wraps it.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportFactory2 {

  public static WindowHandle buildSaleReport(PosWindow _window, RefreshableView view, String title, boolean onlySold,
      NodeTree columns, OperatorSelectionList operators, ReportType2 type, ReportField[] parameters)
      throws DataException {

    StructValue entries = new StructValue(DataType4.STRUCT);
    // The totals start at zero and stay there for ReportSale, so that report's sum row shows zero
    // quantity and value.
    INumber quantity = TNumbersFactory.ZERO;
    INumber value = TNumbersFactory.ZERO;

    try {
      if (type == ReportType2.ReportSale) {
        // Reads from the view until it is no longer ready, then closes it.
        while (view.next()) {
          entries.add(view.getModel());
        }
        view.close();
      } else {
        while (view.next()) {
          FieldAccessor fieldAcc = view.getModel();
          // When onlySold is false, rows whose QuantitySold compares equal to zero are skipped;
          // when it is true, every row is kept. compareTo ignores scale, so 0.00 also counts as
          // zero.
          if (!onlySold && fieldAcc.getBigDecimal("QuantitySold").compareTo(BigDecimal.ZERO) == 0) {
            continue;
          }
          // The total is added only when hasField returns true for the field, and the value just
          // read is what gets added.
          if (fieldAcc.hasField("QuantitySold")) {
            quantity = quantity.add(TNumbersFactory.createNumber(fieldAcc.getBigDecimal("QuantitySold")));
          }
          if (fieldAcc.hasField("ValueSold")) {
            // Each row's value goes through round(2) before it is added, so the total is built
            // from per-row results rather than rounded once at the end.
            value = value.add(TNumbersFactory.createNumber(fieldAcc.getBigDecimal("ValueSold")).round(2));
          }
          // A row is stored only after its numbers are added, so in this branch the totals cover
          // exactly the rows in entries.
          entries.add(fieldAcc);
        }
        view.close();
      }

      FieldStruct fields = new FieldStruct();

      List l1 = new ArrayList();
      ArrayList l2 = new ArrayList();
      List l3 = new ArrayList();
      // Every column adds its title to l1 and its width to l3. Only the five known content ids
      // also add a selector to l2 and a field to the sum row, so a column with any other id leaves
      // l2 shorter than l1 and l3.
      for (int i = 0; i < columns.getCount(); i++) {
        String contentId = columns.getNode(i).getContentId(); 
        String headerTitle = columns.getNode(i).getTitle();
        l3.add(columns.getNode(i).getWidth());
        l1.add(headerTitle);
        if (contentId.equalsIgnoreCase(ProductReportColumn.ProductName.toString())) {
          l2.add(TableModelFactory.createSelector(ProductReportColumn.ProductName.toString(), ColumnType4.String, headerTitle));
          fields.setString(ProductReportColumn.ProductName.toString(), "");
        } else if (contentId.equalsIgnoreCase(ProductReportColumn.Barcode.toString())) {
          l2.add(TableModelFactory.createSelector(ProductReportColumn.Barcode.toString(), ColumnType4.String, headerTitle));
          fields.setString(ProductReportColumn.Barcode.toString(), "");
        } else if (contentId.equalsIgnoreCase(ProductReportColumn.ProductGroupName.toString())) {
          l2.add(TableModelFactory.createSelector(ProductReportColumn.ProductGroupName.toString(), ColumnType4.String, headerTitle));
          // The group-name column carries the localized sum label in the totals row, while the
          // name and barcode columns stay blank there.
          fields.setString(ProductReportColumn.ProductGroupName.toString(), ReportMessages2.getInstance().getString("TVEReportsFactory.Suma"));
        } else if (contentId.equalsIgnoreCase(ProductReportColumn.QuantitySold.toString())) {
          l2.add(TableModelFactory.createSelector(ProductReportColumn.QuantitySold.toString(), ColumnType4.BigDecimal, headerTitle));
          fields.setBigDecimal(ProductReportColumn.QuantitySold.toString(), quantity.asBigDecimal());
        } else if (contentId.equalsIgnoreCase(ProductReportColumn.ValueSold.toString())) {
          l2.add(TableModelFactory.createSelector(ProductReportColumn.ValueSold.toString(), ColumnType4.BigDecimal, headerTitle));
          fields.setBigDecimal(ProductReportColumn.ValueSold.toString(), value.asBigDecimal());
        }
      }

      StructValue sum = new StructValue(DataType4.STRUCT);
      sum.add(fields);
      // groups holds the column titles that ReportTableModel3 uses for its selection options, and
      // hids holds the column widths, both in tree order.
      String[] groups = (String[]) l1.toArray(new String[l1.size()]);
      int[] hids = new int[l3.size()];
      for (int i = 0; i < hids.length; i++) {
        hids[i] = (Integer) l3.get(i);
      }
      AbstractTableModel abstractTableModel1 = TableModelFactory.createTableModel(entries, l2);
      ReportTableModel3 tableModel = new ReportTableModel3(abstractTableModel1, groups, columns);
      // With sortColumn starting at 0 and ascending starting false, this first call sorts the body
      // ascending by column 0.
      tableModel.removeOption(0);
      // The totals model uses the same selectors as the body, so its columns line up with the
      // table's columns.
      AbstractTableModel abstractTableModel2 = TableModelFactory.createTableModel(sum, l2);
      return new ReportPanel(_window, tableModel, new FormattedValueModel(abstractTableModel2, columns), title, hids, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.closeKey,
          pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.printKey, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.upKey, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.downKey,
          pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.pageUpKey, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.pageDownKey, entries, sum, l2, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.configKey, operators,
          columns, type, parameters);
    } catch (DataException e) {
      // A DataException from reading the view or building the models reaches the caller unchanged.
      throw e;
    }
  }

  /**
   * Any failure while building the product panel is printed and rethrown, so no report window
   * opens with a null panel.
   */
  public static WindowHandle createDefaultReport(PosWindow _window, boolean actionFlag) {
    TveProductListPanel panel = null;
    try {
      ArrayList list = new ArrayList();
      DeviceStore deviceStore = ComponentFactory4.createBuilder(
          PosServices.createStoreWriter(MainApplication.getDatabase().getDevice()), 
          PosServices.createItemProvider(), 
          PosServices.createPosProvider(), 
          MainApplication.getLogger(),
          PosServices.createSalesEngine(),
          PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()),
          PosServices.createReportBuilder(MainApplication.getDatabase().getScale()),
          PosServices.createCashierSource(),
          MainApplication.getDisplayManager()
      );
      
      // The editable argument is the negation of the session's read-only product list setting, and
      // the item list starts as an empty ArrayList.
      panel = ApplicationContext.getInstance().createProductListPanel(_window, 
          deviceStore, 
          false ,
          ApplicationContext.getInstance().createItemListWithStock(),
          MainApplication.getPrinterHost(),
          new UiStyleProvider(), 
          !MainApplication.getSessionManager().isReadOnlyListProduct(), 
          MainApplication.isGastronomyOrLicensed(), 
          list, 
          false, 
          true
      );
      
    } catch (Exception exception) {
      exception.printStackTrace();
      throw new RuntimeException(exception);
    }
    // This line is reached only when setup succeeded, since any exception above ends the method.
    PromoReportPanel promoReportPanel = new PromoReportPanel(_window, panel, actionFlag, MainApplication.isDebugMode());
    // The tab is added before the handle is returned, so callers get a window already shown as a
    // tab.
    _window.showTab(promoReportPanel, true);
    return promoReportPanel;
  }

  /**
   * Uses the same setup as createDefaultReport, including printing any failure and rethrowing it
   * wrapped in RuntimeException; only the window class differs.
   */
  public static WindowHandle createLoyaltyReport(PosWindow _window, boolean actionFlag) {
    TveProductListPanel panel = null;
    try {
      ArrayList list = new ArrayList();
      DeviceStore deviceStore = ComponentFactory4.createBuilder(
          PosServices.createStoreWriter(MainApplication.getDatabase().getDevice()), 
          PosServices.createItemProvider(), 
          PosServices.createPosProvider(), 
          MainApplication.getLogger(),
          PosServices.createSalesEngine(),
          PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()),
          PosServices.createReportBuilder(MainApplication.getDatabase().getScale()),
          PosServices.createCashierSource(),
          MainApplication.getDisplayManager()
      );
      
      panel = ApplicationContext.getInstance().createProductListPanel(_window, 
          deviceStore, 
          false ,
          ApplicationContext.getInstance().createItemListWithStock(),
          MainApplication.getPrinterHost(),
          new UiStyleProvider(), 
          !MainApplication.getSessionManager().isReadOnlyListProduct(), 
          MainApplication.isGastronomyOrLicensed(), 
          list, 
          false, 
          true
      );
      
    } catch (Exception exception) {
      exception.printStackTrace();
      throw new RuntimeException(exception);
    }
    LoyaltyRuleReport loyaltyRuleReport = new LoyaltyRuleReport(_window, panel, actionFlag, MainApplication.isDebugMode());
    _window.showTab(loyaltyRuleReport, true);
    return loyaltyRuleReport;
  }
}
