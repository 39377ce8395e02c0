/*
 * Carries out a refund against an earlier receipt held in a ReceiptRefundSource. The constructor
 * stores its collaborators, can reject a receipt that was paid by coupon, and calls prepare, which
 * builds an inner Receipt7 and ReceiptEditor2 from the source document's record. While the refund
 * is edited, most getters read the refund source directly, but paid amounts, the document number
 * and the price source come from the inner editor. print resolves the customer, assigns lots to
 * lines, adds the sale, records a pay-out for the original payments, runs the loyalty card step,
 * notifies cashier events and prints from a template. Both print and discardChanges finish by
 * releasing resources.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Refund editor for an existing receipt. It rebuilds the receipt in an inner ReceiptEditor2 and,
 * on accept, records the sale, the pay-out, loyalty points and the printout. Both print
 * and discardChanges end by releasing resources, so an instance is used for one editing session.
 */
public class ReceiptRefundEditor implements FiscalDocument {

	/**
	 * This field set is passed to Receipt7, ReceiptEditor2 and the print task, and print uses it
	 * to resolve the customer card attribute.
	 */
	private FieldGroup fieldGroup;
	/**
	 * This is the refund being built. It is package-visible because ReceiptItemAccess reads its
	 * items directly.
	 */
	ReceiptRefundSource receipt;
	/**
	 * Built once from the refund kind settings and returned unchanged by getLimits.
	 */
	private StringEditor editorSettings;
	/**
	 * Copied from modifyFlag and passed only to the session editor factory.
	 */
	private boolean refundFlag = false;
	private final FiscalDocumentHeader header = new FiscalDocumentHeader();
	private Operator2 operator = null;
	private SourceDocumentRef source = null;

	/**
	 * The coupon check runs before currencyCatalog, productCodes and the session document are
	 * created. A constructor that throws REFUND_WHEN_COUPON_NOT_POSSIBLE has therefore not opened
	 * any of them.
	 */
	ReceiptRefundEditor(
			ReceiptRefundSource receipt,
			ProductCatalog4 productCatalog,
			ReceiptController controller,
			PosSession2 operator,
			TerminalDevice terminal,
			ServiceRegistry services,
			ProductTable3 trailer,
			ReceiptEditor4 saleEditor,
			LotService lotService,
			String defaulTitle,
			pl.com.galnolix.cashierevents.CashierEventSource cashierEvents,
			FieldGroup fields,
			KitchenService messages,
			boolean checkCouponFlag,
			boolean editableFlag,
			String[] refundKindSettings,
			boolean modifyFlag,
			PriceSource priceSource,
			String subtitle
			) throws ReceiptEditingException {

		this.editorSettings =
			new RefundReasonSelector(this,refundKindSettings);
		this.refundFlag = modifyFlag;
		this.printTitle = defaulTitle;
		this.printSubtitle = subtitle;
		this.receipt = receipt;
		this.productCatalog = productCatalog;
		this.controller = controller;
		this.posSession = operator;
		this.terminal = terminal;
		this.services = services;
		this.productTable = trailer;
		this.saleEditor = saleEditor;
		this.lotService = lotService;
		this.editable = editableFlag;
		this.priceSource = priceSource;
		
		// A payment group of type COUPON in any currency of the original payments aborts
		// construction. With the flag off, coupon-paid receipts are accepted here.
		if( checkCouponFlag ) {
			
			SaleTotals[] saleTotals = this.receipt.getOriginalPayments();
			for(int n=0;n<saleTotals.length;++n) {
	
				SaleItemGroup[] groups = saleTotals[n].getGroups();
				for( int k=0;k<groups.length;++k ) {
	
					if( groups[k].getPaymentForm().getType() == PaymentFormType.COUPON ) {
	
						throw new ReceiptEditingException(ReceiptError.REFUND_WHEN_COUPON_NOT_POSSIBLE);
					}
				}
			}
		}

		this.messages = messages;
		this.fieldGroup = fields;
		// Both objects are handed to the inner editor by prepare and cleared by releaseResources,
		// so they last for one session.
		this.currencyCatalog = PosServices.createSalesEngine();
		this.productCodes = PosServices.createCashierSource();
		this.cashierEvents = cashierEvents;

		// Built from the refund kind settings and refundFlag, and closed by releaseResources.
		this.document = ReceiptRefundFactory.createSessionEditorDefault(refundKindSettings, this.refundFlag);

		// When no settings are loaded, gastro handling is off, which skips lot assignment in
		// print.
		gastroEnabled = MainApplication.hasSettings() ?
			MainApplication.getSettings().getGastroOptions().isEnabled() : false;
		moduleDaEnabled = MainApplication.isModuleDaEnabled();

		// prepare() creates receiptEditor. If it fails, the error is only printed and
		// receiptEditor stays null, so any later method that uses it fails with a
		// NullPointerException.
		try {
			prepare();
		}
		catch(EReceiptOperationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every reference is null-checked, so this can run more than once in a session. print
	 * reaches it through resetReceiptState and then calls it again at the end.
	 */
	private void releaseResources() {
		
		if( this.currencyCatalog != null ) this.currencyCatalog.clear();
		if( this.productTable != null ) this.productTable.dispose();
		if( this.productCodes != null ) this.productCodes.clear();

		if( this.receiptEditor != null ) {
			this.receiptEditor.close();
		}

		try {
			
			// Closed last. An EReceiptInvoiceException is printed and swallowed, so
			// releaseResources never passes it on.
			this.document.close();
		}
		catch (EReceiptInvoiceException x) {
			
			x.printStackTrace();
		}
	}
	/**
	 * Potwierdza wprowadzone zmiany i kończy proces wprowadzania danych.
	 */
	@Override
	public void print(SaleScreen screen, DocumentFactory5 docTypes, DocumentType6 loyaltyTypeSelectedflag ) {

		// The date is stamped from receiptDate, which prepare() set. It is not the time of
		// acceptance.
		this.receipt.setRate(this.receiptDate);

		// From here on isLocked reports true; only discardChanges sets it back to false.
		this.printing = true;
		
		// resetReceiptState clears input, recalculates the refund and ends with releaseResources.
		// The inner editor and session document are therefore already closed for the rest of
		// print.
		this.resetReceiptState();
		
		// accep the receipt
		Customer2 customer = null;
		
		// In card points mode for a gift issue, the customer is found by card number; otherwise it
		// is found through the customer card code resolved by DocumentFactory4.loadAttribute. Any
		// lookup failure leaves customer null, which later selects openCard instead of
		// openCardByRequest and skips applyCardPayment.
		try {

			if(( MainApplication.getSettings().getLoyaltyOptions().isCardPointsMode() ) && ( this.isGiftIssue() )) {
				
				customer = this.productCatalog.findCustomerByCard(this.receipt.getCardNumber());
			}
			else {
			
				customer = this.productCatalog.findByCurrency(DocumentFactory4.loadAttribute(this.receipt.getCustomerCardCode(), this.fieldGroup, this.productCatalog));
			}
		}
		catch (CustomerException | EReceiptDataException|ReceiptException2 e) {}

		// Copies a stored description of the original receipt onto the refund when one exists. The
		// original id is split into an int array, and its first two entries select the row. Any
		// exception here, including one from a short array, is ignored and the description stays
		// unchanged.
		try {
		    int[] ids = UdrIdFactoryProvider.create().getIntArray(this.receipt.getOriginalReceiptId());
			Pos72ReceiptDescription infoRow = MainApplication.getDatabase().getDiscounts().getReceiptDescription(ids[0], ids[1], 99);
			if(infoRow != null ) {
				if(infoRow.getDescription() != null) {
					this.receipt.setDescription(infoRow.getDescription());
				}
			}
		}
		catch (Exception e) {
		}
		
		try {

			// Lot assignment runs only with gastro enabled. It applies only to lines that are
			// neither services nor packages and whose product has lot settings with a period that
			// is not closed.
			if( this.gastroEnabled ) {

				for( int k=0;k<this.receipt.getLineCount();++k) {

					RefundItemSource item = this.receipt.getLine(k);

					if( (!item.getProduct().isService()) && (!item.getProduct().isPackage()) ) {

						FieldAccessor productParams = ReceiptRefundFactory.getInstance().getLotSettingsRegistry().findCustomData( item.getProduct().getCode() );
						DefaultLotSettings params = productParams != null ? new DefaultLotSettings(productParams) : null;
						
						if( ( params != null ) && ( params.getPeriodStatus() != PeriodStatus.PERIOD_CLOSED ) ) {

							Lot2[] lots = item.getLots();
							INumber qty = item.getQuantity();
							ArrayList<LotItem> list = new ArrayList<LotItem>();

							if( lots != null ) {

								// Lots are walked in sortLots order, blocked ones are skipped, and
								// each lot takes as much of the remaining quantity as it holds.
								// For example, quantity 5 over lots of 3 and 4 takes 3 from the
								// first, leaving 2, then 2 from the second. qty is then zero and
								// any later lots are unused.
								lots = LotItem.sortLots(lots);

								for( int i=0;i<lots.length;++i ) {

									if( lots[i].getStatus().isBlocked() == false ) {

										if( qty.isPositive() ) {

											if( qty.compareTo(lots[i].getQuantity()) > 0 ) {

												list.add(new LotItem(lots[i],lots[i].getQuantity()));
												qty = qty.subtract(lots[i].getQuantity());
											}
											else {

												list.add(new LotItem(lots[i],qty));
												qty = TNumbersFactory.ZERO;
											}
										}
									}
								}

								// Quantity left after all lots goes to a lot found by item code
								// and product code. If no such lot exists, the remainder is not
								// allocated. This step sits inside the lots != null branch, so an
								// item without lots receives an empty array.
								if( qty.isPositive() ) {

									Lot2 lot = this.lotService.findLotByCode(item.getCode(),null,item.getProduct().getCode());
									if( lot != null ) {

										list.add(new LotItem(lot,qty));
									}
								}
							}

							// The item's lots are replaced by the allocations, even when the list
							// is empty.
							item.setLots(list.toArray(new LotItem[list.size()]));
						}
					}
				}
			}

			// The sale is added before the pay-out. An exception from either is wrapped in
			// GeneralException below, which skips loyalty, cashier events, printing and the final
			// releaseResources.
			this.saleEditor.addSale(this.receipt);
			this.applyPayOut(this.receipt.getComponents(),this.receipt.getName(),this.receipt.getCode());
			
			// A customer card code that cannot be read only skips the loyalty block.
			String customerCard = null;
			try {
				customerCard = this.receipt.getCustomerCardCode();
			}
			catch( EReceiptDataException x ) {
			}
			
			if( customerCard != null ) {

				// A null terminal or a null transaction also skips the loyalty block.
				PaymentTerminal payTerminal = this.posSession.findTerminalOrCreate(customerCard,true);
				Transaction2 transaction = null;
				if (payTerminal != null) {
					if (customer != null) {
						// A found customer opens the card by request; otherwise the raw card code
						// is used.
						transaction = payTerminal.openCardByRequest(customer);
					} else {
						transaction = payTerminal.openCard(customerCard,false);
					}
				}
				
				if( transaction != null ) {

					// applyCardPayment runs before the options are applied and the transaction is
					// locked. Each of those two calls gets its own new adapter over this editor.
					if (customer != null) {
						this.applyCardPayment(customer, transaction);
					}
					transaction.applyOptions(new ItemizedLoyaltyTransInfoAdapter(this),docTypes);
					transaction.setLocked(true, new ItemizedLoyaltyTransInfoAdapter(this) );
				}
			}
		}
		catch (ShiftException xf) {
			throw new GeneralException(xf.getMessage(),xf);
		} catch (ReceiptEditingException e) {
			throw new GeneralException(e.getMessage(),e);
		
		} catch (Exception x) {
			throw new GeneralException(x.getMessage(),x);
		}

		if( cashierEvents != null ) {
			
			// Stays 0 when the operator id cannot be read.
			int operator = 0;
			try {
				operator = this.receipt.getOperatorId();
			}
			catch(EReceiptDataException x ) {
			}
			cashierEvents.returnToReceipt(this.receipt.getSourceDocument().getNumber(),operator,this.receipt.getName(), this.receipt.getTotal());
		}

		// The same callback object serves both the text and the graphic print paths.
		NoOpCallback3 callback = new NoOpCallback3();
    	// DRUKOWANIE PARAGONU
		try {
			// The printout carries the text of the item chosen in the current selector, which is
			// gift choices or refund reasons.
			String gateCode = getSelector().getSource().getValue(getSelector().getIndex());
			PrintService2 service = ReceiptRefundFactory.getMainPrinter();
			String pinCodeString = null;
	    	try {
	    		pinCodeString = MainApplication.getSettings().getPinCode();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	// The pin code from settings, when it is present, replaces printTitle as the printed
	    	// title. A failure reading it is printed, and printTitle is used instead.
	    	RefundPrintData printData = new RefundPrintData(this.receipt, customer, this.saleEditor.getPaymentInfo(), this.receipt.getName(), (pinCodeString == null) ? this.printTitle : pinCodeString, this.receiptDate,this.printSubtitle,gateCode);
	    	// isKeepFiles selects a text report, sized by TxtTemplateSize: A4 uses
	    	// TxtReceiptRefund and any other value uses the TxtReceiptRefund_40 resource.
	    	// Otherwise GraphicTemplateSize picks the layout: A4, 80mm, or any other value, which
	    	// gets the receipt print format.
	    	if(service.isKeepFiles()) {
	    		PrintFormat2 template = null;
	    		if(MainApplication.getCurrentOperation().getString("DocumentPrinter", "TxtTemplateSize", "A4").equals("A4")) {
	    			template = service.loadReportTemplate("TxtReceiptRefund");
	    		} else {
	    			template = service.loadReportTemplateFromResource("TxtReceiptRefund", "TxtReceiptRefund_40");
	    		}
	    		service.printReport(template, printData, callback);
	    	} else {
	    		PrintFormat3 template = null;
	    		String standard =  MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize", "A4");
	    		if( standard.equals("A4") ) {
	    			template = service.loadOrCreateTemplate("ReceiptRefund", DefaultTemplates.getProductInvoiceLayout());
	    		} else if(standard.equals("80mm")) {
	    			template = service.loadOrCreateTemplate("ReceiptRefund", DefaultTemplates.getRefundReceiptForm());
	    		} else {
	    			template = service.loadOrCreateTemplate("ReceiptRefund", DefaultTemplates.getReceiptPrintFormat());
	    		}
	    		service.printTemplate(template, printData,false, callback);
	    	}
    	}
		catch (FormatException | PrintException e) {
			e.printStackTrace();
		}
		catch (ShiftException x) {
			x.printStackTrace();
		}

        this.releaseResources();
	}
	
	/**
	 * Acts only on an empty transaction whose card session completes. In card points mode for a
	 * gift issue, it adds the receipt's points to the receipt's card number. Otherwise it prices
	 * the session period for the chosen identifier and adds that amount to the price source, which
	 * must be a ReceiptCustomer or the cast throws.
	 */
	private void applyCardPayment(Customer2 payCard, Transaction2 transaction ) throws DiscountException3, ReceiptException2, DataException {

		try {
			if( (transaction != null) && (transaction.isEmpty3()) ) {

				LoyaltyTransInfoAdapter2 adapter = new LoyaltyTransInfoAdapter2(this);
				CardSession2 session = transaction.startCardSession(receipt.getCode(),adapter);
				if( (session != null) && (session.isDone()) ) {

		        	if( (MainApplication.getSettings().getLoyaltyOptions().isCardPointsMode()) && (this.isGiftIssue()) ) {
		        		Value2 cardNumber = null;
		        		INumber points = null;
		        		try {
		        			cardNumber = this.receipt.getCardNumber();
		        			points = receipt.getPoints();
				        	// Points are added only when both the card number and the points are
				        	// known; otherwise nothing changes.
				        	if( (cardNumber != null) && (points != null) ) {
				        		ReceiptRefundFactory.getInstance().getPointsService().addPoints(points, cardNumber);
				        	}
		        		}
						catch (ReceiptException2 x) {
							x.printStackTrace();
						}
		        	}
		        	else {

						PromoSummary summary = session.getResult();
						// Starts from a new identifier and uses the customer's id, to which the
						// points are awarded, only when a customer was found.
						Value2 cardNumber = DataUtils.newIdentifier();
						if( payCard != null ) {
							cardNumber = payCard.getId();
						}

						// zalicza punkty do karty
						INumber amount = ReceiptRefundFactory.getInstance().getPointsService().priceLine(receipt.getCode(),summary.getPeriod(),cardNumber);
						((ReceiptCustomer)this.getPriceSource()).addPoints(amount);
		        	}
				}
			}
		}
		catch (RuleException2 e1) {
			// Rule, shift and data errors are printed and swallowed, so they do not stop print.
			// The declared exceptions still propagate to print's handlers.
			e1.printStackTrace();
		}
		catch (ShiftException x) {
			x.printStackTrace();
		}
		catch (EReceiptDataException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a PAY_OUT cash document linked to the source receipt and fills it with the original
	 * payment amounts. It covers every currency of the document, every original payment group in
	 * that same currency, and each document state whose payment type code equals the group's form
	 * code. The document is titled, coded and committed only if at least one amount was set.
	 */
	private void applyPayOut(SaleTotals[] saleTotals, String printTitle, Value2 code) throws ReceiptEditingException, PhoneException, DeviceException {

		try {

			boolean change = false;

			ReceiptFormView receipt = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_OUT);
			receipt.setSourceCode(this.receipt.getSourceDocument().getCode());
			receipt.setCounter(7);
			ReceiptCutLine printSource = PosServices.createCashDocumentFromHeader(receipt, this.cashierEvents, this.editable,false);


			for( int n=0;n<printSource.getCurrencyCount();++n ) {

				SaleItemView item = printSource.getCurrency(n);
				for(int r=0;r<saleTotals.length;++r) {

					SaleItemGroup[] groups = saleTotals[r].getGroups();
					for( int k=0;k<groups.length;++k ) {

						// Cash and the listed non-cash types match in the same way, and payment
						// types not listed are never copied. For example, a group paid 50 in
						// currency X sets to 50 the X state that has that form's code, while
						// groups in other currencies are skipped.
						if( groups[k].getPaymentForm().getType() == PaymentFormType.CASH ) {

							if( item.getCurrency().getCode().compareTo(saleTotals[r].getCurrency().getCode()) == 0 ) {

								for( int z=0;z<item.getStateCount();++z ) {

									SaleItemState itemState = item.getState(z);
									if( itemState.getPaymentType().getCode().compareTo(groups[k].getPaymentForm().getCode()) == 0 ) {

										// A later group with the same currency and form code
										// overwrites this amount rather than adding to it.
										itemState.setAmount(groups[k].getAmount());
										change = true;
									}
								}
							}
						}
						else
							if( ( groups[k].getPaymentForm().getType() == PaymentFormType.CARD )
									|| ( groups[k].getPaymentForm().getType() == PaymentFormType.CREDIT )
									|| ( groups[k].getPaymentForm().getType() == PaymentFormType.COUPON )
									|| ( groups[k].getPaymentForm().getType() == PaymentFormType.OTHER )
									|| ( groups[k].getPaymentForm().getType() == PaymentFormType.MONEY_TRANSFER) ) {
								if( item.getCurrency().getCode().compareTo(saleTotals[r].getCurrency().getCode()) == 0 ) {

									for( int z=0;z<item.getStateCount();++z ) {

										SaleItemState itemState = item.getState(z);
										if( itemState.getPaymentType().getCode().compareTo(groups[k].getPaymentForm().getCode()) == 0 ) {

											itemState.setAmount(groups[k].getAmount());
											change = true;
										}
									}
								}
							}
					}
				}
			}

			// If nothing matched, the document is neither titled nor committed, so no pay-out is
			// recorded.
			if( change ) {

				printSource.setText(printTitle);
				printSource.getCategory().setText(printTitle);
				printSource.setCode(code);

				printSource.commit();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// The exception is logged and then rethrown, so print wraps it in a
			// GeneralException.
			throw e;
		}
	}

	/**
	 * Called by print and getTotals. Afterwards the inner editor and session document are closed,
	 * so any work that needs them must come first.
	 */
	private void resetReceiptState() {
		this.receiptEditor.getInputLine().clear();
		this.refreshReceipt();
		this.releaseResources();
	}

	/**
	 * Rezygnuje z dokonanych zmian.
	 */
	@Override
	public void discardChanges() {
		// Unlocks the editor and releases resources without saving anything from the refund.
		this.printing = false;
		this.releaseResources();
	}

	@Override
	public ItemSource3 getSourceItems() {
		
		// Created on first use and then reused. It reads the receipt on every call, so it never
		// needs refreshing.
		if( this.itemAccess == null ) this.itemAccess = new ReceiptItemAccess(this);
		return this.itemAccess;
	}

	public CalendarDate getReceiptDescription() {

		return this.receipt.getReceiptDescription();
	}

	/**
	 * Pobiera zawiadywaną kwotę dokumentu sprzedaży.
	 */
	public INumber getReceiptTotal() {

		return this.receipt.getTotal();
	}

	@Override
	public String getNumber() {
		
		return this.receipt.getName();
	}

	@Override
	public boolean isExternalSystem() {

		return this.receipt.getSourceDocument().isExternal();
	}

	@Override
	public String getExternalId() {

		return this.receipt.getSourceDocument().getExternalId();
	}

	@Override
	public int getSystemNumber() {
		try {
			return this.receipt.getSourceDocument().getSystemNumber();
		}
		catch (ReceiptException2 e) {
			
			// The method returns 0 when the read fails, so callers cannot tell a failure from
			// system number 0.
			e.printStackTrace();
		}
	
		return 0;
	}

	/**
	 * Zwraca obiekt odwołujący się do linii budowanego paragonu.
	 */
	@Override
	public ItemList2 getItemList() {

		if( this.itemList == null )
			this.itemList = new ReceiptLines(this);
		return this.itemList;
	}

	@Override
	public SaleController getSession() {

		// Clears input and recalculates like resetReceiptState, but does not release resources. It
		// returns null when ReceiptPayments cannot be built.
		this.receiptEditor.getInputLine().clear();
		this.refreshReceipt();
		try {
			return new ReceiptPayments(this.receipt,false,false,this.receiptEditor);
		} catch (ReceiptEditingException | ShiftException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setPaymentForm( PaymentForm3 paymentForm ) {

		this.receipt.setPaymentForm(paymentForm);
	}
	
	public TransactionContext getPriceSource() {

		// Relies on receiptEditor, so this fails if prepare() failed or after resources are
		// released.
		return this.receiptEditor.getTransactionContext();
	}

	public OperatorSession3 getCustomerSource() {

		return this.receiptEditor.getOperatorSession();
	}

	@Override
	public SaleTotals[] getTotals() {

		try {

			this.resetReceiptState();
			// If any amount is already paid (asDouble > 0), the totals include the deposit;
			// otherwise they are the refund's components. Any listed failure returns null.
			return this.receipt.getPaidAmount().asDouble() > 0.0 ? this.receipt.getPaymentsWithDeposit() : this.receipt.getComponents();
		}
		catch (ReceiptEditingException e) {
			
			e.printStackTrace();
		}
		catch (DataException f) {
			
			f.printStackTrace();
		}
		catch (GeneralException sc) {
			
			sc.printStackTrace();
		}
		
		return null;
	}

	@Override
	public INumber getPaidAmount() {

		// Adds what the refund source reports as paid to what the inner editor reports as paid.
		return this.receipt.getPaidAmount().add(this.receiptEditor.getPaidAmount());
	}

	@Override
	public INumber getRefundAmount() {

		return this.receipt.getTotal().add(this.receiptEditor.getTotalValue());
	}

	public void prepare() throws EReceiptOperationException {

		// Both flags are cleared on every prepare, and isReady reports ready.
		this.loaded = false;
		this.ready = false;

		this.processedItems = new HashSet();

		try {

			// Any Throwable while building the inner receipt or editor becomes an
			// EReceiptOperationException. In that case the refund source is neither prepared nor
			// dated.
			this.receiptData = new Receipt7(
					receipt.getSourceDocument().getRecord(),
					this.fieldGroup,
					this.productCatalog );

			this.receiptEditor = new ReceiptEditor2(this.receiptData,this.productCatalog,IngredientCheckMode.YES,
					this.controller,
					true,
					true,
					true,
					this.posSession,
					this.terminal,
					this.services,
					false,
					false,
					false,
					this.cashierEvents,
					this.currencyCatalog,
					this.fieldGroup,
					null,
					this.messages,
					false,
					false,
					null,
					false,
					TNumbersFactory.ZERO,
					TNumbersFactory.ZERO,
					false,
					CheckIngredientsMode.NO,
					this.priceSource,false,false,false,false,false,false,false,LotSelectMode.NO, 
					new CashLimitChecker(0) );
			// The inner editor refers directly to the refund's source document.
			this.receiptEditor.sourceReceipt = receipt.getSourceDocument();
			// The inner editor keeps the sold receipt's header (customer, card, operator); its sold
			// lines stay on the refund's side, so its total (added in getRefundAmount) starts at zero.
			this.receiptData.clearItems();
		}
		catch (Throwable t) {
			throw new EReceiptOperationException(t.getMessage(),t);
		}

		this.processedItems = new HashSet();
		this.receipt.prepare();
		this.receiptDate = DateFactory.now();

		this.refreshReceipt();
	}

	@Override
	public boolean isLocked() {

		return this.printing;
	}

	@Override
	public boolean isEditable() {

		return this.editable;
	}

	@Override
	public boolean isCashierRequired() {

		// True only when the refund has format info and that info is enabled.
		PaymentInfo invoice = this.receipt.getFormatInfo();
		return invoice != null && invoice.isEnabled();
	}

	@Override
	public boolean isReady() {

		return this.ready;
	}

	@Override
	public String getTitle() {

		return this.printTitle;
	}

	/**
	 * A refund is printed as a document from its templates, not on the fiscal printer.
	 */
	@Override
	public boolean isFiscal() {

		return false;
	}

	/**
	 * The refund is paid through its inner editor, so printing and the document number are that
	 * editor's.
	 */
	@Override
	public boolean isPrintSkipped() {

		return this.receiptEditor.isPrintSkipped();
	}

	@Override
	public int getDocumentNumber() {

		return this.receiptEditor.getDocumentNumber();
	}

	@Override
	public INumber getSum() {

		// Identical to getRefundAmount.
		return this.getRefundAmount();
	}

	@Override
	public INumber getChange() {

		return this.receipt.getChange();
	}

	@Override
	public void setNumber(String number) {

		this.receipt.setName(number);
	}

	@Override
	public void setCode(String id) {

		try {
			// The id string is parsed by the UdrIdFactoryProvider factory. On a DataException the
			// error is printed and the code is left unchanged.
			this.receipt.setCode(UdrIdFactoryProvider.create().parseId(id));
		}
		catch (DataException e) {

			e.printStackTrace();
		}
	}

	public void refreshReceipt() {

		this.receipt.recalculate();
	}
	
	@Override
	public int getStationNumber() {
		
		return this.controller.getRegisterNumber();
	}

	@Override
	public int getStatus() {
		
		// Always status 0.
		return 0;
	}

	@Override
	public int getPaymentId(String nameOfMeans) {

		try {
			
			// Finds the first original payment group, across all currencies, whose form name
			// equals nameOfMeans, and parses the group's name as the id. A non-numeric name, no
			// match or a read failure gives 0.
			SaleTotals[] saleTotals = this.receipt.getOriginalPayments();
			for(int n=0;n<saleTotals.length;++n) {

				SaleItemGroup[] groups = saleTotals[n].getGroups();
				for( int k=0;k<groups.length;++k ) {

					if( groups[k].getPaymentForm().getName().equals(nameOfMeans) ) {

						try {

							return Integer.parseInt(groups[k].getName());
						}
						catch (Exception e) {
							
							return 0;
						}
					}
				}
			}
		}
		catch (ReceiptEditingException e) {
			
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public INumber getPaymentAmount(String nameOfMeans) {

		try {
			
			// Uses the same search as getPaymentId and returns the first match's amount, or zero
			// if nothing matches.
			SaleTotals[] saleTotals = this.receipt.getOriginalPayments();
			for(int n=0;n<saleTotals.length;++n) {

				SaleItemGroup[] groups = saleTotals[n].getGroups();
				for( int k=0;k<groups.length;++k ) {

					if( groups[k].getPaymentForm().getName().equals(nameOfMeans) ) {

						return groups[k].getAmount();
					}
				}
			}
		}
		catch (ReceiptEditingException e) {
			
			e.printStackTrace();
		}

		return TNumbersFactory.ZERO;
	}

	@Override
	/** Data paragonu, do którego jest zwrot (jak getSystemNumber). */
	public CalendarDate getDate() {
		return this.receipt.getSourceDocument().getRate();
	}

	@Override
	public boolean isGiftIssue() {
		return this.receipt.isGiftReceipt();
	}

	@Override
	public Receipt5 getGiftDocument() {
		return this.isGiftIssue() ? this.receipt.getSourceDocument() : null;
	}

	public int getOperatorId() {
		try {
			return this.receipt.getOperatorId();
		}
		catch (EReceiptDataException e) {
			
			e.printStackTrace();
		}
	
		return 0;
	}

	public boolean isMarked() {
		return this.receipt.isMarked();
	}
	
	@Override
	public String getComment() {

		return this.receipt.getDescription();
	}

	@Override
	public void setComment(String comment) {

		this.receipt.setDescription(comment);
	}

	@Override
	public INumber getDiscount() {

		return this.receipt.getFullAmount();
	}

	public void setIssuerName(String empoyeeName) {

		this.receipt.setIssuerName(empoyeeName);
	}

	public void setReceiverName(String employeeName) {

		this.receipt.setReceiverName(employeeName);
	}

	@Override
	public void setDiscountType(int amountMode) throws EReceiptOperationException {
		if( this.receipt == null ) throw new EReceiptOperationException(Messages.getBundle().getString("TReceiptRefundEditor.Nie_ma_ustawionego_paragonu"));
		switch( amountMode ) {

			case 0 : {

			} break;

			case 1 : {

				INumber a = TNumbersFactory.ZERO;
				try {

					for( int n=0;n<this.receipt.getLineCount();++n ) {

						a = a.add( this.receipt.getLine(n).getValue() );
					}

					a = this.receipt.getFullAmount().multiply(a).divideStd(this.receipt.getGrossValue(), 2);

					this.receipt.setAmount(a);
					this.receipt.recalculate();
				}
				catch (EReceiptDataException e) {
					
					e.printStackTrace();
				}
			} break;

			case 2 : {

				this.receipt.setAmount(this.receipt.getFullAmount());
				this.receipt.recalculate();
			} break;
		}
	}

	@Override
	public PrintTask2 createPrintTask() throws EReceiptOperationException, ReceiptException2, EReceiptDataException {
		try {
			// Each checked failure from the task constructor is printed and rethrown as
			// EReceiptOperationException with its localized message.
			return new RefundInvoiceTask(this.receipt,this.productCatalog,this.saleEditor, this.fieldGroup,this.printTitle, this.printSubtitle);
		}
		catch (DataException f) {
			
			f.printStackTrace();
			throw new EReceiptOperationException(f.getLocalizedMessage(),f);
		}
		catch (VatRateException dsg) {
			
			dsg.printStackTrace();
			throw new EReceiptOperationException(dsg.getLocalizedMessage(),dsg);
		}
		catch (ShiftException cub) {
			
			cub.printStackTrace();
			throw new EReceiptOperationException(cub.getLocalizedMessage(),cub);
		}
		catch (ConfigException3 t) {
			
			t.printStackTrace();
			throw new EReceiptOperationException(t.getLocalizedMessage(),t);
		}
		catch (MessageException | DetailedException m) {
			
			m.printStackTrace();
			throw new EReceiptOperationException(m.getLocalizedMessage(),m);
		}
	}

	@Override
	public StringEditor getLimits() {
		
		return this.editorSettings;
	}

	public static String getReceiptTypeName(RefundKind kind) {

		// Maps each kind to its label by a fixed position in refundKindLabels, so that array's
		// order must match these cases. A kind not listed gives an empty string.
		switch( kind ) {

			case izwZwrotTowaru : return refundKindLabels[0];
			case izwUznaneReklamacje : return refundKindLabels[1];
			case izwOczywistePomylki : return refundKindLabels[2];
			case izwPotwierdzenieZwrotu : return refundKindLabels[3];
			case izwParagonNip450zl: return refundKindLabels[4];
		}

		return "";
	}
	/**
	 * Pobiera zmienną obiektową zawierającą informację o opłatach.
	 */
	@Override
	public PaymentInfo getPaymentInfo() {
		
		return this.receipt.getPaymentInfo();
	}

	@Override
	public PaymentFormType getPaymentFormType() throws EReceiptDataException {
		
		return this.receipt == null ? null : this.receipt.getPaymentType();
	}
	
	@Override
	public SaleDocument getPaymentSettings() {

		if( this.lineInfo == null )  		
			this.lineInfo = new ReceiptLineInfo(this);
		return this.lineInfo;
	}
	
	@Override
	public IndexedSelector getSelector() {

		// The selector is rebuilt only when its type no longer matches the gift-issue state.
		// Switching to or from a gift issue swaps gift choices for refund reasons, while otherwise
		// the same instance and its index are kept.
		if( this.isGiftIssue() ) {
			if( (this.selector == null) || (!(this.selector instanceof ReceiptGiftChoices)) ) this.selector = new ReceiptGiftChoices( this );
		}
		else {
			if( (this.selector == null) || (this.selector instanceof ReceiptGiftChoices) ) this.selector = new RefundReasonChoices( this );
		}
		
		return this.selector;
	}

	public boolean isNip450Refund() {
		
		// True only after checkNip450 has set the flag and while the kind is still
		// izwParagonNip450zl. Changing the kind later makes it false.
		return this.nip450Flag && this.receipt.getRefundKind() == RefundKind.izwParagonNip450zl;
	}

	public void checkNip450() {
		
		// Sets the kind when the gross value fails checkInvoiceLimit and a non-empty tax id is
		// present. Nothing here clears the flag again.
		if( (!MainApplication.checkInvoiceLimit(this.receipt.getGrossValue(),"",null,false)) && (this.receipt.getTaxId() != null) && (this.receipt.getTaxId().length() > 0)) {
			this.receipt.setRefundKind(RefundKind.izwParagonNip450zl);
			this.nip450Flag = true;
		}
	}
	
	@Override
	public void setCustomerId(Value2 value) {
		
		this.receipt.setLoyaltyCard(value);
	}

	public Value2 getCustomerCard() {
		
		try {
			return this.receipt.getCardNumber();
		}
		catch (ReceiptException2 x) {
			return null;
		}
	}

	@Override
	public Value2 getCustomerId() {
		
		try {
			return this.receipt.getCardNumber();
		}
		catch (ReceiptException2 x) {
			return null;
		}
	}

	public String getCustomerNumber() {

		return this.receipt.getCustomerNumber();
	}

	/** Shop data; null when it cannot be read. */
	public Company getShop() {
		try {
			return MainApplication.getDatabase().getDiscounts().getPaymentInfo();
		}
		catch (ShiftException x) {
			x.printStackTrace();
			return null;
		}
	}

	/** Id of the operator who issues the refund. */
	public Value2 getSellerId() {
		return this.receipt.getOwner().getOperatorId();
	}

	/** Currency code of the refunded receipt. */
	public Value2 getCurrency() {
		return this.receipt.getHeader().getCurrencyCode();
	}

	@Override
	public String getCustomerCardNumber() {
		try {
			// Reads the inner Receipt7's note text. A missing customer card returns null quietly,
			// while other errors are printed first.
			return this.receiptData.getNoteText();
		}
		catch (ReceiptException2 x) {
			
			if( x.getCode() != SaleErrorCode.CUSTOMER_CARD_NOT_SET ) x.printStackTrace();
		}
		return null;
	}

	public boolean isPaymentValid() {
		
		// No payment info counts as valid, and so does a null card number. A card number that is
		// blank after trimming is invalid.
		if( this.receipt.getPaymentInfo() == null ) return true;
		String value = this.receipt.getPaymentInfo().getCardNumber();
		if( value != null && value.trim().length() == 0 ) return false;
		return true;
	}
	
	/**
	 * The order of these labels is relied on by getReceiptTypeName. They are read from the message
	 * bundle when the class is initialised.
	 */
	public static final String[] refundKindLabels = new String[]{
		
			Messages.getBundle().getString("TReceiptRefundEditor.dokument_przychodowy_zwroty_towarow"),
			Messages.getBundle().getString("TReceiptRefundEditor.dokument_przychodowy_uznane_reklamacje"),
			Messages.getBundle().getString("TReceiptRefundEditor.dokument_przychodowy_oczywiste_pomylki_w_ewidencji"),
			Messages.getBundle().getString("TReceiptRefundEditor.potwierdzenie_zwrotow_na_kasach"),
			Messages.getBundle().getString("TReceiptRefundEditor.Dok_przych_zwrot_do_paragonu_z_nip_450") };
	
	private boolean loaded;
	private boolean ready;
	/**
	 * Set by print and cleared by discardChanges; isLocked reports it.
	 */
	private boolean printing = false;
	private boolean dirty = false;
	/**
	 * Replaced with a new empty set on every prepare.
	 */
	private HashSet processedItems = new HashSet();
	/**
	 * Created by prepare and closed by releaseResources.
	 */
	ReceiptEditor2 receiptEditor;
	final RefundSessionHolder sessionHolder = new RefundSessionHolder(this);
	/**
	 * Created in the constructor and closed by releaseResources.
	 */
	ReceiptDocument3 document = null;
	private ItemSource3 itemAccess = null;
	private ItemList2 itemList = null;
	/**
	 * The inner receipt built by prepare; its items are cleared, and getCustomerCardNumber reads
	 * its note text.
	 */
	Receipt7 receiptData;
	private CalendarDate receiptDate;
	private ProductCatalog4 productCatalog;
	/**
	 * Passed to ReceiptEditor2. getPriceSource returns the inner editor's transaction context, not
	 * this field.
	 */
	private PriceSource priceSource = null;

	ReceiptController controller;
	private PosSession2 posSession;
	private TerminalDevice terminal;
	private ServiceRegistry services;
	/** Product table of the store; ProductLineEditor finds a line's product by its index in it. */
	ProductTable3 productTable;
	ProductTable3 productTable2  = null;
	private ReceiptEditor4 saleEditor;
	private LotService lotService;
	private String printTitle;
	private String printSubtitle;
	private pl.com.galnolix.cashierevents.CashierEventSource cashierEvents = null;
	/**
	 * Created in the constructor from PosServices, handed to the inner editor, and cleared on
	 * release.
	 */
	CurrencyCatalog currencyCatalog = null;
	/**
	 * Created in the constructor from PosServices and cleared on release.
	 */
	ProductCodeList productCodes = null;
	private KitchenService messages;
    private boolean editable = true;
	/**
	 * Created lazily and swapped by getSelector according to the gift-issue state.
	 */
	private IndexedSelector selector = null;
	/**
	 * Read once at construction; it turns on lot assignment in print.
	 */
	boolean gastroEnabled = false;
	/** Set when line prices come from the product; nothing sets it, so it stays off. */
	boolean priceFromProduct = false;
	private boolean moduleDaEnabled = false;
	/**
	 * Set only by checkNip450 and read by isNip450Refund.
	 */
	private boolean nip450Flag = false;

    /**
     * Created on the first getPaymentSettings call and reused afterwards.
     */
    private ReceiptLineInfo lineInfo = null;


	@Override
	public FiscalDocumentHeader getHeader() {
		// The same header instance is returned for the editor's whole life.
		return this.header;
	}

	@Override
	public void setOperator(Operator2 operator) {
		this.operator = operator;
	}

	@Override
	public void setSource(SourceDocumentRef source) {
		this.source = source;
	}
}
