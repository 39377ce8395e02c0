/*
 * Holds one sales receipt as a serializable record, built either from a live SaleDocument or from
 * a FieldAccessor structure, and toJson turns it into JSON through Jackson. Both constructors fill
 * the same header fields and then build item lines. Each line goes into positiveItems or
 * negativeItems by the sign of its discountAmount. A positive line is dropped when a negative line
 * has the same receiptNumber and the opposite discountAmount. Payments and VAT summaries follow.
 * The item, payment and summary objects each receive this record in their constructors.
 * sequenceNumber and attempts are set only by their setters.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReceiptRecord3 implements Serializable {

	/**
	 * The first constructor builds it as user name, a slash and the document number, e.g. "u1" and
	 * "42" give "u1/42"; the second reads it from "posCode".
	 */
	private String key;
	private int sequenceNumber;
	private int attempts;
	private String transUuid;
	private String operationDateTime;
	private String customerCode;
	private String fiscalUniqueNo;
	private String receiptSysNo;
	private String customerNip;
	private Integer printerNumber;
	private String docNo;
	private String cashier;
	private BigDecimal totalBrutto;
	private BigDecimal totalNetto;
	private BigDecimal totalDiscount;
	/**
	 * Raw lists: items hold ReceiptParams, payments hold ReceiptDetails, and vatRates hold
	 * ReceiptSummary4.
	 */
	private List positiveItems;
	private List negativeItems;
	private List payments;
	private List vatRates;

	/**
	 * Tworzy rekord z dokumentu sprzedaży.
	 * 
	 * @param sad
	 * @param dataSource
	 */

	public ReceiptRecord3(SaleDocument sad, PromoRepository dataSource) {

		this.key = dataSource.getUserName() + "/" + sad.getDocumentNumber();
		// The pattern gives the date and the time separated by a literal T, with no zone.
		this.operationDateTime = sad.getDate().format2("yyyy-MM-dd'T'HH:mm:ss");
		this.customerCode = sad.getCustomerCode();
		this.fiscalUniqueNo = sad.getFiscalUniqueNo();
		this.receiptSysNo = sad.getReceiptSysNo();
		this.printerNumber = sad.getPrinterNumber();
		this.docNo = sad.getDocNo();
		this.customerNip = sad.getCustomerNip();
		this.transUuid = sad.getTransUuid().toString();
		// If the cashier lookup fails, the trace is printed and cashier stays null; the rest of
		// the record is still built.
		try {
			this.cashier = sad.getCashierNumber();
		} catch (RuleException2 e1) {
			e1.printStackTrace();
		}
		this.totalBrutto = sad.getTotalValue().asBigDecimal();
		this.totalNetto = sad.getTotalNetto().asBigDecimal();
		this.totalDiscount = sad.getDiscountTotal().asBigDecimal();
		positiveItems = new ArrayList<>();
		negativeItems = new ArrayList<>();

		// The add to a list comes last in the try block, so a RuleException2 on any getter prints
		// the trace and drops that whole line.
		for (int i = 0; i < sad.getLineCount(); ++i) {
			ReceiptParams item = new ReceiptParams(this);
			try {
				item.setReceiptNumber(sad.getLineBarcode(i));
				item.setCardNumber(sad.getLineName(i));
				item.setPosId(ComponentFactory4.toCategoryCode(sad.getLineItemType(i)));
				// 1 marks a return line and 0 a sale line.
				item.setReceiptId(sad.isLineReturn(i) ? 1 : 0);
				item.setAmount(sad.getLineAmount(i).asBigDecimal());
				item.setDiscountAmount(sad.getLineDiscountAmount(i).asBigDecimal());
				item.setRate(sad.getItemRate(i).asBigDecimal());
				item.setValue(sad.getLineValue(i).asBigDecimal());
				item.setMarkupAmount(sad.getLineDiscount(i).getAmount().asBigDecimal());
				item.setProductList("");
				item.setPaidAmount(sad.getLineDiscount(i).getNumber().asBigDecimal());

				// A zero paid amount gives kind 0. Otherwise the discount mode sets the kind: RATE
				// 1, VALUE 2, MARKUP_RATE 3, MARKUP_VALUE 4, and any other mode leaves 0.
				if (item.getPaidAmount() != null && item.getPaidAmount().compareTo(BigDecimal.ZERO) == 0) {
					item.setKind(0);
				} else {
					int kind = 0;
					switch (sad.getLineDiscount(i).getMode()) {
					case MARKUP_RATE:
						kind = 3;
						break;
					case MARKUP_VALUE:
						kind = 4;
						break;
					case RATE:
						kind = 1;
						break;
					case VALUE:
						kind = 2;
						break;
					}
					item.setKind(kind);
				}
				item.setChangeAmount(sad.getItemChange(i).asBigDecimal());

				// A zero or negative discountAmount puts the line into negativeItems.
				if (item.getDiscountAmount().compareTo(BigDecimal.ZERO) > 0)
					positiveItems.add(item);
				else
					negativeItems.add(item);
			} catch (RuleException2 e) {
				e.printStackTrace();
			}
		}

		// usuwa pozycje dodatnie znoszone przez odpowiadające im pozycje ujemne
		for (Object o : negativeItems) {
			ReceiptParams item = (ReceiptParams) o;
			int rec = -1;
			for (int i = 0; i < positiveItems.size(); ++i) {
				ReceiptParams pitem = (ReceiptParams) positiveItems.get(i);
				if (pitem.getReceiptNumber().equals(item.getReceiptNumber())) {
					if (item.getDiscountAmount().add(pitem.getDiscountAmount()).compareTo(BigDecimal.ZERO) == 0) {
						rec = i;
						break;
					}
				}
			}
			if (rec>-1)
				positiveItems.remove(rec);
		}

		// Adds one entry per payment state of each currency. A DataException skips only that
		// state, and any other exception skips the rest of that currency.
		this.payments = new ArrayList<>();
		for (int i = 0; i < sad.getPaymentData().getCurrencyCount(); ++i) {

			try {

				SaleItemView saleItemView = sad.getPaymentData().getCurrency(i);
				for (int j = 0; j < saleItemView.getStateCount(); ++j) {

					ReceiptDetails details = new ReceiptDetails(this);
					try {
						SaleItemState state = saleItemView.getState(j);

						details.setCashierId(PaymentFormFactory.codeFromKind(state.getPaymentType().getMethod()));
						details.setReceiptNumber(saleItemView.getCurrencyCode());
						details.setAmount(state.getAmount().asBigDecimal());
						details.setDiscount(state.getValue().asBigDecimal());
						// Only cash states carry the currency's change and total; other payment
						// forms get zero for both.
						if (state.getPaymentType().getMethod() == PaymentFormType.CASH) {
							details.setMarkup(saleItemView.getChange().asBigDecimal());
							details.setTotal(saleItemView.getTotal().asBigDecimal());
						} else {
							details.setMarkup(new BigDecimal(0));
							details.setTotal(new BigDecimal(0));
						}

						// States with a zero amount are left out of payments.
						if (!state.getAmount().isZero())
							this.payments.add(details);
					} catch (DataException e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Adds one summary per VAT rate: the rate value, then the net amount and then the tax
		// amount. The receipt number is empty here, while the second constructor reads "vatChar".
		this.vatRates = new ArrayList<>();
		VatRateAmounts[] vr = sad.getVatRates();
		for (int i = 0; i < vr.length; ++i) {
			ReceiptSummary4 summary = new ReceiptSummary4(this);
			summary.setAmount(vr[i].getRate().getValue().asBigDecimal());
			summary.setReceiptNumber("");
			summary.setDiscount(vr[i].getNetAmount().asBigDecimal());
			summary.setTotal(vr[i].getTaxAmount().asBigDecimal());
			this.vatRates.add(summary);
		}

	}

	/**
	 * Odczytuje rekord z pól struktury.
	 * 
	 * @param f
	 */
	public ReceiptRecord3(FieldAccessor f) throws DataException {

		// Reads every value by field name. A DataException from any read is rethrown, so no partly
		// filled record comes out.
		try {
			this.key = f.getString("posCode");
			this.operationDateTime = f.getString("operationDateTime");
			this.customerCode = f.getString("customerCode");
			this.fiscalUniqueNo = f.getString("fiscalUniqueNo");
			this.receiptSysNo = f.getString("receiptSysNo");
			this.printerNumber = f.getInteger("printerNumber");
			this.docNo = f.getString("docNo");
			this.customerNip = f.getString("customerNip");
			this.cashier = f.getString("cashier");
			this.transUuid = f.getString("transUUID");
			this.totalBrutto = f.getBigDecimal("totalBrutto");
			this.totalNetto = f.getBigDecimal("totalNetto");
			this.totalDiscount = f.getBigDecimal("totalDiscount");
			
			this.positiveItems = new ArrayList<>();
			this.negativeItems = new ArrayList<>();
			
			ValueList3 items = f.getTable("receiptItemList");
			for (int i = 0; i < items.size(); ++i) {
				FieldAccessor f2 = (FieldAccessor) items.getItem(i);

				ReceiptParams item = new ReceiptParams(this);
				item.setReceiptNumber(f2.getString("barcode"));
				item.setCardNumber(f2.getString("productName")); 
				item.setPosId(f2.getInteger("productType"));
				item.setReceiptId(f2.getInteger("isReturn"));
				item.setAmount(f2.getBigDecimal("price"));
				item.setDiscountAmount(f2.getBigDecimal("quantity"));
				item.setRate(f2.getBigDecimal("totalBrutto"));
				item.setValue(f2.getBigDecimal("totalNetto"));
				item.setMarkupAmount(f2.getBigDecimal("vatRate"));
				item.setProductList(f2.getString("vatChar"));
				item.setPaidAmount(f2.getBigDecimal("discountValue"));
				item.setKind(f2.getInteger("discountType"));
				item.setChangeAmount(f2.getBigDecimal("totalDiscount"));
				
				
				// The split uses the value read from "quantity", since that field fills
				// discountAmount in this constructor.
				if (item.getDiscountAmount().compareTo(BigDecimal.ZERO) > 0)
					positiveItems.add(item);
				else
					negativeItems.add(item);
			}
			// usuwa pozycje dodatnie znoszone przez odpowiadające im pozycje ujemne
			for (Object o : negativeItems) {
				ReceiptParams item = (ReceiptParams) o;
				int rec = -1;
				for (int i = 0; i < positiveItems.size(); ++i) {
					ReceiptParams pitem = (ReceiptParams) positiveItems.get(i);
					if (pitem.getReceiptNumber().equals(item.getReceiptNumber())) {
						if (item.getDiscountAmount().add(pitem.getDiscountAmount()).compareTo(BigDecimal.ZERO) == 0) {
							rec = i;
							break;
						}
					}
				}
				if (rec>-1)
					positiveItems.remove(rec);
			}
				
			ValueList3 paymentList = f.getTable("receiptPaymentList");

			this.payments = new ArrayList<>();
			for (int i = 0; i < paymentList.size(); ++i) {
				FieldAccessor f2 = (FieldAccessor) paymentList.getItem(i);
				
				
				// Every payment row in the structure is added; no zero-amount check is made here.
				ReceiptDetails details = new ReceiptDetails(this);
				details.setCashierId(f2.getInteger("paymentForm"));
				details.setReceiptNumber(f2.getString("currency"));
				details.setAmount(f2.getBigDecimal("valueRef"));
				details.setDiscount(f2.getBigDecimal("valueInCurrency"));
				details.setMarkup(f2.getBigDecimal("changeRef"));
				details.setTotal(f2.getBigDecimal("changeInCurrency"));

				this.payments.add(details);
			}

			ValueList3 vatList = f.getTable("receiptVatList");

			this.vatRates = new ArrayList<>();
			for (int i = 0; i < vatList.size(); ++i) {
				FieldAccessor f2 = (FieldAccessor) vatList.getItem(i);
				
				ReceiptSummary4 summary = new ReceiptSummary4(this);
				summary.setAmount(f2.getBigDecimal("vatRate"));
				summary.setReceiptNumber(f2.getString("vatChar"));
				summary.setDiscount(f2.getBigDecimal("totalBrutto"));
				summary.setTotal(f2.getBigDecimal("totalVat"));
				this.vatRates.add(summary);
			}


		} catch (DataException e) {
			throw e;
		}
	}

	/**
	 * Neither constructor sets this value, so it stays 0 until this setter is called.
	 */
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public String getDocNo() {
		return this.docNo;
	}

	public JsonObject toJson() {
		// Serializes with a default ObjectMapper, so the JSON holds the properties that mapper
		// detects on this class. On a JsonProcessingException it prints the trace and returns
		// null.
		ObjectMapper mapper = new ObjectMapper();
		try {
			return new JsonObject(mapper.writeValueAsString(this));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}

}
