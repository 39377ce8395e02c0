/*
 * Builds a table report of cashier payment totals, grouped per cashier, per shift day, or both,
 * depending on user options. buildData reads payment rows from posContext and finds or creates a
 * DocumentGroup for each row through findCashierRow. It adds the sums to per-payment-form entries
 * (default currency) or per-currency footers, and adds receipt counters once per shift. runReport
 * then derives the two computed columns, and printReport optionally prunes empty data. Sorting
 * through the table model then calls refillTable, which turns the groups into flat rows.
 * loadParameters must run before buildData, because the split and skip flags it sets decide how
 * rows are grouped and pruned.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JTable;

public class CashierPaymentReport extends ReportBase {
   
   /**
    * loadParameters replaces these defaults with the user's choices from the parameter panel.
    */
   private boolean      splitByDay       = true;
   private boolean      splitByCashier   = true;
   private boolean      skipZeroRows     = true;
   
   /**
    * Raw list of DocumentGroup that stays null until buildData puts a fresh list here on each run.
    * SummaryTableModel sorts and totals this same list, and refillTable reads it.
    */
   List cashierRows = null; 
   
   public CashierPaymentReport(PosWindow window_, Font font_, boolean byCashier) throws ShiftException {
      
      super(window_, font_);

      this.title    = ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Planosci_kasjerow");
      // byCashier decides in addParameterPanels whether a single-cashier selection or a cashier
      // list selection is shown.
      this.byCashier = byCashier;
      
      // Nine headers, in the same order as the first nine values of each row built in refillTable.
      // showResults indexes columnWidths by header column, so that array must keep the same
      // length.
      this.columnNames = new String[] {
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Kasjer"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Suma_wplat_i_wyplat"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Obrot"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Stan_konocowy"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Stan_faktyczny"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Roznica"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Ilosc_trans"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Wartosci_odb"), 
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Ilosc_odb")};
      
      this.columnWidths = new int[] {150, 80, 80, 80, 80, 80, 80, 80, 80};

      // tableModel holds the body rows, and summaryModel receives the single totals row added at
      // the end of buildData.
      tableModel   = new SummaryTableModel(this);
      summaryModel = new SalesSummaryTableModel(this);
   }

   @Override
   protected void addParameterPanels() throws ReportException {
      try {
         
         // The yes/no keys given here must match the ones loadParameters reads back.
         paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Data_poczatkowa"), "DATAPOCZATKOWA");
         paramsPanel.addYesNoFieldWithDefault(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Rozbij_dane_wg_kasjerow"), "ROZBIJAJKASJEROW", true);
         paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Data_koncowa"), "DATAKONCOWA");
         paramsPanel.addYesNoFieldWithDefault(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Rozbij_dane_wg_dni"), "ROZBIJAJDNI", false);

         // Both selection kinds are stored under the same key, so later code reads the cashiers
         // the same way in either mode.
         if(byCashier) {
            paramsPanel.addCashierSelection("KASJERZY");
         } else {
            paramsPanel.addCashierListSelection("KASJERZY");
         }
         
         paramsPanel.addYesNoFieldWithDefault(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Pomin_pozycje_zerowe"), "POMINZERO", false);

      } catch (PosAdminDataException e) {
         throw new ReportException(this, ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_tworzenia_okna_raportu"));
      }
   }

   @Override
   protected void showResults() {
      SplitTablePanel panel = 
         TableModelFactory2.createModel(tableModel,
                                              summaryModel,
                                              0, false);
      
      JTable headerTable = panel.getHeaderTable(); 
      // Widths are looked up by column index, so the header table must have no more columns than
      // columnWidths has entries.
      for(int i=0; i<headerTable.getColumnModel().getColumnCount(); i++) {
         headerTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
         headerTable.getColumnModel().getColumn(i).setCellRenderer(new ReportCellRenderer(this));
      }
      headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

      JTable bodyTable = panel.getBodyTable(); 
      bodyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      bodyTable.setDefaultRenderer(Date.class,    new DateCellRenderer());
      bodyTable.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3()); 
      bodyTable.setDefaultRenderer(ColumnType3.class,    new DecimalCellRenderer());

      // Replaces any earlier result, so rerunning the report shows only the newest table.
      contentPanel.removeAll();
      contentPanel.add(panel, BorderLayout.CENTER);
      contentPanel.validate();
   }
   
   @Override
   protected void loadParameters() throws ReportException {
      try {

         // The base parameters load first. The three flags read after them control findCashierRow,
         // buildData and refillTable on the next run.
         super.loadParameters();

         splitByCashier = paramsPanel.getYesNo("ROZBIJAJKASJEROW");
         splitByDay     = paramsPanel.getYesNo("ROZBIJAJDNI");
         skipZeroRows   = paramsPanel.getYesNo("POMINZERO");
         
      } catch (PosAdminException e) {
         throw new ReportException(this, ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_pobierania_danych_z_panelu_parametrow"));
      }
   }
   
   /**
    * Linear search for the group a payment row belongs to. With splitByCashier the group key must
    * equal cashierId, and with splitByDay the group date must fall on the same calendar day as
    * shiftDate. When both flags are off the first group always matches, so every row lands in one
    * group. With only splitByDay on, all cashiers of a day share one group. Returns null when
    * nothing matches or a DataException occurs, and the caller then creates a new group.
    */
   private DocumentGroup findCashierRow(final Value2 cashierId, java.util.Date shiftDate) throws ShiftException {
      try {

         for (DocumentGroup cashierRow : (List<DocumentGroup>) cashierRows) {

            if (splitByCashier) {
               if (cashierRow.key == null || cashierRow.key.compareTo(cashierId) != 0) {
                  continue;
               }
            }

            CalendarDate date1 = DateFactory.fromDate(cashierRow.date);
            CalendarDate date2 = DateFactory.fromDate(shiftDate);

            if (splitByDay) {
               // Only year, month and day are compared, so shifts starting at different times on
               // the same day share a group.
               if (cashierRow.date == null || date1.getDayOfMonth() != date2.getDayOfMonth()
                       || date1.getMonth() != date2.getMonth() || date1.getYear() != date2.getYear()) {
                  continue;
               }
            }

            return cashierRow;
         }

         return null;

      } catch (DataException e) {
         return null;
      }
   }
   
   /**
    * Derives the computed fields of every entry and footer once all rows are summed: tax =
    * quantity + gross − discount, and depositReturned = deposit − tax. buildData adds PaymentIn −
    * PaymentOut to quantity and the rest of Total to gross, so quantity + gross equals the summed
    * Total. For example, Total 1000 and discount 30 give tax 970, and deposit 965 then gives
    * depositReturned −5. This must run before refillTable and getTotalsRow read these fields.
    */
   private void runReport() {
      
      for(DocumentGroup cashier: (List<DocumentGroup>)cashierRows) {
         for(DocumentTotals entry: (List<DocumentTotals>)cashier.entries) {
            entry.tax             = entry.quantity.add(entry.gross).subtract(entry.discount);
            entry.depositReturned = entry.deposit.subtract(entry.tax);
         }
         for(DocumentTotals entry: (List<DocumentTotals>)cashier.footers) {
            entry.tax             = entry.quantity.add(entry.gross).subtract(entry.discount);
            entry.depositReturned = entry.deposit.subtract(entry.tax);
         }
      }
   }

   /**
    * Runs only when skipZeroRows is set. It drops whole groups that report isSettled, and from the
    * remaining groups it drops entries and footers that report isEmpty. Items are gathered first
    * and removed after each loop, so no list is changed while it is being iterated.
    */
   private void printReport() {
      
      List rowToRemove2 = new ArrayList();
      
      for(DocumentGroup cashier: (List<DocumentGroup>)cashierRows) {
         
         if(cashier.isSettled()) {
            rowToRemove2.add(cashier);
            continue;
         }
         
         List rowToRemove = new ArrayList();
         
         for(DocumentTotals entry: (List<DocumentTotals>)cashier.entries) {
            if(entry.isEmpty()) {
               rowToRemove.add(entry);
            }
         }
         cashier.entries.removeAll(rowToRemove);
         
         rowToRemove = new ArrayList();
         for(DocumentTotals entry: (List<DocumentTotals>)cashier.footers) {
            if(entry.isEmpty()) {
               rowToRemove.add(entry);
            }
         }
         cashier.footers.removeAll(rowToRemove);
      }
      
      cashierRows.removeAll(rowToRemove2);
   }
   
   /**
    * Rebuilds the flat table rows from cashierRows in their current order, which is why the
    * model's sort calls it. Each group adds one header row, then its entries, then its footers.
    * Every row has ten values, and the tenth is true for a group header and false otherwise.
    * ReportCellRenderer and ReportTextProvider read that value at index 9 to style header rows.
    */
   final void refillTable() throws DetailedException {
      
      resetTotals();

      for(DocumentGroup cashier: (List<DocumentGroup>)cashierRows) {
         
         Object[] row = new Object[] {
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 true};
         
         // Without splitByCashier a group can hold several cashiers, so a common label replaces
         // the name. The date goes into column 1 only when groups are per day.
         row[0] = splitByCashier ? cashier.name : ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Wszyscy_kasjerzy");
         row[1] = splitByDay ? cashier.date : "";

         tableModel.rows.add(row);
         
         for(DocumentTotals entry: (List<DocumentTotals>)cashier.entries) {
            
            // Value order must match columnNames: label, the four sums, the difference, the
            // receipt count, withdrawals kept in discount and the payout count kept in status.
            tableModel.rows.add(new Object[] { 
                  entry.label, 
                  entry.quantity, 
                  entry.gross, 
                  entry.tax, 
                  entry.deposit, 
                  entry.depositReturned, 
                  entry.receiptCount, 
                  entry.discount, 
                  entry.status,
                  false
                  });
         }

         for(DocumentTotals entry: (List<DocumentTotals>)cashier.footers) {
            
            tableModel.rows.add(new Object[] { 
                  entry.label, 
                  entry.quantity, 
                  entry.gross, 
                  entry.tax, 
                  entry.deposit, 
                  entry.depositReturned, 
                  entry.receiptCount, 
                  entry.discount, 
                  entry.status,
                  false
                  });
         }
      }
   }

   @Override
   protected void buildData() throws DetailedException {
      
      // Maps each payment form's details to its name, and each new DocumentGroup receives this
      // map.
      Map paymentFormNames = new HashMap();
      
      RefreshableView reportCursor = null;

      // ShiftId strings whose receipt counters were already added, so a shift that appears on
      // several report rows is counted once.
      List shiftList = new ArrayList();
      cashierRows = new ArrayList();
      RefreshableView shiftCursor = null;
      
      try {
         
         PaymentForm3[] paymentForms = posContext.getAllPaymentForms();
         for(int i=0; i<paymentForms.length; i++) {
            paymentFormNames.put(paymentForms[i].getDetails(), paymentForms[i].getName());
         }

         progress.setDescription(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Pobieranie_informacji_o_zmianach"));
         // Each report row is routed to a group before its ClearingType is checked. A row whose
         // ClearingType is neither 0 nor 1 can therefore still create a group that gets no sums.
         reportCursor = posContext.getItemDetails(selectedItems, groupType, dateFrom, dateTo);

         while (reportCursor.next()) {

            FieldAccessor row = reportCursor.getModel();

            DocumentGroup cashierRow = findCashierRow(row.getValue("CashierId"), row.getDate("ShiftStart"));
            
            if (cashierRow == null) {
               cashierRow = new DocumentGroup(this, row.getValue("CashierId"), row.getString("CashierName"), row.getDate("ShiftStart"), paymentFormNames);
               cashierRows.add(cashierRow);
            }
            
            //wplaty 
            if (row.getInteger("ClearingType").intValue() == 0) {
               
               // ClearingType 0 rows carry payments. Default-currency rows go to entries keyed by
               // PaymentFormId, and others go to footers keyed by CurrencyId.
               if (row.getInteger("IsDefaultCurrency").intValue() == 1) {
                  
                  DocumentTotals rowEntry = cashierRow.findEntry(row.getValue("PaymentFormId"));
                  if(rowEntry == null) {
                     rowEntry = new DocumentTotals(this, row.getValue("PaymentFormId"), row.getString("PaymentFormName"));
                     cashierRow.entries.add(rowEntry);
                  }

                  // quantity gets the net PaymentIn − PaymentOut and gross gets the remainder of
                  // Total. For example, In 200, Out 50 and Total 1000 add 150 to quantity and 850
                  // to gross.
                  rowEntry.quantity = rowEntry.quantity.add(row.getBigDecimal("PaymentIn")
                          .subtract(row.getBigDecimal("PaymentOut")));
                  rowEntry.gross = rowEntry.gross.add(row.getBigDecimal("Total")
                          .subtract(row.getBigDecimal("PaymentIn")).add(row.getBigDecimal("PaymentOut")));
                  rowEntry.deposit = rowEntry.deposit.add(row.getBigDecimal("TotalCashier"));

               } else {
                  
                  DocumentTotals rowEntry = cashierRow.findFooter(row.getValue("CurrencyId"));
                  if(rowEntry == null) {
                     rowEntry = new DocumentTotals(this, row.getValue("CurrencyId"), row.getString("CurrencyCode"));
                     cashierRow.footers.add(rowEntry);
                  }

                  rowEntry.quantity = rowEntry.quantity.add(row.getBigDecimal("PaymentIn")
                          .subtract(row.getBigDecimal("PaymentOut")));
                  rowEntry.gross = rowEntry.gross.add(row.getBigDecimal("Total")
                          .subtract(row.getBigDecimal("PaymentIn")).add(row.getBigDecimal("PaymentOut")));
                  rowEntry.deposit = rowEntry.deposit.add(row.getBigDecimal("TotalCashier"));
               }
               
               // Counters are fetched per shift rather than per report row, so each ShiftId is
               // read once. Its counters go to the group of the first row seen for that shift.
               if (!shiftList.contains(row.getValue("ShiftId").toString())) {
               
                  shiftCursor = posContext.getHourCounts(row.getValue("ShiftId"));

                  while (shiftCursor.next()) {

                     FieldAccessor shiftRow = shiftCursor.getModel();

                     // As with payment rows, CurrencyDefault 1 counters go to the payment-form
                     // entry and the rest to the currency footer. That entry or footer is created
                     // when no payment row made it yet.
                     if (shiftRow.getInteger("CurrencyDefault").intValue() == 1) {
                        DocumentTotals rowEntry = cashierRow.findEntry(shiftRow.getValue("PaymentFormId"));
                        if(rowEntry == null) {
                           rowEntry = new DocumentTotals(this, shiftRow.getValue("PaymentFormId"), shiftRow.getString("PaymentFormName"));
                           cashierRow.entries.add(rowEntry);
                        }

                        rowEntry.receiptCount = rowEntry.receiptCount + shiftRow.getInteger("Counter");

                     } else {
                        DocumentTotals rowEntry = cashierRow.findFooter(shiftRow.getValue("CurrencyId"));
                        if(rowEntry == null) {
                           rowEntry = new DocumentTotals(this, shiftRow.getValue("CurrencyId"), shiftRow.getString("CurrencyCode"));
                           cashierRow.footers.add(rowEntry);
                        }
                        
                        rowEntry.receiptCount = rowEntry.receiptCount + shiftRow.getInteger("Counter");
                     }
                  }
                  
                  shiftList.add(row.getValue("ShiftId").toString());
                  
                  // Closes the shift cursor after each shift is read, then clears it so that
                  // finally does not close the same cursor a second time.
                  shiftCursor.close();
                  shiftCursor = null;
               }
            }

            //wyplaty 
            if (row.getInteger("ClearingType").intValue() == 1) {
               
               //ilosc wyplat 
               if (row.getInteger("IsDefaultCurrency").intValue() == 1) {
                  
                  // ClearingType 1 rows carry payouts: PaymentCount is added to status and
                  // Withdrawal to discount.
                  DocumentTotals rowEntry = cashierRow.findEntry(row.getValue("PaymentFormId"));
                  if(rowEntry == null) {
                     rowEntry = new DocumentTotals(this, row.getValue("PaymentFormId"), row.getString("PaymentFormName"));
                     cashierRow.entries.add(rowEntry);
                  }

                  rowEntry.status += row.getInteger("PaymentCount");
                  rowEntry.discount = rowEntry.discount.add(row.getBigDecimal("Withdrawal"));
                  
               } else {
                  
                  DocumentTotals rowEntry = cashierRow.findFooter(row.getValue("CurrencyId"));
                  if(rowEntry == null) {
                     rowEntry = new DocumentTotals(this, row.getValue("CurrencyId"), row.getString("CurrencyCode"));
                     cashierRow.footers.add(rowEntry);
                  }
                  
                  rowEntry.status += row.getInteger("PaymentCount");
                  rowEntry.discount = rowEntry.discount.add(row.getBigDecimal("Withdrawal"));
               }
            }
         }
         
         reportCursor.close();

         // Order matters here: computed fields first, then pruning, then the sort that fills the
         // table, and last the totals row taken from the final group list.
         runReport();

         if (skipZeroRows) {
            printReport();
         }
         
         // Sorting by column 0 also rebuilds the table rows through refillTable.
         tableModel.removeOption(0); // sort
         summaryModel.addRow(tableModel.getTotalsRow());

      } catch (DetailedException e) {
         host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_pobierania_danych_z_bazy"), e);
         host.showError(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad"),
                 ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_pobierania_danych_z_bazy"), e);
         // On any of the three failures the error is logged and shown, and the totals are reset.
         resetTotals();
      } catch (DataException e) {
         host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_pobierania_danych_z_bazy"), e);
         host.showError(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad"),
                 ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_pobierania_danych_z_bazy"), e);
         resetTotals();
      } catch (ShiftException e) {
         host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_pobierania_danych_z_bazy"), e);
         host.showError(ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad"),
                 ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Blad_podczas_pobierania_danych_z_bazy"), e);
         resetTotals();
      } finally {
         // Closes the cursors after every run, even after a failure.
         if(reportCursor != null) reportCursor.close();
         if(shiftCursor != null) shiftCursor.close();

         // Progress ends on every path, after both cursors are closed.
         progress.end();
      }
   }

   @Override
   protected DataSource6 createPrintDataSource() {
      // Printing reads cell text through ReportTextProvider, which takes it from this report's
      // columnNames, tableModel and summaryModel.
      return new ReportTextProvider(this);
   }

   @Override
   protected PrintFormat3 createPrintable() {
      return new ReceiptLayoutProvider(this);
   }

}
