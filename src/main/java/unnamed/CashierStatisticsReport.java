/*
 * Builds the cashier statistics report. loadParameters reads the split flag and the selected
 * cashiers, which buildData depends on. buildData walks each cashier's settled shifts, receipts,
 * bills and prepaids, adding amounts into one CashierRow per cashier, or into a single shared row
 * when the report is not split. runReport then derives minute values and a ratio, the rows are
 * sorted by name, and printReport flattens them into two-column table lines. showResults displays
 * the table model, and the two create methods supply the printed form.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class CashierStatisticsReport extends ReportBase
{
	/**
	 * Each localized label is both the printed caption and the key that CashierRow matches by
	 * string equality; two labels that resolve to the same text would share the first matching
	 * entry.
	 */
	static final String returnedItemsCount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Zwroty_opakowan_ilosc_pozycji");
	static final String depositValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_kaucji");
	static final String cancelledReceiptsCount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Ilosc_anulowanych_paragonow");
	static final String cancelledReceiptsValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_anulowanych_paragonow");
	static final String voidedItemsCount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Ilosc_stornowanych_pozycji");
	static final String voidedItemsValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_stornowanych_pozycji");
	static final String drawerOpenCount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Ilosc_otwarc_szuflad");
	static final String receiptItemsCount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Ilosc_pozycji_paragonow");
	static final String workSpeed = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Szybkosc_pracy");
	static final String workTime = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Czas_pracy");
	static final String breakTime = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Czas_przerw");
	static final String anyDiscount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Rabat_dowolny");
	static final String promoDiscount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Rabat_promocyjny");
	static final String acceptedMyBillsValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_przyj\u0119tych_moich_rachunkow");
	static final String myBillsValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_moich_rachunkow");
	static final String acceptedMyBillsCount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Liczba_przyj\u0119tych_moich_rachunkow");
	static final String prepaidSoldValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_sprzedanych_prepaidow");
	static final String prepaidSoldCount = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Liczba_sprzedanych_prepaid");
	static final String percentDiscountValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_rabatow_procentowych");
	static final String amountDiscountValue = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc_rabatow_kwotowych");
	/**
	 * Read from the ROZBIJAJKASJEROW yes/no field; when false, every cashier accumulates into one
	 * row.
	 */
	private boolean splitByCashier;
	/**
	 * Selected cashiers keyed by Value2 id with String names, as buildData casts them.
	 */
	private Map cashierNames;
	/**
	 * Rows built by buildData, one per cashier or one in total.
	 */
	private List cashierRows;

	public CashierStatisticsReport(PosWindow parent, Font dialogFont, boolean byCashier)
		throws ShiftException
	{
		super(parent, dialogFont);
		// These defaults hold until loadParameters overwrites them.
		splitByCashier = true;
		cashierNames = null;
		cashierRows = null;
		title = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Statystyski_kasjerow");
		this.byCashier = byCashier;
		// columnNames feeds the printed header, and showResults indexes columnWidths by table
		// column, so both need one entry per column.
		columnNames = (new String[] {
			ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Kasjer_opis"), ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Wartosc")
		});
		columnWidths = (new int[] {
			300, 800
		});
		tableModel = new CashierStatisticsTableModel(this);
	}

	@Override
	protected void addParameterPanels()
		throws ReportException
	{
		try
		{
			super.addParameterPanels();
			// The field key must match the one read back in loadParameters.
			paramsPanel.addYesNoFieldWithDefault(ReportMessages.getInstance().getString("TReport.Rozbij_dane_wedlug_kasjerow"), "ROZBIJAJKASJEROW", false);
		}
		catch (PosAdminDataException e)
		{
			throw new ReportException(this, "Błąd podczas tworzenia okna raportu");
		}
	}

	@Override
	protected void showResults()
	{
		// Each column gets its preferred width and a new renderer that highlights the name lines.
		GroupedTable table = new GroupedTable(tableModel, 0);
		table.setHeaderClickSort(true);
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(columnWidths[i]);
			column.setCellRenderer(new CashierStatisticsCellRenderer(this));
		}

		// The old content is removed before the new scroll pane is added, and validate lays out
		// the panel again.
		contentPanel.removeAll();
		contentPanel.add(new JScrollPane(table), "Center");
		contentPanel.validate();
	}

	@Override
	protected void loadParameters()
		throws ReportException
	{
		try
		{
			super.loadParameters();
			splitByCashier = paramsPanel.getYesNo("ROZBIJAJKASJEROW");
			// The second argument is true only when the report is grouped by POS.
			cashierNames = paramsPanel.getCashiers("KASJERZY", groupType == GroupType.POS_GROUP);
		}
		catch (PosAdminException e)
		{
			throw new ReportException(this, "Błąd podczas pobierania danych z panelu parametrów");
		}
	}

	@Override
	protected void resetTotals() throws DetailedException
	{
		// Clearing the model drops all displayed lines; printReport calls this before refilling
		// the model.
		tableModel.clearRows();
	}

	@Override
	protected void buildData() throws DetailedException
	{
		// Declared outside the try so that finally can close the last receipt cursor that is still
		// open.
		RefreshableView receipts = null;
		cashierRows = new ArrayList();
		Set keys = cashierNames.keySet();
		int current = 0;
		String text = "";
		try
		{
			progress.setDescription("Pobieranie informacji o zmianach kasjera");
			Iterator iterator = keys.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				Value2 value = (Value2)iterator.next();
				// Without splitting, every cashier gets the shared all-cashiers label and findRow
				// returns the first row, so all amounts land in that one row.
				String label = splitByCashier ? (String)cashierNames.get(value) : ReportMessages.getInstance().getString("TReport.Wszyscy_kasjerzy");
				boolean canceled = false;
				// Progress counts the cashiers processed: the 3rd of 4 gives 100.0 * 3 / 4 = 75
				// percent.
				int percent = (int)(100.0 * ++current / keys.size());
				progress.setProgress(ProgressUnit.PERCENT, percent);
				CashierRow row = findRow(value);
				if (row == null)
				{
					row = new CashierRow(this, value, label);
					cashierRows.add(row);
				}
				ValueList3 shifts = null;
				// CASHIER grouping fetches shifts by cashier only; other groupings also filter by
				// selectedItems.
				if (groupType == GroupType.CASHIER)
					shifts = posContext.getSettledShifts(value, dateFrom, dateTo);
				else
					shifts = posContext.getSettledShiftsFiltered(value, dateFrom, dateTo, selectedItems);
				if (shifts == null)
					throw new ReportException(this, "Błąd pobierania informacji o dokumentach rozliczenia zmian kasjera");
				for (int j = 0; j < shifts.size(); j++)
				{
					canceled = false;
					// On cancel the table is cleared and the shift loop stops; canceled then ends
					// the report, unshown, after the bills and prepaid cursors have been read.
					if (progress.markFinished())
					{
						canceled = true;
						resetTotals();
						break;
					}
					Value2 shiftId = ((FieldAccessor)shifts.getItem(j)).getValue("ShiftId");
					Object invalidReceipt = null;
					ShiftTotals2 totals = posContext.getSettlementDocument(shiftId);
					if (totals != null)
					{
						// Each settlement figure is added onto the running value, which requires
						// getValue to find the key; every label used here is in CashierRow's list.
						row.setValue(percentDiscountValue, row.getValue(percentDiscountValue).add(totals.getRounding().asBigDecimal()));
						row.setValue(amountDiscountValue, row.getValue(amountDiscountValue).add(totals.getChange().asBigDecimal()));
						row.setValue(depositValue, row.getValue(depositValue).add(totals.getNetAmount().asBigDecimal()));
						row.setValue(cancelledReceiptsCount, row.getValue(cancelledReceiptsCount).add(new BigDecimal(totals.getIndex())));
						row.setValue(cancelledReceiptsValue, row.getValue(cancelledReceiptsValue).add(totals.getTotal().asBigDecimal()));
						row.setValue(voidedItemsCount, row.getValue(voidedItemsCount).add(new BigDecimal(totals.getQuantity())));
						row.setValue(voidedItemsValue, row.getValue(voidedItemsValue).add(totals.getValue().asBigDecimal()));
						row.setValue(drawerOpenCount, row.getValue(drawerOpenCount).add(new BigDecimal(totals.getStatus())));
						row.setValue(receiptItemsCount, row.getValue(receiptItemsCount).add(new BigDecimal(totals.getCount())));
						int secondary = totals.getSecondaryNumber();
						// The shift length in seconds minus the secondary number goes into
						// breakTime, and the secondary number goes into anyDiscount. For example,
						// an 8-hour shift with secondary 1800 adds 28800 - 1800 = 27000. runReport
						// later turns both values into minutes.
						int diff = (int)((totals.getEndDate().toCalendar().getTimeInMillis() - totals.getStartDate().toCalendar().getTimeInMillis()) / 1000L) - secondary;
						row.setValue(breakTime, row.getValue(breakTime).add(new BigDecimal(diff)));
						row.setValue(anyDiscount, row.getValue(anyDiscount).add(new BigDecimal(secondary)));
						receipts = posContext.getDayCounts(totals.getFirstId());
						if (receipts == null)
							throw new ReportException(this, "Błąd pobierania informacji o paragonach");
						Value2 receiptId = null;
						// Walks the receipt cursor from the shift's first id while it reports
						// ready, then closes it.
						while (receipts.next()) 
						{
							FieldAccessor record = receipts.getModel();
							// ProductType 1 with IsReturn 1 adds into returnedItemsCount;
							// ProductType 0 adds into workSpeed.
							if (record.getInteger("ProductType").intValue() == 1 && record.getInteger("IsReturn").intValue() == 1)
								row.setValue(CashierStatisticsReport.returnedItemsCount, row.getValue(CashierStatisticsReport.returnedItemsCount).add(record.getBigDecimal("ReceiptItemsCount")));
							if (record.getInteger("ProductType").intValue() == 0)
							{
								row.setValue(CashierStatisticsReport.workSpeed, row.getValue(CashierStatisticsReport.workSpeed).add(record.getBigDecimal("ReceiptItemsCount")));
								BigDecimal receiptDiscount = record.getBigDecimal("TotalDiscount");
								// the discount is counted once per receipt
								if (receiptId == null || record.getValue("ReceiptId").compareTo(receiptId) != 0)
								{
									// A positive discount without a customer card goes to
									// promoDiscount and one with a card goes to
									// acceptedMyBillsValue; a zero or negative discount is
									// skipped.
									if (receiptDiscount.compareTo(new BigDecimal(0)) > 0 && record.getString("CustomerCard").equals(""))
										row.setValue(CashierStatisticsReport.promoDiscount, row.getValue(CashierStatisticsReport.promoDiscount).add(receiptDiscount));
									if (receiptDiscount.compareTo(new BigDecimal(0)) > 0 && !record.getString("CustomerCard").equals(""))
										row.setValue(CashierStatisticsReport.acceptedMyBillsValue, row.getValue(CashierStatisticsReport.acceptedMyBillsValue).add(receiptDiscount));
									receiptId = record.getValue("ReceiptId");
								}
							}
						}
						receipts.close();
					}
				}

				// Bills and prepaids are read once per cashier over the whole date range, not per
				// shift, and any record with a null in either column is skipped.
				RefreshableView bills = posContext.getReturnReport(dateFrom, dateTo, value);
				while (bills.next())
				{
					BigDecimal billsQuantity = bills.getModel().getBigDecimal("BillsQuantity");
					BigDecimal totalBillValue = bills.getModel().getBigDecimal("TotalBillValue");
					if (billsQuantity != null && totalBillValue != null)
					{
						row.setValue(CashierStatisticsReport.myBillsValue, row.getValue(CashierStatisticsReport.myBillsValue).add(totalBillValue));
						row.setValue(CashierStatisticsReport.acceptedMyBillsCount, row.getValue(CashierStatisticsReport.acceptedMyBillsCount).add(billsQuantity));
					}
				}

				if (bills != null)
					bills.close();
				RefreshableView prepaids = posContext.getVoidReport(dateFrom, dateTo, value);
				while (prepaids.next())
				{
					BigDecimal prepaidReceipts = prepaids.getModel().getBigDecimal("TotalPrePaid");
					BigDecimal prepaidItems = prepaids.getModel().getBigDecimal("PrepaidCount");
					if (prepaidReceipts != null && prepaidItems != null)
					{
						row.setValue(CashierStatisticsReport.prepaidSoldValue, row.getValue(CashierStatisticsReport.prepaidSoldValue).add(prepaidReceipts));
						row.setValue(CashierStatisticsReport.prepaidSoldCount, row.getValue(CashierStatisticsReport.prepaidSoldCount).add(prepaidItems));
					}
				}

				if (prepaids != null)
					prepaids.close();
				if (canceled)
					return;
			} while (true);
			// Derived values are computed first, then the rows are sorted by name and copied into
			// the table model; a cancel returns before any of this happens.
			runReport();
			Collections.sort(cashierRows, new CashierRowComparator(this));
			printReport();
		}
		catch (DetailedException de)
		{
			host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", de);
			host.showError("Błąd", "Błąd podczas drukowania raportu", de);
			resetTotals();
			progress.end();
		}
		catch (ShiftException de)
		{
			host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", de);
			host.showError("Błąd", "Błąd podczas drukowania raportu", de);
			resetTotals();
			progress.end();
		}
		catch (DataException de)
		{
			host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", de);
			host.showError("Błąd", "Błąd podczas drukowania raportu", de);
			resetTotals();
			progress.end();
		}
		catch (ServiceException6 de)
		{
			host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", de);
			host.showError("Błąd", "Błąd podczas drukowania raportu", de);
			resetTotals();
			progress.end();
		}
		catch (ReportException de)
		{
			host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", de);
			host.showError("Błąd", "Błąd podczas drukowania raportu", de);
			resetTotals();
			progress.end();
		}
		finally
		{
			if (receipts != null)
				receipts.close();
			progress.end();
		}
	}

	private void runReport()
	{
		CashierRow row;
		// The for-update step runs after each body and converts anyDiscount from seconds to whole
		// minutes, rounding up.
		for (Iterator iterator = cashierRows.iterator(); iterator.hasNext(); row.setValue(anyDiscount, new BigDecimal(row.getValue(anyDiscount).intValue() / 60 + (row.getValue(anyDiscount).intValue() % 60 == 0 ? 0 : 1))))
		{
			row = (CashierRow)iterator.next();
			// Converts seconds to minutes, rounding up: 27030 gives 450 + 1 = 451. intValue drops
			// any fraction first.
			row.setValue(breakTime, new BigDecimal(row.getValue(breakTime).intValue() / 60 + (row.getValue(breakTime).intValue() % 60 == 0 ? 0 : 1)));
			// Zero in either value yields 0 instead of dividing by zero; otherwise workTime =
			// workSpeed / breakTime at scale 2. For example, 900 / 451 gives 2.00. breakTime is
			// already in minutes at this point.
			if (row.getValue(workSpeed).compareTo(new BigDecimal(0)) == 0 || row.getValue(breakTime).compareTo(new BigDecimal(0)) == 0)
				row.setValue(workTime, new BigDecimal(0));
			else
				row.setValue(workTime, row.getValue(workSpeed).divide(row.getValue(breakTime), 2, BigDecimal.ROUND_HALF_UP));
		}

	}

	private void printReport() throws DetailedException
	{
		// Each cashier yields a name line followed by its 20 statistics in CashierRow order, 21
		// lines per block, which the cell renderer relies on.
		resetTotals();
		for (Iterator iterator = cashierRows.iterator(); iterator.hasNext();)
		{
			CashierRow row = (CashierRow)iterator.next();
			tableModel.rows.add(new Object[] {
				row.cashierName, ""
			});
			for (Iterator valueIterator = row.values.iterator(); valueIterator.hasNext();)
			{
				StatisticsValue value = (StatisticsValue)valueIterator.next();
				tableModel.rows.add(new Object[] {
					value.name, value.formatValue()
				});
			}
		}

	}

	/**
	 * The printed report takes its text from CashierStatisticsTextProvider and its layout from
	 * CashierStatisticsLayoutProvider.
	 */
	@Override
	protected DataSource6 createPrintDataSource()
	{
		return new CashierStatisticsTextProvider(this);
	}

	@Override
	protected PrintFormat3 createPrintable()
	{
		return new CashierStatisticsLayoutProvider(this);
	}

	/**
	 * When not splitting, returns the first row whatever the id, or null while the list is empty,
	 * so buildData creates the single shared row. When splitting, it matches by id; a
	 * DataException from the comparison gives null, and buildData then adds a new row.
	 */
	private CashierRow findRow(Value2 cashier)
	{
		try
		{
			CashierRow row;
			for (Iterator iterator = cashierRows.iterator(); iterator.hasNext();)
			{
				row = (CashierRow)iterator.next();
				if (!splitByCashier)
					return row;
				if (splitByCashier && row.cashierId.compareTo(cashier) == 0)
					return row;
			}

		}
		catch (DataException e)
		{
			return null;
		}
		return null;
	}
}
