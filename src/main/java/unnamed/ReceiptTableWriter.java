/*
 * Turns a synced receipt structure into a ReceiptWithItems and stores it. saveReceiptToTable calls
 * buildReceiptRecord, which fills payments from CurrencyInfo and sale lines from DocItems before
 * the header fields. It then sets the document number, saves, and returns the new parid. No
 * receipt is built when no customer code can be derived, and the caller then gets -1. The
 * remaining methods format the cashier, document and customer codes with zero padding.
 */
package unnamed;

import java.math.BigInteger;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptTableWriter {

	/**
	 * Returns -1 when buildReceiptRecord yields null, otherwise the parid after saving; every
	 * exception, including a DbException, is wrapped in a new DbException.
	 */
	public static int saveReceiptToTable(FieldAccessor syncData,
			final int storeId,
			final int cashboxId,
			final int councilNumber,
			final DbConnection session, String groupGtu) throws DbException {
		final int returnValue = -1;
		try {
			ReceiptWithItems receipt = buildReceiptRecord(syncData, storeId, cashboxId,
					session, groupGtu);
			if (receipt == null) {
				return returnValue;
			}

			// The document number is set after building and before saving, from posid,
			// SystemNumber and councilNumber.
			receipt.setCechyPar(formatDocumentNumber(syncData, councilNumber));
			receipt.saveWithItems(session, false);

			return receipt.getParid();

		} catch (Exception e) {
			throw new DbException("Zapis dokumentu do tablicy paragon", e);
		}
	}

	/**
	 * Returns null when formatCustomerCode gives an empty string. All sale lines share one
	 * RoundingAllocator, which fillSaleItems addresses by index. A DataException2 is wrapped in
	 * DbException, while DbException and DataException pass through.
	 */
	public static ReceiptWithItems buildReceiptRecord(
			FieldAccessor syncData, int storeId, int cashboxId,
			DbConnection session, String groupGtu) throws DbException, DataException {
		try {
			final String clientId = formatCustomerCode(syncData);
			if (clientId.length() == 0) {
				return null;
			}

			RoundingAllocator roundingAllocator = new RoundingAllocator(syncData, true);

			ReceiptWithItems wrapper = new ReceiptWithItems(groupGtu);

			// The total returned by fillPayments is not used here.
			fillPayments(syncData.getTable("CurrencyInfo"), wrapper);
			fillSaleItems(syncData.getTable("DocItems"), wrapper, roundingAllocator);

			wrapper.setKasaId(storeId);
			wrapper.setTypPar(cashboxId);
			wrapper.setKodKarty(clientId);
			wrapper.setDataCzas(DateFactory.copyOf(syncData.getDate("DateTime")));
			wrapper.setKasjer(formatCashierCode(syncData.getString("OperatorExtId"), session));
			wrapper.setRabat(syncData.getBigDecimal("totalDiscount"));
			wrapper.setBrutto(syncData.getBigDecimal("totalToPay"));
			wrapper.setOpakWyd(syncData.getBigDecimal("DepositSold"));
			wrapper.setOpakZwr(syncData.getBigDecimal("DepositReturned"));

			// GrupyGTU is copied only when present, non-null and non-empty.
			if ((syncData.hasField("GrupyGTU")) && (syncData.getObject("GrupyGTU") != null) &&
					(syncData.getString("GrupyGTU").length() > 0)) {
				wrapper.setGrupyGTU(syncData.getString("GrupyGTU"));
			}

			return wrapper;
		} catch (DataException2 e) {
			throw new DbException("Zapis dokumentu do tablicy paragon", e);
		}
	}

	/**
	 * Adds one SaleItem2 per DocItems row, in row order.
	 */
	public static void fillSaleItems(ValueList3 items, ReceiptWithItems list,
			RoundingAllocator roundingAllocator) throws DataException2, DataException
	{
		for (int i = 0; i < items.size(); i++) {
			FieldAccessor item = (FieldAccessor)items.getItem(i);
			// The allocator must point at this row before its two calculations below.
			roundingAllocator.setIndex(i);

			int productId = TNumbersFactory.createNumber(item.getString("ProductExtId")).asInt();
			int productType = new TypeCodePair(item.getInteger("ProductType")).getPrimaryCode();

			INumber quantity = TNumbersFactory.createNumber(item.getBigDecimal("Quantity"));
			// The rate is scaled by 100, so 23 becomes 2300, and a tax-free line becomes -1
			// whatever its rate value.
			int vatRate = TNumbersFactory.createNumber(item.getBigDecimal("VatRateValue"))
					.multiply(TNumbersFactory.HUNDRED).asInt();
			if (item.getBoolean("VatRateTaxFree")) {
				vatRate = -1;
			}

			boolean isReturn = item.getBoolean("IsReturn");

			INumber discount = roundingAllocator.calculateRemainder(quantity,
					TNumbersFactory.createNumber(item.getBigDecimal("BasePrice")));

			INumber totalGross = roundingAllocator.calculateRoundedAmount(quantity);

			// A zero from the allocator falls back to the row's own TotalDiscount or TotalBrutto.
			if (discount.isZero()) {
				discount = TNumbersFactory.createNumber(item.getBigDecimal("TotalDiscount"));
			}
			if (totalGross.isZero()) {
				totalGross = TNumbersFactory.createNumber(item.getBigDecimal("TotalBrutto"));
			}

			// Type 2 gives category 3, type 1 gives 2 for a return and 1 otherwise, and any other
			// type stays 0; returns negate quantity and gross but not the discount.
			int category = 0;
			if (productType == 2) {
				category = 3;
			} else if ((productType == 1) && (isReturn)) {
				category = 2;

				quantity = quantity.negate();

				totalGross = totalGross.negate();
			} else if ((productType == 1) && (!isReturn)) {
				category = 1;
			}

			SaleItem2 saleItem = new SaleItem2();
			saleItem.setTypPozPar(category);
			saleItem.setTowId(productId);
			saleItem.setStawka(vatRate);
			saleItem.setIlosc(quantity);
			saleItem.setRabatKwot(discount);
			saleItem.setWartoscBrutto(totalGross);

			saleItem.setReceiptItemId(item.getInteger("receiptitemid"));

			if (item.hasValue("GroupGTU")) {
				saleItem.setGrupaGtu(item.getString("GroupGTU"));
			}

			String tableNameLC = "PcLoyaltyInfo";
			// Each loyalty row becomes a RegulaParItem sub-item carrying Str1, Type and Number1; a
			// rule id that is not numeric throws NumberFormatException from parseInt.
			if ((item.hasField(tableNameLC)) && (item.getTable(tableNameLC).size() > 0)) {
				ValueList3 loyaltyList = item.getTable(tableNameLC);

				int iLoyalty = 0;
				while (iLoyalty < loyaltyList.size()) {
					FieldAccessor s_pc_loyalty = (FieldAccessor)loyaltyList.getItem(iLoyalty);

					String externalRuleId = FieldGetter.getString(s_pc_loyalty, "ExternalRuleId");

					// rules with a "P" prefixed id are skipped
					if (!externalRuleId.startsWith("P"))
					{

						RegulaParItem parItem = new RegulaParItem();
						parItem.setRegulaId(Integer.valueOf(Integer.parseInt(externalRuleId)));
						parItem.setTekst(FieldGetter.getString(s_pc_loyalty, "Str1"));

						parItem.setTyp(FieldGetter.getInt(s_pc_loyalty, "Type"));

						parItem.setWartosc(TNumbersFactory.createNumber(
								FieldGetter.getBigDecimal(s_pc_loyalty, "Number1")));
						saleItem.addSubItem(parItem);
					}

					iLoyalty++;
				}
			}

			list.addItem(saleItem);
		}
	}

	/**
	 * Records each payment on the receipt and returns their sum. A non-default currency row is
	 * recorded as a summary and a foreign-currency amount, both net of change, e.g. Total 100 with
	 * Change 20 gives 80. The default-currency row instead lists its PaymentForms: type 0 is cash,
	 * 1 and 2 card, 3 and 4 bonus, 5 transfer and 6 other. Any other type is neither recorded nor
	 * summed.
	 */
	public static INumber fillPayments(ValueList3 currencyInfoList, ReceiptWithItems list) throws DataException2, DataException
	{
		INumber totalPayments = TNumbersFactory.ZERO;
		for (int i = 0; i < currencyInfoList.size(); i++) {
			FieldAccessor item = (FieldAccessor)currencyInfoList.getItem(i);
			String code = item.getString("CurrencyExtId");
			if (!item.getBoolean("IsDefault")) {
				// The currency id is the numeric value of CurrencyExtId.
				int currencyId = TNumbersFactory.createNumber(code).asInt();
				INumber amountPLN = TNumbersFactory.createNumber(item.getBigDecimal("Total"))
						.subtract(TNumbersFactory.createNumber(item.getBigDecimal("Change")));

				INumber amountForeign = TNumbersFactory.createNumber(item.getBigDecimal("TotalInCurrency"))
						.subtract(TNumbersFactory.createNumber(item.getBigDecimal("ChangeInCurrency")));

				list.addSummary(currencyId, TNumbersFactory.createNumber(item.getBigDecimal("CurrencyRate")), 
						amountForeign, amountPLN);
				list.addForeignCurrency(amountPLN);

				totalPayments = totalPayments.add(amountPLN);
			} else {
				ValueList3 paymentForms = item.getTable("PaymentForms");
				for (int j = 0; j < paymentForms.size(); j++) {
					FieldAccessor paymentInfo = (FieldAccessor)paymentForms.getItem(j);
					int type = paymentInfo.getInteger("paymentformtype");
					INumber amount = TNumbersFactory.createNumber(paymentInfo.getBigDecimal("Value"))
							.subtract(TNumbersFactory.createNumber(paymentInfo.getBigDecimal("Change")));
					if (type == 0) {
						list.addCash(amount);
						totalPayments = totalPayments.add(amount);
					} else if (type == 1) {
						list.addCard(amount);
						totalPayments = totalPayments.add(amount);
					} else if (type == 2) {
						list.addCard(amount);
						totalPayments = totalPayments.add(amount);
					} else if (type == 3) {
						list.addBonus(amount);
						totalPayments = totalPayments.add(amount);
					} else if (type == 4) {
						list.addBonus(amount);
						totalPayments = totalPayments.add(amount);
					} else if (type == 5) {
						list.addTransfer(amount);
						totalPayments = totalPayments.add(amount);
					} else if (type == 6) {
						list.addOther(amount);
						totalPayments = totalPayments.add(amount);
					}
				}
			}
		}
		return totalPayments;
	}

	/**
	 * Returns an empty string when no operator is found; otherwise NrKasjera 7 and id 42 give
	 * N:007 I:000000042. NumberFormatException and DataException2 are wrapped in DbException,
	 * while a DbException is rethrown unchanged.
	 */
	public static String formatCashierCode(String cashierId, DbConnection session)
			throws DbException, DataException 
			{
		String counter = "";
		try {
			int id = TNumbersFactory.createNumber(cashierId).asInt();
			FieldAccessor data = OperatorDao.readOperator(id, session, false);
			if (data != null) {
				counter = "N:" + padLeft("" + data.getInteger("NrKasjera"), "0", 3) + 
						" I:" + padLeft("" + id, "0", 9);
			}

			return counter;
		} catch (NumberFormatException exception) {
			throw new DbException(exception.getMessage(), exception);
		} catch (DbException exception) {
			throw exception;
		} catch (DataException2 exception) {
			throw new DbException(exception.getMessage(), exception);
		}
			}

	/**
	 * The shop id comes from posid and the cashbox id from SystemNumber.
	 */
	public static String formatDocumentNumber(FieldAccessor paragonRecord, int docNumber) throws DataException2, DataException
	{
		int shopId = paragonRecord.getInteger("posid").intValue();
		int cashboxId = paragonRecord.getInteger("SystemNumber").intValue();

		return formatDocumentKey(shopId, cashboxId, docNumber);
	}

	/**
	 * For example shop 12, cashbox 3 and number 45 give Z:0012 P:000000000003 P2:000000000045;
	 * longer values are not truncated.
	 */
	public static String formatDocumentKey(int shopId, int cashboxId, int docNumber) throws DataException2
	{
		return "Z:" + padLeft("" + shopId, "0", 4) + 
				" P:" + padLeft("" + cashboxId, "0", 12) + 
				" P2:" + padLeft("" + docNumber, "0", 12);
	}

	/**
	 * A card number wins. Without one, a non-empty customer id selects the card code, which may
	 * itself be empty. With neither, the result is empty and buildReceiptRecord returns null.
	 */
	public static String formatCustomerCode(FieldAccessor paragonRecord) throws DataException
	{
		String customerId = "";
		if (paragonRecord.hasField("CustomerExtId")) {
			customerId = orEmpty(paragonRecord.getString("CustomerExtId"));
		}

		String cardCode = "";
		if (paragonRecord.hasField("customercardcode")) {
			cardCode = orEmpty(paragonRecord.getString("customercardcode"));
		}

		String cardNumber = "";
		if (paragonRecord.hasField("cccustomernumber")) {
			cardNumber = orEmpty(paragonRecord.getString("cccustomernumber"));
			// strip leading zeros from numeric card numbers
			if (cardNumber != null) {
				if (cardNumber.startsWith("0")) {
					try {
						// For example 00123 becomes 123 and 000 becomes 0; a value BigInteger
						// cannot parse is kept as it was.
						cardNumber = new BigInteger(cardNumber).toString();
					}
					catch (Throwable e) {}
				}
			}

		}

		String clientId = "";

		if (cardNumber.length() > 0)
			clientId = cardNumber;
		else if (customerId.length() > 0) {
			clientId = cardCode;
		}

		return clientId;
	}

	private static String orEmpty(String s)
	{
		if (s != null) {
			return s;
		}
		return "";
	}

	/**
	 * Prepends the padding string until the length is reached, e.g. 7 padded to 3 gives 007; a
	 * string already that long is returned unchanged.
	 */
	private static String padLeft(String s, String paddingChar, int length) throws DataException2
	{
		int size = 0;
		String s1 = s;
		if (s != null) {
			size = s.length();
		}
		for (int i = 0; i < length - size; i++) {
			s1 = paddingChar + s1;
		}
		return s1;
	}
}
