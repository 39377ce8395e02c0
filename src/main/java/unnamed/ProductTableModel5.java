/*
 * Read-only table model listing promotion items, with a column set chosen in the constructor from
 * the rule type of the given document. Each later lookup of name, width, alignment or value
 * switches on that column array by index, so they stay consistent with one another. The listener
 * methods do nothing and the model fires no events, so changes to the items list after
 * construction are not announced to the table. Rows are also exposed as selection options through
 * getOption.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ProductTableModel5 implements OptionTableModel {

	/**
	 * Fixed after construction; entry i is table column i.
	 */
	private ProductColumn2 [] columns = null;
	private ArrayList items;

	public ProductTableModel5 (ArrayList items, PointsDocument saleTransactionLoyalty)
	{
		this.items = items;

		ArrayList newColumns = new ArrayList ();

		switch (saleTransactionLoyalty.getRuleType ()) {
			case Regula_ZestawZaKwote:
				newColumns.add (ProductColumn2.LP);
				newColumns.add (ProductColumn2.NAME);
				newColumns.add (ProductColumn2.TYP);
				newColumns.add (ProductColumn2.QUANTITY);
				newColumns.add (ProductColumn2.DISCOUNT_VALUE);
				break;
			case Regula_RabatOdWartosciPar:
				newColumns.add (ProductColumn2.LP);
				newColumns.add (ProductColumn2.NAME);
				newColumns.add (ProductColumn2.QUANTITY);
				// The rate column appears only when every item is rate-based. An empty item list
				// also counts as rate-only.
				if (hasRateOnlyItems (saleTransactionLoyalty )) newColumns.add (ProductColumn2.DISCOUNT_RATE);
				newColumns.add (ProductColumn2.DISCOUNT_VALUE);
				break;
			case Regula_KuponProcentowyRealizacja:
				newColumns.add (ProductColumn2.LP);
				newColumns.add (ProductColumn2.NAME);
				newColumns.add (ProductColumn2.QUANTITY);
				newColumns.add (ProductColumn2.DISCOUNT_RATE);
				newColumns.add (ProductColumn2.DISCOUNT_VALUE);
				break;
			case Regula_Rabat_na_najtansze:
			case Regula_Towary_plus_gratis:
				newColumns.add (ProductColumn2.LP);
				newColumns.add (ProductColumn2.NAME);
				newColumns.add (ProductColumn2.TYP);
				newColumns.add (ProductColumn2.QUANTITY);
				if (hasRateOnlyItems (saleTransactionLoyalty )) newColumns.add (ProductColumn2.DISCOUNT_RATE);
				newColumns.add (ProductColumn2.DISCOUNT_VALUE);
				break;
			default:
				newColumns.add (ProductColumn2.LP);
				newColumns.add (ProductColumn2.NAME);
				newColumns.add (ProductColumn2.QUANTITY);
				if (hasRateOnlyItems (saleTransactionLoyalty )) newColumns.add (ProductColumn2.DISCOUNT_RATE);
				newColumns.add (ProductColumn2.DISCOUNT_VALUE);
				break;
		}

		columns = (ProductColumn2[]) newColumns.toArray (new ProductColumn2[newColumns.size ()]);
	}

	@Override
	public int getRowCount ()
	{
		// One row for each item in the list given to the constructor.
		return items.size ();
	}

	@Override
	public int getColumnCount ()
	{
		return columns.length;
	}

	@Override
	public String getColumnName (int columnIndex)
	{

		switch (columns[columnIndex]) {
			case LP:
				return "Poz.";
			case NAME:
				return "Towar";
			case QUANTITY:
				return "Ilość użyta";
			case DISCOUNT_VALUE:
				return "Rabat";
			case DISCOUNT_RATE:
				return "Rabat %";
			case TYP:
				return "Typ pozycji";
			default:
				return "Nazwa nie znana";
		}
	}

	public int  getColumnWidth (int index)
	{
		int ret = 0;

		switch (columns[index]) {
			case LP:
				ret = 44;
				break;
			case NAME:
				ret = 180;
				break;
			case QUANTITY:
				ret = 65;
				break;
			case DISCOUNT_VALUE:
				ret = 55;
				break;
			case DISCOUNT_RATE:
				ret = 65;
				break;
			case TYP:
				ret = 100;
				break;
			default:
				ret = 50;
				break;
		}

		return ret;
	}

	/**
	 * Sum of the widths of the chosen columns. LP, NAME, QUANTITY and DISCOUNT_VALUE give 44 + 180
	 * + 65 + 55 = 344.
	 */
	public int getTotalWidth ()
	{
		int ret = 0;

		for (int col = 0; col < columns.length; col++)
			ret += getColumnWidth (col);

		return ret;
	}

	/**
	 * The header takes 26 pixels with large fonts or 23 otherwise, plus 16 per row up to ten rows,
	 * then a fixed 170. Four items at normal size give 23 + 64 = 87, and 15 items give 23 + 170 =
	 * 193.
	 */
	public int getPreferredHeight ()
	{
		int preferredHeight = (ApplicationContext.getSettings ().getLargeFont ()) ? 26 : 23;

		if (items.size () <= 10) {
			preferredHeight += 16 * items.size ();
		}
		else {
			preferredHeight += 10 * 16 + 10;
		}

		return preferredHeight;
	}

	public int getColumnAlignment (int columnIndex)
	{
		// TYP and any other column not listed below are centred.
		int ret = SwingUtilities.CENTER;

		switch (columns[columnIndex]) {
			case LP:
			case NAME:
				return SwingUtilities.LEFT;
			case QUANTITY:
			case DISCOUNT_VALUE:
			case DISCOUNT_RATE:
				return SwingUtilities.RIGHT;
			default:
				break;
		}

		return ret;
	}

	@Override
	public Class getColumnClass (int columnIndex)
	{
		return String.class;
	}

	@Override
	public Object getValueAt (int rowIndex, int columnIndex)
	{
		// Positions are returned as integers and the other values as formatted text. Quantities
		// use up to three decimals without trailing zeros, and discounts use two decimals.
		switch (columns[columnIndex]) {
			case LP:
				return (((PromotionItem) items.get (rowIndex)).getPosition ());
			case NAME:
				return (((PromotionItem) items.get (rowIndex)).getName ());
			case QUANTITY:
				return (((PromotionItem) items.get (rowIndex)).getQuantity ().toStringFormattedNoTrailingZeros (3));
			case DISCOUNT_VALUE:
				return (((PromotionItem) items.get (rowIndex)).getDiscountValue ().toStringFormatted ("0.00"));
			case DISCOUNT_RATE:
				return (((PromotionItem) items.get (rowIndex)).getDiscountRate ().toStringFormatted ("0.00"));
			case TYP:
				return (((PromotionItem) items.get (rowIndex)).getType () == DiscountMode2.TRIGGER) ? "Wyzwalacz" : "Rabat";
			default:
				return "";
		}
	}

	@Override
	public SelectionOption getOption (int rowIndex)
	{
		return new ProductColumnInfo (this, rowIndex);
	}

	@Override
	public void setValueAt (Object aValue, int rowIndex, int columnIndex)
	{
	}

	@Override
	public boolean isCellEditable (int rowIndex, int columnIndex)
	{
		return false;
	}

	@Override
	public void addTableModelListener (TableModelListener l)
	{
	}

	@Override
	public void removeTableModelListener (TableModelListener l)
	{
	}

	@Override
	public void removeOption (int rowIndex)
	{
	}

	@Override
	public int getOptionIndex (int optionIndex)
	{
		return 0;
	}

	/**
	 * Returns false at the first item whose kind is not RATE, and true otherwise, including when
	 * there are no items.
	 */
	public boolean hasRateOnlyItems (PointsDocument coupon)
	{
		for (PromotionItem item: (ArrayList<PromotionItem>) items)
			if (item.getKind () != DiscountMode.RATE)
				return false;

		return true;
	}

}
