/*
 * Supplies the text of a shift-closing fiscal report by answering the row-count and value queries
 * of DataSource6 for named sections ("ds_…") and fields ("uf_…"). The constructor does the one-off
 * work: it wraps the shop name and the signature block into lines and splits the payment rows into
 * one default-currency row and an array of other currencies. getRowCount then decides for each
 * section whether it is hidden (0), shown once (1) or repeated, and the two getValue overloads
 * return the text of each field from the same ShiftReport and precomputed arrays. The flag taken
 * from isFullReport turns off the hiding of zero values, and hasDeclaredAmounts switches the
 * payment columns between a recorded-only layout and a declared/recorded/difference layout.
 */
package unnamed;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.com.galnolix.pos72db.ReceiptBill;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class FiscalReportAdapter implements DataSource6{

	/**
	 * Copied from reportData.isFullReport() in the constructor. When true, the constructor keeps
	 * every non-default currency row. Every getRowCount branch guarded by !useLegacyLayout is then
	 * skipped, so those sections fall through to the final return of 1 and are printed even when
	 * their totals are zero.
	 */
	private boolean useLegacyLayout = false;
	
    /**
     * Receipts per hour over the interval between the two dates, computed as quantity times
     * (3,600,000 / elapsed milliseconds) and formatted with two decimals. For example, 30 receipts
     * over a shift of 7,200,000 ms give 3,600,000 / 7,200,000 = 0.5, and 30 × 0.5 prints "15.00".
     * Equal start and end times return "0.00" before any division, so a zero-length shift never
     * divides by zero.
     */
    public static String formatHourlyRate(int quantity, CalendarDate calendarDate, CalendarDate calendarDate2) {
        long begin = calendarDate.toCalendar().getTimeInMillis();
        long end = calendarDate2.toCalendar().getTimeInMillis();
        if (end == begin) {
            return "0.00";
        }
        INumber totalMilis = TNumbersFactory.createNumber(end - begin);
        INumber hour_per_mili = TNumbersFactory.createNumber(3600000).divideStd(totalMilis, 4);
        INumber hour_mili = TNumbersFactory.createNumber(quantity).multiply(hour_per_mili);
        return hour_mili.toStringFormatted("0.00");

    }
    
    /**
     * Splits the elapsed milliseconds into whole hours, minutes and seconds; each step subtracts
     * what the previous unit used, and leftover milliseconds are dropped. For 3,725,000 ms: hours
     * = 1 with 125,000 left, minutes = 2 with 5,000 left, seconds = 5, printed as "1h 02m 05s".
     * Hours are neither padded nor capped, so a 30-hour span prints "30h".
     */
    public static String formatElapsedTime(CalendarDate calendarDate, CalendarDate calendarDate2) {
        long begin = calendarDate.toCalendar().getTimeInMillis();
        long end = calendarDate2.toCalendar().getTimeInMillis();
        long totalMilis = end - begin;
        long hours = totalMilis / 3600000;
        totalMilis = totalMilis - (hours*3600000);
        long minutes = totalMilis / 60000;
        totalMilis = totalMilis - (minutes * 60000);
        long seconds = totalMilis / 1000;
        return String.format("%dh %02dm %02ds", hours, minutes, seconds);
    }

	private final Company shopInfo;
	private final ShiftReport reportData;
	private final ReportType reportType;
	/**
	 * Shop name wrapped to 32 columns. getRowCount returns its length for ds_ShopName, and the row
	 * overload of getValue indexes it by row.
	 */
	private final String shopNameLines[];
	/**
	 * Never null: the constructor falls back to an EmptyTotals row when no payment row is marked
	 * as the default currency. Every "uf_Def…" payment field and every ds_Def… visibility check
	 * reads this row.
	 */
	private final Payment4 defaultCurrencyRow;
	/**
	 * Non-default currency rows in payment order, filtered by their totals unless the legacy
	 * layout is on. Its length is the row count of ds_Currency.
	 */
	private final Payment4 currencyRows[];
	/**
	 * Signature text laid out with 43-character value chunks and then wrapped to 45 columns;
	 * receiptSignaturesA4 uses 90 for both steps. Each element is one printed line, and
	 * getRowCount reports the two lengths separately.
	 */
	private final String receiptSignatures[];
	private final String receiptSignaturesA4[];
	
	/**
	 * Section array names compared case-insensitively in getRowCount and getValue.
	 */
	private String drawerCashInItemsName = "ds_DrawerStatusCashInByExtTypeItems";
	private String drawerCashOutItemsName = "ds_DrawerStatusCashOutByExtTypeItems";
	/**
	 * The payment-form header section is shown once only when the report has declared amounts;
	 * getValue fills its five fields from the message bundle.
	 */
	private String paymentFormHeaderName = "ds_PaymentFormHeader";
	private String billName = "ds_Bill";
	/**
	 * ds_Bill is shown once when there is at least one unused counter, while ds_BillByTypeItems
	 * repeats once per counter. Both therefore read getUnusedCounters.
	 */
	private String billByTypeItemsName = "ds_BillByTypeItems";
	private String wzByPaymentName = "ds_WZByPayment";
	
	/**
	 * Each pair holds the array name (first), used by getRowCount to show or hide the section,
	 * and the field name (second), used by getValue to produce its text. The two lookups must
	 * stay in step when a pair is added.
	 */
	private StringPair receiptPerHour = new StringPair(this, "ds_ReceiptPerHour", "uf_ReceiptPerHour");
	private StringPair totalReceiptCount = new StringPair(this, "ds_TotalReceiptCount", "uf_TotalReceiptCount");
	private StringPair totalCanceledReceiptCount = new StringPair(this, "ds_TotalCanceledReceiptCount", "uf_TotalCanceledReceiptCount");
	private StringPair totalStornoCount = new StringPair(this, "ds_TotalStornoCount", "uf_TotalStornoCount");
	private StringPair totalReceiptItemsSaleCount = new StringPair(this, "ds_TotalReceiptItemsSaleCount", "uf_TotalReceiptItemsSaleCount");
	private StringPair totalInvoiceVatCount = new StringPair(this, "ds_TotalInvoiceVATCount", "uf_TotalInvoiceVATCount");
	private StringPair totalCashIn = new StringPair(this, "ds_TotalCashIn", "uf_TotalCashIn");
	private StringPair totalCashOut = new StringPair(this, "ds_TotalCashOut", "uf_TotalCashOut");
	private StringPair totalCashSale = new StringPair(this, "ds_TotalCashSale", "uf_TotalCashSale");
	private StringPair totalChange = new StringPair(this, "ds_TotalChange", "uf_TotalChange");
	private StringPair totalPrepaidCount = new StringPair(this, "ds_TotalPrepaidCount", "uf_TotalPrepaidCount");
	private StringPair totalPrepaid = new StringPair(this, "ds_TotalPrepaid", "uf_TotalPrepaid");
	/**
	 * Has no stored total. Both getRowCount and getValue sum the count and the amount over
	 * getUnusedCounters, and the line is hidden only when both sums are zero.
	 */
	private StringPair billCountTotalValue = new StringPair(this, "ds_BillCountTotalValue", "uf_BillCountTotalValue");

	private StringPair totalCashInForBill  = new StringPair(this, "ds_TotalCashInForBill", "uf_TotalCashInForBill");

	private StringPair totalDeposit  = new StringPair(this, "ds_TotalDeposit", "uf_TotalDeposit");
	private StringPair totalDepositReturned  = new StringPair(this, "ds_TotalDepositReturned", "uf_TotalDepositReturned");
	private StringPair totalSale  = new StringPair(this, "ds_TotalSale", "uf_TotalSale");
	/**
	 * The printed value is sale minus deposit plus deposit returned, for example 100.00 − 5.00 +
	 * 2.00 = 97.00. getRowCount hides the line when this result is zero, not when the sale alone
	 * is zero.
	 */
	private StringPair totalSaleWithoutPackages = new StringPair(this, "ds_TotalSaleWithoutPackages", "uf_TotalSaleWithoutPackages");
	/**
	 * Sale minus getReturnsGross, for example 250.00 − 50.00 = 200.00. The same difference decides
	 * visibility.
	 */
	private StringPair totalSaleWithoutReturns = new StringPair(this, "ds_TotalSaleWithoutReturns", "uf_TotalSaleWithoutReturns");
	private StringPair totalDiscount = new StringPair(this, "ds_TotalDiscount", "uf_TotalDiscount");
	private StringPair totalDiscountParagony = new StringPair(this, "ds_TotalDiscountParagony", "uf_TotalDiscountParagony");
	private StringPair totalValueDiscount = new StringPair(this, "ds_TotalValueDiscount", "uf_TotalValueDiscount");
	private StringPair totalPercentDiscount = new StringPair(this, "ds_TotalPercentDiscount", "uf_TotalPercentDiscount");
	private StringPair totalReceiptDiscountCount = new StringPair(this, "ds_TotalReceiptDiscountCount", "uf_TotalReceiptDiscountCount");
	private StringPair totalDiscountFaktury = new StringPair(this, "ds_TotalDiscountFaktury", "uf_TotalDiscountFaktury");
	private StringPair totalFakturyDiscountCount = new StringPair(this, "ds_TotalFakturyDiscountCount", "uf_TotalFakturyDiscountCount");

	private StringPair totalInvoiceVatValue = new StringPair(this, "ds_TotalInvoiceVatValue", "uf_TotalInvoiceVatValue");
	private StringPair totalInvoiceVatValueCash = new StringPair(this, "ds_TotalInvoiceVatValueCash", "uf_TotalInvoiceVatValueCash");
	private StringPair totalInvoiceVatValuePaymentCard = new StringPair(this, "ds_TotalInvoiceVatValuePaymentCard", "uf_TotalInvoiceVatValuePaymentCard");
    private StringPair totalInvoiceVatValuePaymentCardDebit = new StringPair(this, "ds_TotalInvoiceVatValuePaymentCardDebit", "uf_TotalInvoiceVatValuePaymentCardDebit");
    private StringPair totalInvoiceVatValuePaymentCardCredit = new StringPair(this, "ds_TotalInvoiceVatValuePaymentCardCredit", "uf_TotalInvoiceVatValuePaymentCardCredit");
	private StringPair totalInvoiceVatValueMoneyTransfer = new StringPair(this, "ds_TotalInvoiceVatValueMoneyTransfer", "uf_TotalInvoiceVatValueMoneyTransfer");

	private StringPair wzQuantity = new StringPair(this, "ds_IloscWZPar", "uf_IloscWZPar");
	private StringPair wzValue = new StringPair(this, "ds_WartoscWZPar", "uf_WartoscWZPar");
	private StringPair rwQuantity = new StringPair(this, "ds_IloscRW", "uf_IloscRW");
	private StringPair rwValue = new StringPair(this, "ds_WartoscRW", "uf_WartoscRW");
	/**
	 * Prints getWzCount and getWzTotal joined as "count / total", for example "3 / 45.00". It is
	 * hidden when the count is zero, whatever the total.
	 */
	private StringPair wzQuantityAndValue = new StringPair(this, "ds_IloscWartoscWZ", "uf_IloscWartoscWZ");
	
	/**
	 * The empty second name means no getValue branch matches this pair. It only controls
	 * whether the default-currency section is shown.
	 */
	private StringPair defaultCurrency = new StringPair(this, "ds_DefCurrency", "");
	/**
	 * Each def…InCurrency pair shows one payment type of the default-currency row. Without
	 * declared amounts the line is hidden when the recorded value is zero. With declared amounts
	 * it is hidden only when both the declared value and the recorded value are zero.
	 */
	private StringPair defCashInCurrency = new StringPair(this, "ds_DefCashInCurrency", "uf_DefCashInCurrency");
	private StringPair defCardInCurrency = new StringPair(this, "ds_DefCardInCurrency", "uf_DefCardInCurrency");
	private StringPair defCheckInCurrency = new StringPair(this, "ds_DefCheckInCurrency", "uf_DefCheckInCurrency");

	private StringPair defCouponInCurrency = new StringPair(this, "ds_DefCouponInCurrency", "uf_DefCouponInCurrency");

	private StringPair defCreditInCurrency = new StringPair(this, "ds_DefCreditInCurrency", "uf_DefCreditInCurrency");
	private StringPair defMoneyTransferInCurrency = new StringPair(this, "ds_DefMoneyTransferInCurrency", "uf_DefMoneyTransferInCurrency");
	private StringPair defResidualInCurrency = new StringPair(this, "ds_DefResidualInCurrency", "uf_DefResidualInCurrency");
	/**
	 * Unlike the other payment types, change is always hidden once amounts are declared, and its
	 * value fields then return empty text.
	 */
	private StringPair defChangeInCurrency = new StringPair(this, "ds_DefChangeInCurrency", "uf_DefChangeInCurrency");
	
	/**
	 * Language code of the default locale, read once in the constructor. getValue uses it only to
	 * name cash-in and cash-out types: English names when it equals "en" ignoring case, and
	 * polishTypeName for any other language.
	 */
	private String language = "";
	
	/**
	 * Package-private. The shop-name lines, signature lines and currency split are fixed here from
	 * the ShiftReport as it is at construction. All other fields are read from reportData on each
	 * getValue call.
	 */
	FiscalReportAdapter(Company shopInfo, ShiftReport reportData, ReportType reportType){

		// Must be set before the payment loop below, which reads it to decide how currency rows
		// are filtered.
		this.useLegacyLayout = reportData.isFullReport();
		
		this.shopInfo = shopInfo;
		this.reportData = reportData;
		this.reportType = reportType;
		// The shop name is wrapped to 32-column lines; getRowCount reports their count for
		// ds_ShopName.
		this.shopNameLines = StringUtils.wrap(shopInfo.getName(), 32);
		// Fixed first line of the signature text. formatSignatures appends to it, but returns ""
		// when the report has no lines, so this header is then dropped as well.
		String header = "FISKALTRUST\n";
		// The same entries are laid out twice: with 43-character chunks wrapped to 45 columns for
		// the receipt, and with 90 for both steps for the A4 variant.
		this.receiptSignatures = StringUtils.wrap(formatSignatures(reportData,header,43),45);
		this.receiptSignaturesA4 = StringUtils.wrap(formatSignatures(reportData,header,90),90);

		// Captured once, so a later change of the default locale does not affect an adapter that
		// already exists.
		language = Locale.getDefault().getLanguage();
		
		// Fallback used when no payment row is the default currency. If several rows are, the loop
		// overwrites this each time and keeps the last one.
		Payment4 defaultRow = new EmptyTotals(this);
		ArrayList<Payment4> nonDefaultRows = new ArrayList<Payment4>(); 
		for(Payment4 row : reportData.getPayments()){
			if(row.isDefaultCurrency())
				defaultRow = row;
			else {
				// Full reports keep every foreign-currency row, including rows whose totals are
				// all zero.
				if(useLegacyLayout) {
					nonDefaultRows.add(row);
				}else {
					// A row is kept if any total printed by the active layout is non-zero. Without
					// declared amounts, change is part of the test. With declared amounts, change
					// is not tested but each declared value is, so a currency with only a declared
					// amount and nothing recorded is still listed.
					boolean isRowNoEmpty = false;
					// check if the currency has any non-zero total
					if(!this.reportData.hasDeclaredAmounts()){
					  if(!row.getCash().isZero() 
							  || !row.getCard().isZero() 
							  || !row.getCheck().isZero() 
							  || !row.getCoupon().isZero() 
							  || !row.getCredit().isZero() 
							  || !row.getMoneyTransfer().isZero() 
							  || !row.getResidual().isZero() 
							  || !row.getChange().isZero()){
						  isRowNoEmpty = true;
					  }
				  }else{
					  if(!row.getDeclaredCash().isZero()
							|| !row.getCash().isZero()
							|| !row.getDeclaredCard().isZero()
							|| !row.getCard().isZero()
							|| !row.getDeclaredCheck().isZero()
							|| !row.getCheck().isZero()
							|| !row.getDeclaredCoupon().isZero()
							|| !row.getCoupon().isZero()
							|| !row.getDeclaredCredit().isZero()
							|| !row.getCredit().isZero()
							|| !row.getDeclaredMoneyTransfer().isZero()
							|| !row.getMoneyTransfer().isZero()
							|| !row.getDeclaredResidual().isZero()
							|| !row.getResidual().isZero()){
						  isRowNoEmpty = true;
					  }
				  }
					if(isRowNoEmpty){
						nonDefaultRows.add(row);
					}
				}
			}
		}
		defaultCurrencyRow = defaultRow;
		// This keeps the order of getCurrencyTotals; the row index in getValue for ds_Currency
		// refers to this array.
		currencyRows = nonDefaultRows.toArray(new Payment4[nonDefaultRows.size()]);
	}

	/**
	 * No images are supplied; getObject also ends here.
	 */
	public Image getImage(String section, String field) {
		return null;
	}

	/**
	 * Builds the signature text from the ";"-separated entries of reportData.getLines(), reading
	 * their fields by position. Entries whose second field is "13" are skipped. One fixed pair of
	 * first and second field values puts the third field on a line of its own. Every other entry
	 * adds "label:value " to the running line when both fit within length, or else starts a new
	 * line with "label:" and cuts the value into pieces of length characters.
	 */
	private String formatSignatures(ShiftReport reportData, String header, int length) {
        if (this.reportData.getLines() != null) {
            // Each element is cast to String. Entries need at least two fields to reach the "13"
            // test, three for the single-line case and four for the label and value case.
            for (String s : (List<String>) reportData.getLines()) {
                String[] arr = s.split(";");
                if (!arr[1].equals("13")) {
                    if (arr[0].equals("4919338167972134913") && arr[1].equals("3")) {
                        header += arr[2] + "\n";
                    } else {
                        // The 2 covers the ":" and the trailing space. With length 43, a
                        // 10-character label and a 31-character value (43 in total) still fit on
                        // the running line.
                        if (arr[2].length() + arr[3].length() + 2 <= length) {
                            header += arr[2] + ":" + arr[3] + " ";
                        } else {
                            header += "\n" + arr[2] + ":\n";
                            // Whole chunks come first, then the remainder. A 100-character value
                            // at length 43 gives 100 / 43 = 2 full chunks (characters 0–43 and
                            // 43–86) and, because 100 % 43 = 14, a final line of 14 characters.
                            int line_amount = arr[3].length() / length;
                            for (int i = 0; i < line_amount; i++) {
                                header += arr[3].substring(i * length, (i * length) + length) + "\n";
                            }
                            if (arr[3].length() % length != 0) {
                                header += arr[3].substring(line_amount * length) + "\n";
                            }
                        }

                    }

                }

            }
            return header;
        }
        return "";
    }

	/**
	 * Returns how many times a named section repeats. Fixed arrays report their length, the header
	 * sections return 1 only for the matching report type, and the zero checks return 0 to hide a
	 * line whose value is zero. Names are tested in order and the first match wins. The six
	 * section names held in fields are matched ignoring case, and the rest exactly. Any name not
	 * listed, including every guarded name in the legacy layout, gets 1.
	 */
	@Override
	public int getRowCount(String array) {
		if(array.equals("ds_ShopName"))
			return shopNameLines.length;
			else if(array.equals("ds_HeaderCustomReport"))
				return reportType == ReportType.htCustomReport ? 1 : 0;
				else if(array.equals("ds_HeaderCashStatusReport"))
					return reportType == ReportType.htCashStatusReport ? 1 : 0;
					else if(array.equals("ds_Currency"))
						return currencyRows.length;
            else if(array.equals("ds_ReceiptSignaturesFiskaltrust"))
                return receiptSignatures.length;
						else if(array.equals("ds_ReceiptSignaturesFiskaltrust_A4"))
								return receiptSignaturesA4.length;
						else if(array.compareToIgnoreCase(drawerCashInItemsName) == 0)
							return reportData.getCashInByExtType().length;
						else if(array.compareToIgnoreCase(drawerCashOutItemsName) == 0)
							return reportData.getCashOutByExtType().length;
						else if(array.compareToIgnoreCase(paymentFormHeaderName) == 0)
							return reportData.hasDeclaredAmounts() ? 1 : 0;
						else if(array.compareToIgnoreCase(billName) == 0)
							return reportData.getUnusedCounters().length > 0 ? 1 : 0;
						else if(array.compareToIgnoreCase(billByTypeItemsName) == 0)
							return reportData.getUnusedCounters().length;
						else if(array.compareToIgnoreCase(wzByPaymentName) == 0)
							return reportData.getWzEntries().length;
						else if(!useLegacyLayout && array.equals(receiptPerHour.first))
							return 1;
						else if(!useLegacyLayout && array.equals(totalReceiptCount.first))
							return reportData.getReceiptCount() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalCanceledReceiptCount.first))
							return reportData.getTotalCanceledReceiptCount() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalStornoCount.first))
							return reportData.getTotalStornoCount() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalInvoiceVatCount.first))
							return reportData.getVatInvoiceCount() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalCashIn.first))
							return reportData.getTotalCashIn().isZero() && reportData.getCashInByExtType().length == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalCashOut.first))
							return reportData.getTotalCashOut().isZero() && reportData.getCashOutByExtType().length == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalCashSale.first))
							return reportData.getTotalCashSale().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalChange.first))
							return reportData.getTotalChange().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalPrepaid.first))
							return reportData.getTotalPrepaid().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalPrepaidCount.first))
							return reportData.getTotalPrepaidCount() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalCashInForBill.first))
							return reportData.getTotalCashInForBill().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalDeposit.first))
							return reportData.getTotalDeposit().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalDepositReturned.first))
							return reportData.getTotalDepositReturned().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalSale.first))
							return reportData.getTotalSale().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalSaleWithoutReturns.first))
							return reportData.getTotalSale().subtract(reportData.getReturnsGross()).isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalReceiptItemsSaleCount.first))
							return reportData.getSoldQuantity().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalReceiptDiscountCount.first))
							return reportData.getReceiptWithDiscountCount() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalFakturyDiscountCount.first))
							return reportData.getFakturyWithDiscountCount() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalSaleWithoutPackages.first))
							return reportData.getTotalSale().subtract(reportData.getTotalDeposit()).add(reportData.getTotalDepositReturned()).isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalDiscount.first))
							return reportData.getTotalDiscount().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalDiscountParagony.first))
							return reportData.getTotalReceiptDiscount().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalValueDiscount.first))
							return reportData.getTotalValueDiscount().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalPercentDiscount.first))
							return reportData.getTotalPercentDiscount().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalDiscountFaktury.first))
							return reportData.getTotalInvoiceDiscount().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalInvoiceVatValue.first))
							return reportData.getInvoiceTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalInvoiceVatValueCash.first))
							return reportData.getCashTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalInvoiceVatValueMoneyTransfer.first))
							return reportData.getMoneyTransferTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalInvoiceVatValuePaymentCard.first))
							return reportData.getCardTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalInvoiceVatValuePaymentCardDebit.first))
							return reportData.getCardOnlyTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(totalInvoiceVatValuePaymentCardCredit.first))
							return reportData.getCreditTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(wzQuantityAndValue.first))
							return reportData.getWzCount().intValue() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(wzQuantity.first))
							return reportData.getWzReceiptCount().intValue() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(wzValue.first))
							return reportData.getWzReceiptTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(rwQuantity.first))
							return reportData.getRwCount().intValue() == 0 ? 0 : 1;
						else if(!useLegacyLayout && array.equals(rwValue.first))
							return reportData.getRwTotal().isZero() ? 0 : 1;
						else if(!useLegacyLayout && array.equals(billCountTotalValue.first)) {
							// Same sum of counts and values over bill types that getValue
							// prints for billCountTotalValue.
							int count = 0;
							INumber value = TNumbersFactory.ZERO;
							for(BillTypeTotal row : reportData.getUnusedCounters()) {
								count += row.getCount();
								value = value.add(row.getAmount());
							}
							return count == 0 && value.isZero() ? 0 : 1;
						}else if(!useLegacyLayout && array.equals(defaultCurrency.first)){
				// The default-currency block is hidden only when every printed payment total is
				// zero. The declared branch also tests the declared values but leaves change out,
				// the same rule the constructor applies to other currencies.
				if(!reportData.hasDeclaredAmounts()){
					return (true
									&& defaultCurrencyRow.getCash().isZero()
									&& defaultCurrencyRow.getCard().isZero()
									&& defaultCurrencyRow.getCheck().isZero()
									&& defaultCurrencyRow.getCoupon().isZero()
									&& defaultCurrencyRow.getCredit().isZero()
									&& defaultCurrencyRow.getMoneyTransfer().isZero()
									&& defaultCurrencyRow.getResidual().isZero()
									&& defaultCurrencyRow.getChange().isZero()) ? 0 : 1;
				}else{
					return (true
									&& defaultCurrencyRow.getDeclaredCash().isZero()
									&& defaultCurrencyRow.getCash().isZero()
									&& defaultCurrencyRow.getDeclaredCard().isZero()
									&& defaultCurrencyRow.getCard().isZero()
									&& defaultCurrencyRow.getDeclaredCheck().isZero()
									&& defaultCurrencyRow.getCheck().isZero()
									&& defaultCurrencyRow.getDeclaredCoupon().isZero()
									&& defaultCurrencyRow.getCoupon().isZero()
									&& defaultCurrencyRow.getDeclaredCredit().isZero()
									&& defaultCurrencyRow.getCredit().isZero()
									&& defaultCurrencyRow.getDeclaredMoneyTransfer().isZero()
									&& defaultCurrencyRow.getMoneyTransfer().isZero()
									&& defaultCurrencyRow.getDeclaredResidual().isZero()
									&& defaultCurrencyRow.getResidual().isZero()) ? 0 : 1;
		}
			}else if(!useLegacyLayout && array.equals(defCashInCurrency.first)){
				// Each payment type below follows the same rule. Without declared amounts the
				// recorded value alone decides. With declared amounts, the declared and recorded
				// values must both be zero for the line to be hidden.
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getCash().isZero()) ? 0 : 1;
				}else{
					return (true
							&& defaultCurrencyRow.getDeclaredCash().isZero()
							&& defaultCurrencyRow.getCash().isZero()) ? 0 : 1;
				}
			}else if(!useLegacyLayout && array.equals(defCardInCurrency.first)){
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getCard().isZero()) ? 0 : 1;
				}else{
					return (true
							&& defaultCurrencyRow.getDeclaredCard().isZero()
							&& defaultCurrencyRow.getCard().isZero()) ? 0 : 1;
				}
			}else if(!useLegacyLayout && array.equals(defCheckInCurrency.first)){
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getCheck().isZero()) ? 0 : 1;
				}else{
					return (true
							&& defaultCurrencyRow.getDeclaredCheck().isZero()
							&& defaultCurrencyRow.getCheck().isZero()) ? 0 : 1;
				}
			}else if(!useLegacyLayout && array.equals(defCouponInCurrency.first)){
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getCoupon().isZero()) ? 0 : 1;
				}else{
					return (true
							&& defaultCurrencyRow.getDeclaredCoupon().isZero()
							&& defaultCurrencyRow.getCoupon().isZero()) ? 0 : 1;
				}
			}else if(!useLegacyLayout && array.equals(defCreditInCurrency.first)){
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getCredit().isZero()) ? 0 : 1;
				}else{
					return (true
							&& defaultCurrencyRow.getDeclaredCredit().isZero()
							&& defaultCurrencyRow.getCredit().isZero()) ? 0 : 1;
				}
			}else if(!useLegacyLayout && array.equals(defMoneyTransferInCurrency.first)){
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getMoneyTransfer().isZero()) ? 0 : 1;
				}else{
					return (true
							&& defaultCurrencyRow.getDeclaredMoneyTransfer().isZero()
							&& defaultCurrencyRow.getMoneyTransfer().isZero()) ? 0 : 1;
				}
			}else if(!useLegacyLayout && array.equals(defResidualInCurrency.first)){
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getResidual().isZero()) ? 0 : 1;
				}else{
					return (true
							&& defaultCurrencyRow.getDeclaredResidual().isZero()
							&& defaultCurrencyRow.getResidual().isZero()) ? 0 : 1;
				}
			}else if(!useLegacyLayout && array.equals(defChangeInCurrency.first)){
				if(!reportData.hasDeclaredAmounts()){
					return (true
							&& defaultCurrencyRow.getChange().isZero()) ? 0 : 1;
				}else{
					// With declared amounts the change line is never shown, so no zero test is
					// needed here.
					return 0;
				}
			}else if(array.equals("ds_DefCouponDescription"))
					return defaultCurrencyRow.getCouponDescriptions().length;
								
								
		// Reached by single-value sections and, in the legacy layout, by every name that the
		// !useLegacyLayout branches would have handled, so those sections are printed once.
		return 1; // single row arrays treated with same procedures
	}

	/**
	 * Every array reports a single column; multi-line arrays are expressed through getRowCount, and
	 * the row index in getValue follows that count.
	 */
	@Override
	public int getColumnCount(String array) {
		return 1;
	}

	/**
	 * Returns true for every name, including sections for which getRowCount returns 0.
	 */
	@Override
	public boolean hasData(String array) {
		return true;
	}

	/**
	 * Supplies the text of one row in a repeating section, with row running from 0 up to the count
	 * getRowCount gave for the same array; column is not read. The array name is checked first,
	 * then the field within it. An unmatched array or field, and a row past the end in the
	 * sections that compare row with the array length, return "%" + field + "?", for example
	 * "%uf_Foo?".
	 */
	@Override
	public String getValue(String array, int row, int column, String field) {
			
		// row indexes the array wrapped in the constructor, so it must be below the count
		// getRowCount reported for ds_ShopName.
		if(array.equals("ds_ShopName")){			
			return shopNameLines[row];
		} else if(array.equals("ds_Currency")){
			// Code, rate (four decimals) and change print the same way in both layouts; only the
			// cash columns depend on declared amounts. uf_CurrTotalInCurrency always prints the
			// recorded cash.
			if(field.equals("uf_CurrCurrencyCode")){
				return currencyRows[row].getCurrencyCode();
			} else if(field.equals("uf_CurrCurrencyRate")){
				return currencyRows[row].getCurrencyRate().toStringFormatted("0.0000");
			} else if(field.equals("uf_CurrChangeInCurrency")){
				return currencyRows[row].getChange().toStringFormatted("0.00");
			} else if(field.equals("uf_CurrTotalInCurrency")){
				return currencyRows[row].getCash().toStringFormatted("0.00");
			} else if(!this.reportData.hasDeclaredAmounts()){
				if(field.equals("uf_CurrCashInCurrencyLeft")){
					return "";
				} else if(field.equals("uf_CurrCashInCurrencyCenter")){
					return "";
				} else if(field.equals("uf_CurrCashInCurrency")){
					return currencyRows[row].getCash().toStringFormatted("0.00");
				}
			}else{
				// Declared layout: left holds the declared cash, center the recorded cash, and the
				// main column their difference. Declared 100.00 against recorded 95.50 prints
				// 4.50, and a declared value below the recorded one gives a negative difference.
				if(field.equals("uf_CurrCashInCurrencyLeft")){
					return currencyRows[row].getDeclaredCash().toStringFormatted("0.00");
				} else if(field.equals("uf_CurrCashInCurrencyCenter")){
					return currencyRows[row].getCash().toStringFormatted("0.00");
				} else if(field.equals("uf_CurrCashInCurrency")){
					return currencyRows[row].getDeclaredCash().subtract(currencyRows[row].getCash()).toStringFormatted("0.00");
				}
			}
		}else if(array.equalsIgnoreCase(drawerCashInItemsName)) {
			if(field.equals("uf_WplataWgPodtypuNazwa") && row < reportData.getCashInByExtType().length) {
				String out = "";
				if(language.equalsIgnoreCase("en"))
					out = "   - " + TransactionTypeNames.englishTypeName(reportData.getCashInByExtType()[row].getType());
				else 
					out = "   - " + TransactionTypeNames.polishTypeName(reportData.getCashInByExtType()[row].getType());
				return out;
			}else if(field.equals("uf_WplataWgPodtypuWartosc") && row < reportData.getCashInByExtType().length) {
				return Integer.toString(reportData.getCashInByExtType()[row].getCount()) + " / " + reportData.getCashInByExtType()[row].getAmount().toStringFormatted("0.00");
			}
		}else if(array.equalsIgnoreCase(drawerCashOutItemsName)) {
			// Same handling as the cash-in branch, for cash-out subtypes and their own field
			// names.
			if(field.equals("uf_WyplataWgPodtypuNazwa") && row < reportData.getCashOutByExtType().length) {
				String out = "";
				if(language.equalsIgnoreCase("en"))
					out = "   - " + TransactionTypeNames.englishTypeName(reportData.getCashOutByExtType()[row].getType());
				else 
					out = "   - " + TransactionTypeNames.polishTypeName(reportData.getCashOutByExtType()[row].getType());
				return out;
			}else if(field.equals("uf_WyplataWgPodtypuWartosc") && row < reportData.getCashOutByExtType().length) {
				return Integer.toString(reportData.getCashOutByExtType()[row].getCount()) + " / " + reportData.getCashOutByExtType()[row].getAmount().toStringFormatted("0.00");
			}
		}else if(array.equalsIgnoreCase(paymentFormHeaderName)) {
			// Only shown when amounts are declared (see getRowCount). The texts come from the
			// message bundle.
			if(field.equals("uf_PaymentFormHeader2_0"))
				return PrinterMessages.getInstance().getString("TAdapterFiscalCustomReport.Zamkn");
			else if(field.equals("uf_PaymentFormHeader2_1"))
				return PrinterMessages.getInstance().getString("TAdapterFiscalCustomReport.Zmiany");
			else if(field.equals("uf_PaymentFormHeader1_0"))
				return PrinterMessages.getInstance().getString("TAdapterFiscalCustomReport.Wg");
			else if(field.equals("uf_PaymentFormHeader1_1"))
				return PrinterMessages.getInstance().getString("TAdapterFiscalCustomReport.Zapisow");
			else if(field.equals("uf_PaymentFormHeader0"))
				return PrinterMessages.getInstance().getString("TAdapterFiscalCustomReport.Roznice");
		}else if(array.equalsIgnoreCase(billByTypeItemsName)) {
			// Bill rows print the type text from ReceiptBill.describeType. The value field prints
			// "count / amount" indented by five spaces, the same width as the "   - " prefix, so
			// it starts under the type name.
			if(field.equals("uf_BillByTypeName") && row < reportData.getUnusedCounters().length) {
				return "   - " + ReceiptBill.describeType(reportData.getUnusedCounters()[row].getType());
			}else if(field.equals("uf_BillByTypeValue") && row < reportData.getUnusedCounters().length) {
				return "     " + Integer.toString(reportData.getUnusedCounters()[row].getCount()) + " / " + reportData.getUnusedCounters()[row].getAmount().toStringFormatted("0.00");
			}
		}else if(array.equalsIgnoreCase(wzByPaymentName)) {
			// Each WZ entry supplies its code for the name column and its unit for the count/value
			// column; both strings are printed as stored.
			if(field.equals("uf_WZPaymentTypeName") && row < reportData.getWzEntries().length) {
				return reportData.getWzEntries()[row].getCode();
			}else if(field.equals("uf_WZPaymentCountValue") && row < reportData.getWzEntries().length) {
				return reportData.getWzEntries()[row].getUnit();
			}
		}else if(array.equals("ds_ReceiptSignaturesFiskaltrust")){
			// One precomputed line per row. The receipt and A4 signature sections index different
			// arrays, and getRowCount reports their lengths separately.
			if(field.equals("uf_ReceiptSignaturesFiskaltrust")){
				return receiptSignatures[row];
			}
		}else if(array.equals("ds_ReceiptSignaturesFiskaltrust_A4")){
				if(field.equals("uf_ReceiptSignaturesFiskaltrust_A4")){
					return receiptSignaturesA4[row];
				}
		}else if(array.equals("ds_DefCouponDescription")){
			// Coupon descriptions of the default-currency row: the name with a " - " prefix, or
			// the amount with two decimals. An exception here, such as a row beyond the array, is
			// printed to the error stream, and the method returns the placeholder instead of
			// throwing.
			try{
				if(field.equals("uf_DefCouponDescription")){
					return " - " + defaultCurrencyRow.getCouponDescriptions()[row].getName(); 
				} else if(field.equals("uf_DefCouponDescriptionValue")){
					return defaultCurrencyRow.getCouponDescriptions()[row].getAmount().toStringFormatted("0.00");
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		// Placeholder for anything unmatched, so a missing mapping shows up in the printed report
		// as, for example, "%uf_Unknown?".
		return "%" + field + "?";
	}

	/**
	 * Supplies the text of single-value fields. The array name is not read, so a field name gives
	 * the same text in any section. Fields are tested in order and the first match wins. The
	 * default-currency payment fields are reached only after all others, and which of their two
	 * chains is used depends on hasDeclaredAmounts.
	 */
	@Override
	public String getValue(String array, String field) {

		// Shop fields come from shopInfo and the rest from reportData at call time. uf_DocDateTime
		// uses the current time, so it shows when the report is rendered, not when the shift
		// ended. The shift-length and receipts-per-hour fields pass the shift start and end to the
		// static helpers above, and the cashier name joins subtitle and footer with one space.
		if(field.equals("uf_ShiftCloseDocNumber"))
			return reportData.getDescription();
		else if(field.equals("uf_ShopAddress"))
			return shopInfo.getAddressLine();
			else if(field.equals("uf_ShopAddress2"))
				return shopInfo.getCityLine();
				else if(field.equals("uf_ShopPostalCode"))
					return shopInfo.getZipCode();
					else if(field.equals("uf_ShopCity"))
						return shopInfo.getCity();
						else if(field.equals("uf_ShopNip"))
							return shopInfo.getNip();
							else if(field.equals("uf_CashierName"))
								return reportData.getCashier().getSubtitle()+" "+reportData.getCashier().getFooter();
								else if(field.equals("uf_CashierId"))
									return reportData.getCashier().getTitle();
									else if(field.equals("uf_DocDateTime"))
										return DateFactory.now().format2("yyyy-MM-dd HH:mm:ss");
										else if(field.equals("uf_DocPosName"))
											return reportData.getEcrNumber();
											else if(field.equals("uf_ShiftBeginTime"))
												return reportData.getStartTime().format2("yyyy-MM-dd HH:mm:ss");
												else if(field.equals("uf_ShiftEndTime"))
													return reportData.getEndTime().format2("yyyy-MM-dd HH:mm:ss");
													else if(field.equals("uf_ShiftLengthTime"))
														return formatElapsedTime(reportData.getStartTime(), reportData.getEndTime());
														else if(field.equals(receiptPerHour.second))
															return formatHourlyRate(reportData.getReceiptCount(), reportData.getStartTime(), reportData.getEndTime());
															else if(field.equals(totalReceiptCount.second))
																return String.valueOf(reportData.getReceiptCount());
																else if(field.equals(totalCanceledReceiptCount.second))
																	return String.valueOf(reportData.getTotalCanceledReceiptCount());
																	else if(field.equals(totalStornoCount.second))
																		return String.valueOf(reportData.getTotalStornoCount());
																		else if(field.equals(totalInvoiceVatCount.second))
																			return String.valueOf(reportData.getVatInvoiceCount());
																			else if(field.equals(totalCashIn.second))
																				return reportData.getTotalCashIn().toStringFormatted("0.00");
																				else if(field.equals(totalCashOut.second))
																					return reportData.getTotalCashOut().toStringFormatted("0.00");
																					else if(field.equals(totalCashSale.second))
																						return reportData.getTotalCashSale().toStringFormatted("0.00");
																						else if(field.equals(totalChange.second))
																							return reportData.getTotalChange().toStringFormatted("0.00");
																							else if(field.equals(totalPrepaid.second))
																								return reportData.getTotalPrepaid().toStringFormatted("0.00");
																								else if(field.equals(totalPrepaidCount.second))
																									return String.valueOf(reportData.getTotalPrepaidCount());
																									else if(field.equals("uf_TotalBillCount"))
																										return String.valueOf(reportData.getTotalBillCount());
																										else if(field.equals("uf_TotalBill"))
																											return reportData.getTotalBill().toStringFormatted("0.00");
																											else if(field.equals(totalCashInForBill.second))
																												return reportData.getTotalCashInForBill().toStringFormatted("0.00");
																												else if(field.equals(totalDeposit.second))
																													return reportData.getTotalDeposit().toStringFormatted("0.00");
																													else if(field.equals(totalDepositReturned.second))
																														return reportData.getTotalDepositReturned().toStringFormatted("0.00");
																														else if(field.equals(totalSale.second))
																															return reportData.getTotalSale().toStringFormatted("0.00");
																															else if(field.equals(totalSaleWithoutReturns.second))
																																return reportData.getTotalSale().subtract(reportData.getReturnsGross()).toStringFormatted("0.00");
																																else if(field.equals(totalReceiptItemsSaleCount.second))
																																	return reportData.getSoldQuantity().toStringFormattedNoTrailingZeros(4);
																																	else if(field.equals(totalReceiptDiscountCount.second))
																																		return String.valueOf(reportData.getReceiptWithDiscountCount());
																																		else if(field.equals(totalFakturyDiscountCount.second))
																																			return String.valueOf(reportData.getFakturyWithDiscountCount());
																																			else if(field.equals(totalSaleWithoutPackages.second))
																																				return reportData.getTotalSale().subtract(reportData.getTotalDeposit()).add(reportData.getTotalDepositReturned()).toStringFormatted("0.00");
																																				else if(field.equals(totalDiscount.second))
																																					return reportData.getTotalDiscount().toStringFormatted("0.00");
																																					else if(field.equals(totalDiscountParagony.second))
																																						return reportData.getTotalReceiptDiscount().toStringFormatted("0.00");
																																						else if(field.equals(totalValueDiscount.second))
																																							return reportData.getTotalValueDiscount().toStringFormatted("0.00");
																																							else if(field.equals(totalPercentDiscount.second))
																																								return reportData.getTotalPercentDiscount().toStringFormatted("0.00");
																																								else if(field.equals(totalDiscountFaktury.second))
																																									return reportData.getTotalInvoiceDiscount().toStringFormatted("0.00");
																																									else if(field.equals("uf_DefCurrencyCode"))
																																										return defaultCurrencyRow.getCurrencyCode();
																																										else if(field.equals(totalInvoiceVatValue.second))
																																											return reportData.getInvoiceTotal().toStringFormatted("0.00");
																																											else if(field.equals(totalInvoiceVatValueCash.second))
																																												return reportData.getCashTotal().toStringFormatted("0.00");
																																												else if(field.equals(totalInvoiceVatValueMoneyTransfer.second))
																																													return reportData.getMoneyTransferTotal().toStringFormatted("0.00");
																																													else if(field.equals(totalInvoiceVatValuePaymentCard.second))
																																														return reportData.getCardTotal().toStringFormatted("0.00");
																																														else if(field.equals(totalInvoiceVatValuePaymentCardDebit.second))
																																															return reportData.getCardOnlyTotal().toStringFormatted("0.00");
																																															else if(field.equals(totalInvoiceVatValuePaymentCardCredit.second))
																																																return reportData.getCreditTotal().toStringFormatted("0.00");
																																																else if(field.equals("uf_IloscWZ"))
																																																	return reportData.getWzCount().toString();
																																																	else if(field.equals("uf_WartoscWZ"))
																																																		return reportData.getWzTotal().toStringFormatted("0.00");
																																																		else if(field.equals(wzQuantityAndValue.second))
																																																			return reportData.getWzCount().toString()+" / "+reportData.getWzTotal().toStringFormatted("0.00");
																																																			else if(field.equals("uf_WartoscWZGotowka"))
																																																				return reportData.getWzCashValue().toStringFormatted("0.00");
																																																				else if(field.equals("uf_WartoscWZKarta"))
																																																					return reportData.getWzPaymentCardValue().add(reportData.getWzCreditCardValue()).toStringFormatted("0.00");
																																																					else if(field.equals("uf_WartoscWZKartaPlatnicza"))
																																																						return reportData.getWzPaymentCardValue().toStringFormatted("0.00");
																																																						else if(field.equals("uf_WartoscWZKartaKredytowa"))
																																																							return reportData.getWzCreditCardValue().toStringFormatted("0.00");
																																																							else if(field.equals("uf_WartoscWZNieZaplacono"))
																																																								return reportData.getWzUnpaidValue().toStringFormatted("0.00");
																																																								else if(field.equals(wzQuantity.second))
																																																									return reportData.getWzReceiptCount().toString();
																																																									else if(field.equals(wzValue.second))
																																																										return reportData.getWzReceiptTotal().toStringFormatted("0.00");
																																																										else if(field.equals(rwQuantity.second))
																																																											return reportData.getRwCount().toString();
																																																											else if(field.equals(rwValue.second))
																																																												return reportData.getRwTotal().toStringFormatted("0.00");
																																																												else if(field.equals(billCountTotalValue.second)) {
																																																													// Summed here rather than taken from a stored total;
																																																													// the same sum decides visibility in getRowCount.
																																																													int count = 0;
																																																													INumber value = TNumbersFactory.ZERO;
																																																													// Counts and amounts of all rows are summed. For
																																																													// example, rows with count 2 and amount 10.00 and
																																																													// count 1 and amount 5.50 print "3 / 15.50".
																																																													for(BillTypeTotal row : reportData.getUnusedCounters()) {
																																																														count += row.getCount();
																																																														value = value.add(row.getAmount());
																																																													}
																																																													return count + " / " + value.toStringFormatted("0.00");
																																																												}else
																																																													if(!reportData.hasDeclaredAmounts())
																																																													{
																																																													  
																																																														  // Recorded-only layout for the default currency:
																																																														  // each payment type prints its recorded value in the
																																																														  // main field, and the left and center fields return
																																																														  // empty text rather than a placeholder.
																																																														  if(field.equals(defCashInCurrency.second))
																																																															  return defaultCurrencyRow.getCash().toStringFormatted("0.00");
																																																															  else if(field.equals("uf_DefCashInCurrencyLeft"))
																																																																  return "";
																																																																  else if(field.equals("uf_DefCashInCurrencyCenter"))
																																																																	  return "";
																																																																	  else if(field.equals(defCardInCurrency.second))
																																																																		  return defaultCurrencyRow.getCard().toStringFormatted("0.00");
																																																																		  else if(field.equals("uf_DefCardInCurrencyLeft"))
																																																																			  return "";
																																																																			  else if(field.equals("uf_DefCardInCurrencyCenter"))
																																																																				  return "";
																																																																				  else if(field.equals(defCheckInCurrency.second))
																																																																					  return defaultCurrencyRow.getCheck().toStringFormatted("0.00");
																																																																					  else if(field.equals("uf_DefCheckInCurrencyLeft"))
																																																																						  return "";
																																																																						  else if(field.equals("uf_DefCheckInCurrencyCenter"))
																																																																							  return "";
																																																																							  else if(field.equals(defCouponInCurrency.second))
																																																																								  return defaultCurrencyRow.getCoupon().toStringFormatted("0.00");
																																																																								  else if(field.equals("uf_DefCouponInCurrencyLeft"))
																																																																									  return "";
																																																																									  else if(field.equals("uf_DefCouponInCurrencyCenter"))
																																																																										  return "";
																																																																										  else if(field.equals(defCreditInCurrency.second))
																																																																											  return defaultCurrencyRow.getCredit().toStringFormatted("0.00");
																																																																											  else if(field.equals("uf_DefCreditInCurrencyLeft"))
																																																																												  return "";
																																																																												  else if(field.equals("uf_DefCreditInCurrencyCenter"))
																																																																													  return "";
																																																																													  else if(field.equals(defMoneyTransferInCurrency.second))
																																																																														  return defaultCurrencyRow.getMoneyTransfer().toStringFormatted("0.00");
																																																																														  else if(field.equals("uf_DefMoneyTransferInCurrencyLeft"))
																																																																															  return "";
																																																																															  else if(field.equals("uf_DefMoneyTransferInCurrencyCenter"))
																																																																																  return "";
																																																																																  else if(field.equals(defResidualInCurrency.second))
																																																																																	  return defaultCurrencyRow.getResidual().toStringFormatted("0.00");
																																																																																	  else if(field.equals("uf_DefResidualInCurrencyLeft"))
																																																																																		  return "";
																																																																																		  else if(field.equals("uf_DefResidualInCurrencyCenter"))
																																																																																			  return "";
																																																																																			  else if(field.equals(defChangeInCurrency.second))
																																																																																				  return defaultCurrencyRow.getChange().toStringFormatted("0.00");
																																																																																				  else if(field.equals("uf_DefChangeInCurrencyLeft"))
																																																																																					  return "";
																																																																																					  else if(field.equals("uf_DefChangeInCurrencyCenter"))
																																																																																						  return "";														
													} else {
														  // Declared layout: Center holds the recorded value,
														  // Left the declared value, and the main field
														  // declared minus recorded. For example, declared
														  // card 200.00 against recorded 180.00 prints 20.00.
														  // Change has no declared counterpart, so only its
														  // center field carries a value.
														  if(field.equals("uf_DefCashInCurrencyCenter"))
															  return defaultCurrencyRow.getCash().toStringFormatted("0.00");
															  else if(field.equals("uf_DefCashInCurrencyLeft"))
																  return defaultCurrencyRow.getDeclaredCash().toStringFormatted("0.00");
																  else if(field.equals(defCashInCurrency.second))
																	  return defaultCurrencyRow.getDeclaredCash().subtract(defaultCurrencyRow.getCash()).toStringFormatted("0.00");
																	  else if(field.equals("uf_DefCardInCurrencyCenter"))
																		  return defaultCurrencyRow.getCard().toStringFormatted("0.00");
																		  else if(field.equals("uf_DefCardInCurrencyLeft"))
																			  return defaultCurrencyRow.getDeclaredCard().toStringFormatted("0.00");
																			  else if(field.equals(defCardInCurrency.second))
																				  return defaultCurrencyRow.getDeclaredCard().subtract(defaultCurrencyRow.getCard()).toStringFormatted("0.00");
																				  else if(field.equals("uf_DefCheckInCurrencyCenter"))
																					  return defaultCurrencyRow.getCheck().toStringFormatted("0.00");
																					  else if(field.equals("uf_DefCheckInCurrencyLeft"))
																						  return defaultCurrencyRow.getDeclaredCheck().toStringFormatted("0.00");
																						  else if(field.equals(defCheckInCurrency.second))
																							  return defaultCurrencyRow.getDeclaredCheck().subtract(defaultCurrencyRow.getCheck()).toStringFormatted("0.00");
																							  else if(field.equals("uf_DefCouponInCurrencyCenter"))
																								  return defaultCurrencyRow.getCoupon().toStringFormatted("0.00");
																								  else if(field.equals("uf_DefCouponInCurrencyLeft"))
																									  return defaultCurrencyRow.getDeclaredCoupon().toStringFormatted("0.00");
																									  else if(field.equals(defCouponInCurrency.second))
																										  return defaultCurrencyRow.getDeclaredCoupon().subtract(defaultCurrencyRow.getCoupon()).toStringFormatted("0.00");
																										  else if(field.equals("uf_DefCreditInCurrencyCenter"))
																											  return defaultCurrencyRow.getCredit().toStringFormatted("0.00");
																											  else if(field.equals("uf_DefCreditInCurrencyLeft"))
																												  return defaultCurrencyRow.getDeclaredCredit().toStringFormatted("0.00");
																												  else if(field.equals(defCreditInCurrency.second))
																													  return defaultCurrencyRow.getDeclaredCredit().subtract(defaultCurrencyRow.getCredit()).toStringFormatted("0.00");
																													  else if(field.equals("uf_DefMoneyTransferInCurrencyCenter"))
																														  return defaultCurrencyRow.getMoneyTransfer().toStringFormatted("0.00");
																														  else if(field.equals("uf_DefMoneyTransferInCurrencyLeft"))
																															  return defaultCurrencyRow.getDeclaredMoneyTransfer().toStringFormatted("0.00");
																															  else if(field.equals(defMoneyTransferInCurrency.second))
																																  return defaultCurrencyRow.getDeclaredMoneyTransfer().subtract(defaultCurrencyRow.getMoneyTransfer()).toStringFormatted("0.00");
																																  else if(field.equals("uf_DefResidualInCurrencyCenter"))
																																	  return defaultCurrencyRow.getResidual().toStringFormatted("0.00");
																																	  else if(field.equals("uf_DefResidualInCurrencyLeft"))
																																		  return defaultCurrencyRow.getDeclaredResidual().toStringFormatted("0.00");
																																		  else if(field.equals(defResidualInCurrency.second))
																																			  return defaultCurrencyRow.getDeclaredResidual().subtract(defaultCurrencyRow.getResidual()).toStringFormatted("0.00");
																																			  else if(field.equals("uf_DefChangeInCurrencyCenter"))
																																				  return defaultCurrencyRow.getChange().toStringFormatted("0.00");
																																				  else if(field.equals("uf_DefChangeInCurrencyLeft"))
																																					  return "";
																																					  else if(field.equals(defChangeInCurrency.second))
																																						  return "";
	}							
		// Placeholder for any field not matched above. It is marked with "@" where the row
		// overload uses "%".
		return "@" + field + "?";
	}
	
	@Override
	public Object getObject(String array, String field) {
		// Both names are passed on unchanged, so every object request gets whatever getImage
		// returns.
		return getImage(array, field);
	}

}
