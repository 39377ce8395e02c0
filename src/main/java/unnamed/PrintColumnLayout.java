/*
 * Base for print layouts. Subclasses choose the columns; this class gives each column a fixed
 * width, supplies localized buyer and seller captions, and assigns a kind code of 2 for money,
 * rate and some count columns or 1 for the rest.
 */
package unnamed;

public abstract class PrintColumnLayout
{

   public abstract DocumentColumn[] getColumns();

   /**
    * Width comes from the column alone: LP is 50, index and PKWIU are 95, product name is 150, and
    * production serial and manufacturer are 120. The listed value columns and any column not named
    * get 100.
    */
   public int getColumnWidth(final DocumentColumn column, int columnCount) {

		// A null column throws NullPointerException at the switch.
		switch (column) {
		case LP:
			return 50;
		case PRODUCT_INDEKS:
		case PKWIU:
			return 95;
		case PRODUCTNAME:
			return 150;
		case INCOME:
		case OUTFLOW:
		case PRODUCTCOUNT:
		case ORIGINALPRODUCTCOUNT:
		case NETTOVALUE:
		case NETTOAFTERCORRECTIONVALUE:
		case ORGINALNETTOVALUE:
		case BRUTTOVALUE:
		case BRUTTOAFTERCORRECTIONVALUE:
		case ORGINALBRUTTOVALUE:
		case PRICENETTO:
		case PRICENETTOPURCHASE:
		case PRICEBRUTTO:
		case MULTIPLIER:
		case ITEMDESCRIPTION:
		case UNITNAME:
		case VATVALUE:
		case PURCHASEVATVALUE:
		case VATRATE:
		case PURCHASENETTOVALUE:
		case PURCHASEBRUTTOVALUE:
		case PURCHASENETTOAFTERCORRECTIONVALUE:
		case PURCHASEBRUTTOAFTERCORRECTIONVALUE:
		case ORGINALPRICENETTO:
		case BARCODE:
		case SERIALNUMBER:
		case EXPIREDATE:
			return 100;
		case PRODUCTION_SERIAL_NUMBER:
		case MANUFACTURER_NAME:
			return 120;
		}
		return 100;
	}

    public String getBuyerLabel()
    {
        // The caption is looked up by key in ElementMessages on each call.
        return ElementMessages.getInstance().getString("ADeliveryDocumentPrintFormat.odbiorca");
    }

    public String getSellerLabel()
    {
        return ElementMessages.getInstance().getString("ADeliveryDocumentPrintFormat.dostawca");
    }

    public int getColumnKind(final DocumentColumn column)
    {
       // Tests membership by equals. ORIGINALPRODUCTCOUNT is the only count column that returns 2;
       // PRODUCTCOUNT, INCOME and OUTFLOW fall through to 1.
       if ((column.equals(DocumentColumn.BRUTTOVALUE))
             || (column.equals(DocumentColumn.NETTOVALUE))
             || (column.equals(DocumentColumn.PURCHASEBRUTTOVALUE))
             || (column.equals(DocumentColumn.PURCHASENETTOVALUE))
             || (column.equals(DocumentColumn.PRICENETTO))
             || (column.equals(DocumentColumn.VATVALUE))
             || (column.equals(DocumentColumn.PURCHASEVATVALUE))
             || (column.equals(DocumentColumn.VATRATE))
             || (column.equals(DocumentColumn.ORIGINALPRODUCTCOUNT))
             || (column.equals(DocumentColumn.PRICEBRUTTO))
             || (column.equals(DocumentColumn.PRICENETTOPURCHASE))
             || (column.equals(DocumentColumn.BRUTTOAFTERCORRECTIONVALUE))
             || (column.equals(DocumentColumn.NETTOAFTERCORRECTIONVALUE))
             || (column.equals(DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE))
             || (column.equals(DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE))
             || (column.equals(DocumentColumn.RETAILVATVALUE))
             || (column.equals(DocumentColumn.PRICE))
             || (column.equals(DocumentColumn.VALUE))
             || (column.equals(DocumentColumn.PERCENT))
             || (column.equals(DocumentColumn.VALUEDISCOUNT)))
       {
          return 2;
       }
       else
       {
          return 1;
       }
    }
}
