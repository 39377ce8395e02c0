/*
 * Builds a read-only, two-column Swing table model (label, value) that describes the state of a
 * cashier shift. rebuildRows makes two passes over the cashiers. The first pass covers cashiers
 * flagged as default and matches each against every shift part by key. The second pass covers the
 * remaining cashiers, found through findPart. Both passes collect cash-box rows and partial-payout
 * rows and add to a running turnover. It then appends summary rows, each guarded by a
 * visibleColumns flag whose index matches the columnInfos entry. The rows list is shared with
 * ShiftRowRenderer, which reads each row's style by index. setShift and setVisibleColumns replace
 * state, rebuild the rows and then notify the table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.Counters;
import pl.com.galnolix.pcpos7.application.main.ReportField;
import pl.com.galnolix.pcpos7.application.main.ReportLine;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Model opisujący stan kasy. Przedstawiany jako pozycje w tabeli.
 */
 
public class CashierShiftTableModel extends AbstractTableModel {

	/**
	 * Source of every amount shown; setShift replaces it, while the cashiers, payment forms and
	 * column infos stay as given to the constructor.
	 */
	private SaleDocument2				shift				= null; // biezaca
																// dniowka
	private Counters			settings			= null;	// biezace ustawienia
	/**
	 * Package-visible because ShiftRowRenderer reads it by row index; rebuildRows clears and
	 * refills it on each call.
	 */
	ArrayList				rows				= new ArrayList();
	private Currency4[]				cashiers			= null;
	private PaymentForm3[]			paymentMethods 		= null;
	/**
	 * Index 0 enables the cash-box rows, index 3 the partial payouts, and indices 1 to 25 the
	 * summary rows, so the array needs at least 26 non-null entries because each one is unboxed.
	 */
	private Boolean[]				visibleColumns 		= null;
	/**
	 * Read in parallel with visibleColumns: a summary row at index n takes its style and label
	 * from the entry at n.
	 */
	private ReportLine[]		columnInfos 		= null;
	private ShiftRowRenderer	renderer 			= null;

	/**
	 * settings must not be null, since its flags and lines are read right away. The renderer is
	 * created before the rows are built, but it only reads rows when a cell is painted.
	 */
	public CashierShiftTableModel(SaleDocument2 shift, Counters settings,
			Currency4[] cashiers, PaymentForm3[] paymentForms) {		
		// ----------------------------------------
		this.cashiers = cashiers;
		this.paymentMethods = paymentForms;
		this.shift = shift;
		this.settings = settings;		
		visibleColumns = settings.getFlags();
		columnInfos = settings.getLines();
		renderer = new ShiftRowRenderer(this);
		// ----------------------------------------
		rebuildRows();		
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		// Column 0 gets the "Parametr" header; any other index gets "Wartosc".
		return (column == 0) ? Messages2.getInstance().getString(
				"TCashierShiftStatePrewievTableModel.Parametr") : Messages2
				.getInstance().getString(
						"TCashierShiftStatePrewievTableModel.Wartosc");
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row index past the end yields the literal text "null" instead of an exception.
		String wynik = "null";
		if (rowIndex < rows.size()) {
			wynik = (columnIndex == 0) ? ((ShiftRow) rows.get(rowIndex)).getLabel()
					: ((ShiftRow) rows.get(rowIndex)).getValue();
		}
		return wynik;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}
	
	
	/**
	 * The row order is fixed: default cashiers, then the other cashiers, then the summary rows in
	 * flag-index order. Partial payouts are held back in wyplatyCzesciowe until their summary
	 * slot.
	 */
	private void rebuildRows(){
		// -----------------------------------------
		rows.clear();
		// trzeba miec jaki stan kasetki mamy
		ArrayList wyplatyCzesciowe = new ArrayList();
		ArrayList nazwyWyplat = new ArrayList();
		boolean kasetka = visibleColumns[0];
		boolean pokazWyplatyCzesciowe = visibleColumns[3];
		// -----------------------------------------
		INumber total = TNumbersFactory.ZERO; // obrot
		INumber usluga = shift.getService(); // usluga
		INumber depozyt = shift.getDeposit(); // depozyt
		INumber bahszysz = shift.getTip(); // bahszysz
		// Settled amount is service minus tip minus deposit, e.g. 100 - 10 - 30 = 60.
		INumber rozliczono = usluga.subtract(bahszysz).subtract(depozyt);
		// -----------------------------------------
		for (int i = 0; i < cashiers.length; i++) {
			// -------------------------------------
			if (cashiers[i].isDefault() == true) {
				// -----------------------------------------
				// czy sa jakies pozycje z takim kasjerem
				for (int j = 0; j < shift.getIndex(); j++) {
					// Every part from 0 to getIndex()-1 is checked for each default cashier, so
					// one cashier can match several parts and add several groups of rows.
					SalePart salePart = shift.getPart(j);
					// isSameKey returns false when the comparison throws, so such a part is
					// skipped instead of stopping the rebuild.
					if (isSameKey(salePart.getPartKey().getId(), cashiers[i].getId())) {
						// -----------------------------------------
						// jako depozyt ewidentnie kasetka
						total = total.add(salePart.getQuantity().add(salePart.getTotal()));
						// -----------------------------------------
						// pokazujemy stan konkretnego kasjera
						if (kasetka == true) {
							// total holds the sum over all parts matched so far, not just this
							// part. With a first part of quantity 50 and total 20, and getAmountOn
							// giving 10, the cashier row shows 70 - 10 = 60.
							INumber pi = shift.getAmountOn(salePart.getPartKey().getId());
							rows.add(new ShiftRow(this, ReportField.Waluta_nazwa, cashiers[i]
											.getName(), total.subtract(pi)
											.toStringFormatted("0.00")));
						}
							// -----------------------------------------
							for (int k = 0; k < paymentMethods.length; k++) {
								PaymentForm3 paymentForm = paymentMethods[k];
								// Only CASH forms are handled here. A missing sale item leaves
								// both deposit and payout at zero.
								if (paymentForm.getMethod() == PaymentFormType.CASH) {
									// -----------------------------------------
									INumber depozytkasetki = TNumbersFactory.ZERO;
									INumber wyplata = TNumbersFactory.ZERO;
									SaleItem5 salePos = salePart.findItem(paymentForm);
									if (salePos != null) {
										depozytkasetki = salePos.getDeposit();
										wyplata = salePos.getTare();
									}
									// -----------------------------------------
									if (kasetka == true) {
										rows.add(new ShiftRow(this, null, "   "
														+ paymentForm.getName(),
														depozytkasetki
																.toStringFormatted("0.00")));
									}
									// -----------------------------------------
									if (pokazWyplatyCzesciowe == true) {
										wyplatyCzesciowe.add(new ShiftRow(this, null, cashiers[i]
														.getName()
														+ " "
														+ paymentForm.getName(),
														wyplata
																.toStringFormatted("0.00")));
									}
									// Cash form names are collected here so that cashiers later
									// found absent from the shift get one zero payout row per
									// name. If no default cashier matched any part, the list stays
									// empty.
									nazwyWyplat.add(paymentForm.getName());
								}
							}
							// -----------------------------------------
							for (int k = 0; k < paymentMethods.length; k++) {
								PaymentForm3 paymentForm = paymentMethods[k];
								// Non-cash forms are listed after all cash forms for the same
								// part, and only when cash-box rows are enabled.
								if (kasetka == true && paymentForm.getMethod().compareTo(PaymentFormType.CASH) != 0) {
									// -----------------------------------------
									INumber depozytbezgotowki = TNumbersFactory.ZERO;
									SaleItem5 salePos = salePart.findItem(paymentForm);
									if (salePos != null) {
										depozytbezgotowki = salePos.getDeposit();
									}
									// -----------------------------------------
									rows.add(new ShiftRow(this, null, "   " + paymentForm.getName(),
													depozytbezgotowki
															.toStringFormatted("0.00")));
								}
							}
					}
				}
			}
		}
		// -------------------------------------
		// trzeba policzyc tez dla innych kasjerow
		for (int i = 0; i < cashiers.length; i++) {
			// -------------------------------------
			if (cashiers[i].isDefault() == false) {
				// -----------------------------------------
				// czy sa jakies pozycje z takim kasjerem
				SalePart salePart = shift.findPart(cashiers[i]);
				// A null result means the cashier has no part on this shift; the else branch then
				// adds zero rows.
				if (salePart != null) {
					// -----------------------------------------
					// to jest jego depozyt
					INumber gotowka;
					// Unlike the default cashiers, this cash is scaled by the part key's rate
					// before it joins total, e.g. 100 at rate 4.5 adds 450.
					gotowka = salePart.getQuantity().add(salePart.getTotal());
					// -------------------------------------
					// dodajemy do calkowitego obrotu
					total = total.add(gotowka.multiply(salePart.getPartKey().getRate()));
					// -----------------------------------------
					// i wpisujemy normalnie
					if (kasetka == true) {
						rows.add(new ShiftRow(this, null, cashiers[i]
										.getName()
										+ Messages2.getInstance().getString(
												"TCashierShiftStatePrewievTableModel.Gotowka"),
										gotowka.toStringFormatted("0.00")));
					}
					// -----------------------------------------
					for (int k = 0; k < paymentMethods.length; k++) {
						PaymentForm3 paymentForm = paymentMethods[k];
						// The break after the first CASH form means a non-default cashier gets at
						// most one partial-payout row.
						if (paymentForm.getMethod() == PaymentFormType.CASH) {
							// -----------------------------------------
							// ile zostalo pobrane jako wyplata
							INumber depozytkasetki = TNumbersFactory.ZERO; // nie używane
							INumber wyplata = TNumbersFactory.ZERO;
							SaleItem5 salePos = salePart.findItem(paymentForm);
							if (salePos != null) {
								depozytkasetki = salePos.getDeposit();
								wyplata = salePos.getTare();
							}
							// -----------------------------------------
							if (pokazWyplatyCzesciowe == true) {
								wyplatyCzesciowe.add(new ShiftRow(this, null, cashiers[i]
												.getName()
												+ "   "
												+ paymentForm.getName(),
												wyplata
														.toStringFormatted("0.00")));
							}
							// -----------------------------------------
							break;
						}
					}
				} else {
					// -----------------------------------------
					// nie ma takiego kasjera na zmianie, więc wyświetlamy zera.
					if (kasetka == true) {
						// The label is indented, and the value is always "0.00" because no part
						// exists.
						rows.add(new ShiftRow(this, null, "   " + cashiers[i].getName(), "0.00"));
					}
					if (pokazWyplatyCzesciowe == true) {
						// Uses the cash form names gathered in the default-cashier pass, with a
						// single-space separator as in that pass.
						for (int l = 0; l < nazwyWyplat.size(); l++) {
							wyplatyCzesciowe.add(new ShiftRow(this, null, cashiers[i].getName()
													+ " " + (String) nazwyWyplat.get(l), "0.00"));
						}
					}
				}
			}
		}
		// -----------------------------------------
		// i wyswietlenie wprowadzonych rzeczy do pozycji
		int nrKolumny = 1;
		// The summary indices start at 1 because index 0 is the cash-box flag read earlier.
		if (visibleColumns[nrKolumny] == true) {
			// jako zapłacono należy traktować sumę wpłat (paid) i wypłat (change)
			INumber wplaty = shift.getPaidAmount().add(shift.getChangeDue());
			// Example: paid 500 and change due -20 give a paid row of 480.
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							wplaty.toStringFormatted("0.00")));
			// -----------------------------------------
			// tutaj jest też dodatkowo wyświetlona jako zapłacono
			TypedAmountEntry[] wplatyWyplaty = shift.getEntries();
			for (int i = 0; i < wplatyWyplaty.length; i++) {
				// -----------------------------------------
				String key = "";
				String name = "";
				String value = "";
				// -----------------------------------------
				switch (shift.getHeaderInfo().getLanguage()) {
					// EN entries get English type names and any other language gets Polish ones;
					// the order of case labels does not affect the match.
					default:
						name = TransactionTypeNames.polishTypeName(wplatyWyplaty[i].getType());
						break;
					case EN:
						name = TransactionTypeNames.englishTypeName(wplatyWyplaty[i].getType());
						break;
				}		
				// -----------------------------------------
				value = wplatyWyplaty[i].getValue().toStringFormatted("0.00");
				// -----------------------------------------
				rows.add(new ShiftRow(this, null, "   - " + name, value));
				// -----------------------------------------
			}
			// -----------------------------------------
		}
		// -----------------------------------------
		// wyswietlenie
		nrKolumny++;
		// Each following block raises nrKolumny by one, so moving or deleting a block shifts every
		// later flag and column info.
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							shift.getCost().toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// wyswietlanie, pokazac wyplaty czesciowe, jesli jest jedna to od razu pokazac jaka.
		nrKolumny++;
		// Slot 3 is governed by pokazWyplatyCzesciowe, which is itself visibleColumns[3], so the
		// flag is read rather than the index. The label comes from messages, not columnInfos.
		if (pokazWyplatyCzesciowe == true) {
			// A single payout puts its value on the header line; otherwise the header has an empty
			// value with the payouts indented below it, and none are listed when there are zero.
			if (wyplatyCzesciowe.size() == 1) {
				// -----------------------------------------
				rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), Messages2.getInstance()
								.getString("TCashierShiftStatePrewievTableModel.Odbior_czesciowy"),
								((ShiftRow) wyplatyCzesciowe.get(0)).getValue()));
			} else {
				// -----------------------------------------
				rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), Messages2.getInstance()
								.getString("TCashierShiftStatePrewievTableModel.Odbior_czesciowy"),
								""));
				for (int i = 0; i < wyplatyCzesciowe.size(); i++) {
					// -----------------------------------------
					rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), "   "
									+ ((ShiftRow) wyplatyCzesciowe.get(i)).getLabel(),
									((ShiftRow) wyplatyCzesciowe.get(i)).getValue()));
				}
			}
			// -----------------------------------------
			wyplatyCzesciowe.clear();
			// -----------------------------------------
		}
		// -----------------------------------------
		// wyswietlanie kuponow
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							shift.getCoupon().toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// wyswietlanie zwrotu calkowitego
		nrKolumny++;
		// Full return is total plus cost minus service, e.g. 450 + (200 - 50) = 600.
		if (visibleColumns[nrKolumny] == true) {
			// -----------------------------------------
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							total.add(shift.getCost().subtract(usluga)).toStringFormatted("0.00")));
			// -----------------------------------------
		}
		// -----------------------------------------
		// wyswietlenie razem
		nrKolumny++;
		// The "together" figure is cost plus tax, e.g. 200 + 46 = 246.
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
					shift.getCost().add(shift.getTaxAmount()).toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// wyswietlenie do zaplaty
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							shift.getTotalDue().toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// typDniówki
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
					shift.getType() + ""));
		}
		// -----------------------------------------
		// wyswietlenie podatku
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							shift.getTaxAmount().toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// wyswietlenie BalanceDue
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							shift.getBalanceDue().toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// wyswietlenie rabatów, i opcjonalnie jego opisów
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			// Discount line is the shift's whole discount, receipts' and invoices' (as the POS's shift
			// report), with its percentage and amount parts listed next.
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
					shift.getDiscountAmount().add(shift.getTotalTax()).toStringFormatted("0.00")));
			// Two unstyled sub-rows follow, showing getLineTotal and getNetWeight under the
			// "procentowe" and "kwotowe" message labels.
			rows.add(new ShiftRow(this, null, Messages2.getInstance().getString(
							"TCashierShiftStatePrewievTableModel.procentowe"), shift.getLineTotal()
							.toStringFormatted("0.00")));
			rows.add(new ShiftRow(this, null, Messages2.getInstance().getString(
							"TCashierShiftStatePrewievTableModel.kwotowe"), shift.getNetWeight()
							.toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// wyswietlenie tare
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							shift.getTare().toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// wyswietlenie Status
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							(shift.getStatusCode()) + ""));
		}
		// wyswietlenie Item Code
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							(shift.getItemCode()) + ""));
		}
		// wyswietlenie Weight
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							(shift.getWeight().toStringFormatted("0.00")) + ""));
		}
		// wyswietlenie Batch
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							shift.getBatch() + ""));
		}
		// wyswietlenie AmountA
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							(shift.getAmountA().toStringFormatted("0.00")) + ""));
		}
		// wyswietlenie category
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							(shift.getCategory()) + ""));
		}
		// -----------------------------------------
		// wyswietlenie branch
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							(shift.getBranch()) + ""));
		}
		// -----------------------------------------
		// Creditamount
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			// -----------------------------------------
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							(shift.getCreditAmount().toStringFormatted("0.00")) + ""));
			// -----------------------------------------
		}
		// -----------------------------------------
		// identyfikator stacji ( np. stacji kasowej )
		nrKolumny++;
		if (visibleColumns[nrKolumny] == true) {
			// -----------------------------------------
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
					(shift.getSourceId()) + ""));
			// -----------------------------------------
		}
		// -----------------------------------------
		// jako usluga
		nrKolumny++;
		// Uses the service amount read once at the start of the rebuild.
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							usluga.toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// jako rozliczono w kasie brutto
		nrKolumny++;
		// Shows the settled amount worked out at the start as service minus tip minus deposit.
		if (visibleColumns[nrKolumny] == true) {
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							rozliczono.toStringFormatted("0.00")));
		}
		// -----------------------------------------
		// analogicznie dla depozytu
		nrKolumny++;
		// After the deposit line, card amounts and then credit amounts are listed, one indented
		// row per map entry.
		if (visibleColumns[nrKolumny] == true) {
			// -----------------------------------------
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							depozyt.toStringFormatted("0.00")));		
			// -----------------------------------------
			// dodajemy typy wplat na karte i kredytowo
			HashMap hashCard = shift.buildMap(PaymentFormType.CARD);
			HashMap hashCredit = shift.buildMap(PaymentFormType.CREDIT);
			
			// obsluga wyswietlania kart
			if ( hashCard.size() > 0 ){
				// HashMap iteration order is unspecified, so entries within each group are not in
				// a fixed order. The keys are cast to String and the values to INumber.
				Set set = hashCard.entrySet();
				Iterator i = set.iterator();
				while(i.hasNext()){
					// -----------------------------------------
					Map.Entry entry = (Map.Entry)i.next();
					rows.add(new ShiftRow(this, null, "      - " + (String)entry.getKey(), ((INumber)entry.getValue()).toStringFormatted("0.00")));
				}				
			}
			
			// obsluga wyswietlania kredytu
			if ( hashCredit.size() > 0 ){
				Set set = hashCredit.entrySet();
				Iterator i = set.iterator();
				while(i.hasNext()){
					// -----------------------------------------
					Map.Entry entry = (Map.Entry)i.next();
					rows.add(new ShiftRow(this, null, "      - " + (String)entry.getKey(), ((INumber)entry.getValue()).toStringFormatted("0.00")));
				}				
			}
			
			// -----------------------------------------
		}
		// -----------------------------------------
		// wyswietlenie bahszysz
		nrKolumny++;
		// The last slot is 25, which sets the minimum length of visibleColumns and columnInfos.
		if (visibleColumns[nrKolumny] == true) {
			// -----------------------------------------
			rows.add(new ShiftRow(this, columnInfos[nrKolumny].getField(), columnInfos[nrKolumny].getText(),
							bahszysz.toStringFormatted("0.00")));
			// -----------------------------------------
		}		
	}
	
	// --------------------------------------------
	public void setVisibleColumns( Boolean[] visibleColumns ){
		// -------------------------------------
		this.visibleColumns = visibleColumns;
		// Rows are rebuilt before the event fires, so listeners and the renderer read the new
		// rows.
		rebuildRows(); // przebuduj dane
		// -------------------------------------
		fireTableDataChanged();
	}
	
	public void setShift(SaleDocument2 shift){
		// -------------------------------------
		this.shift = shift; 
		// Same order as setVisibleColumns: rebuild first, then notify the table.
		rebuildRows(); // przebuduj dane
		// -------------------------------------
		fireTableDataChanged(); // wymusimy odswierzenie		
	}

	// --------------------------------------------
	// porownuje dwa klucze; przy bledzie porownania zwraca false
	private boolean isSameKey(Value2 v1, Value2 v2) {
		// -------------
		boolean result = false;
		// Any DataException is printed and reported as "not equal".
		try {
			// -------------
			if (v1.compareTo(v2) == 0) {
				result = true;
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public ShiftRowRenderer getRenderer(){
		// Returns the single renderer built for this model; it reads this model's rows directly.
		return renderer;
	}

}
