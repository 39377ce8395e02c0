/*
 * Moves one receipt at a time through a POS engine, from opening through item entry, weighing and
 * payment to printing, and tracks an AccountState that callers read through getState and
 * getStatus. open creates the receipt and an active editing line. addItem, addProduct and
 * weighItem scan codes through that line's provider and map the result to ArticleLine objects, and
 * removeItem deletes stored lines. pay records one payment, charging a bank terminal first for
 * card forms. finishReceipt prints and completes the receipt once nothing is left to pay, and
 * cancelSession drops the receipt and returns to idle. weighItem remembers each weight it reads,
 * with its code, so a later addItem for the same code without a weight reuses it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.positab.AccountState;
import pl.com.galnolix.positab.ArticleLine;
import pl.com.galnolix.positab.Detail;
import pl.com.galnolix.positab.Transaction;
import pl.com.galnolix.positab.PaymentType;
import pl.com.galnolix.positab.PosEngine;
import pl.com.galnolix.positab.Ticket;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * State machine for processing sales transactions within a POS system.  
 * Manages the lifecycle and state transitions for POS terminals, handling transaction initiation, 
 * item addition, item removal, payment processing, and receipt generation, with error handling 
 * at each step of the transaction process. 
 */
public class ReceiptSession {
    /**
     * Used only to build the card-payment listener in runCardPayment.
     */
    private PosEngine terminal;
    private Logger2 logger;                              //负责记录操作的系统日志
    /**
     * Passed to the weight-lock check in addProduct.
     */
    private boolean weighingEnabled;
    private SaleTransaction receipt = null;                 //销售交易
    private ReceiptRepository items = null;  
    private SaleLine currentItem = null;                  //当前操作的项目
    /**
     * Read once in the constructor; index 0 serves TM_BANK and index 1 serves TM_BANK2 in
     * findPaymentMethod and hasTerminal.
     */
    private PaymentMethod2[] bankTerminals = null;            //支付系统中的银行卡支付工具
    /**
     * Starts idle; open moves it to AS_OPEN only on request, pay and finishReceipt move it
     * forward, and cancelSession or resetState bring it back to idle.
     */
    private AccountState state = AccountState.AS_IDLE;
    /**
     * Set only after a successful pay, shown by getStatus in the transing and ending states, and
     * cleared by open, cancelSession and resetState.
     */
    private PaymentType paymentType = null;
    private String sessionId;
    /**
     * Assigned together with lastWeight, and only in weighItem after a successful scale read, so a
     * code match in addItem always has a stored weight.
     */
    private String lastCode;
    private INumber lastWeight;

    ReceiptSession(PosEngine terminal, Logger2 logger, boolean weighingEng ) {
        this.terminal = terminal;
        this.logger = logger;
        this.weighingEnabled = weighingEng;
        this.bankTerminals = MainApplication.getFuelPumpLink().getPaymentMethods();
    }

    /**
     *将POS终端系统事物转换为发票
     *
     * @return 新创建的POS发票对象
     */
    public Ticket buildDocument() {
        Ticket result = new Ticket();
        
        if (this.receipt != null) {
            // The document number becomes the ticket label; with no receipt an empty Ticket is
            // returned.
            result.setLabel(Integer.toString(this.receipt.getDocumentNumber()));
			result.setTotal(this.receipt.getTotal());
			
			result.setItems(collectItems ());
        }
		
        return result;
    }

    /**
     * 将POS终端系统事物的发票记录转换为POS发票记录
     * 
     * @return 发票记录
     */
    private List collectItems() {
        int i;
        List lines = new ArrayList();
        
        // Index i can also be advanced inside the loop, so a line that carries a linked package
        // product consumes the line after it as well.
        for (i = 0; i < this.items.count(); i++)	{
			SaleLine saleLine = null;
			try	{
				// Indices whose line cannot be read throw ReceiptEditingException and are left out
				// of the result entirely.
				saleLine = this.items.getSaleLine(i);
				ArticleLine ep = new ArticleLine();
                ArticleLine discountLine = new ArticleLine();

				ep.setDescription(WeighableItem.stripMarkers(saleLine.getProvider().getProduct().getName()));
				ep.setPrice(saleLine.getPrice());
				ep.setCount(saleLine.getQuantity());
				ep.setValue(saleLine.getTotal());
				
				try	{
                    Value2 value = saleLine.getProvider().getProduct().getPackageId();
					if (!value.isNull())	{
						// The package id is resolved to its record on the device, and that record
						// is wrapped as a product so its name and price can be copied.
						Product2 linkedProduct = ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory.getSession().getDevice().requireRecord(value));
						
                        //将关联商品作为子明细, 并跳过其下一条记录
						discountLine.setDescription(WeighableItem.stripMarkers(linkedProduct.getName()));
						discountLine.setPrice(linkedProduct.getPrice());
						discountLine.setCount(saleLine.getQuantity());
						ep.setParent(discountLine);
						// Skips the next line, which is taken to be the linked product's own line,
						// so it is not listed twice.
						i++;
					}
				}
				catch (Exception ignored)	{
				}
				
				lines.add(ep);
			}
			catch (ReceiptEditingException ignored) {
			}
		}
		
		return lines;
    }


    /**
     * 打开新的交易收据编辑会话
     *
     * @param sessionId     用户会话ID
     * @param trSessionOpen 是否立即将状态设为已打开
     * @throws ReceiptEditingException 收据编辑操作失败
     * @throws ConfigException         配置错误
     */
    public void open(String sessionId, boolean trSessionOpen) throws ReceiptEditingException, ConfigException, ShiftException {
        // Any receipt still held is cancelled and disposed before a new one replaces it.
        if (this.receipt != null) {
            this.receipt.cancel(true, null);
            this.receipt.dispose();
        }

        boolean settingsFlag = ApplicationContext.getSettings().isReceiptOptionEnabled();

        this.receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, 
                settingsFlag, false, true, true,false, 
                new ReceiptListener(this), false, false, 
                false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, 
                false, CheckIngredientsMode.NO, false, false , false, false, 
                false, false, VdprMode.VDPR_STANDARD, 0, false);
        // begin must run before the lines are fetched and the editing line is created from them.
        this.receipt.begin();

        this.items = this.receipt.getLines();
        // This line is the scan target used by addItem, addProduct and weighItem through its
        // provider.
        this.currentItem = this.items.newLine(true);
        this.currentItem.setActive(true);
        this.receipt.getTransactionContext();

        this.sessionId = sessionId;

        // Without the flag the state stays as it was, so addItem, which needs AS_OPEN or
        // AS_CLOSED, still fails after reopening from the idle state.
        if (trSessionOpen)
        {
            this.state = AccountState.AS_OPEN;
        }
        this.paymentType = null;
    }
    /**
     * 完成收据编辑会话, 没有打开的收据时抛出异常
     */
    @SneakyThrows
    public void close() {
        // Only an open receipt can be finished; any other state throws a checked exception that
        // @SneakyThrows lets through without a throws clause.
        if (this.state == AccountState.AS_OPEN) {
            this.receipt.finishSale();
            this.state = AccountState.AS_CLOSED;
        } else {
            throw new Exception("Brak otwartego paragonu");
        }
    }

    /**
     *返回收银机状态，收据号，编辑状态下收据项数和总值
     *
     * @return 状态字符串
     */
    public String getStatus() throws ReceiptEditingException {
        String status = new String();
        int itemsCount = 0;
        INumber receiptValue = TNumbersFactory.ZERO;
        String paymentTypeName = "";
        String receiptNumber="";
        if (this.receipt != null) {
            receiptNumber = Integer.toString(this.receipt.getDocumentNumber());
            receiptValue = this.receipt.getTotal();

            // Counts only the lines that can be read; unreadable indices are left out of the
            // count.
            for (int index=0; index < this.items.count(); index++) {
                try {
                    this.items.getSaleLine(index);
                    itemsCount++;
                } catch (ReceiptEditingException ignored)
                {
                }
            }
        }

        if (this.paymentType != null) {
            paymentTypeName = this.paymentType.toString();
        }

        // Open and closed states report number, line count and value; transing and ending add the
        // payment type; other states add nothing.
        switch (this.state) {
            case AS_OPEN:
                status = String.format("%s:%d:%s", new Object[]{receiptNumber, itemsCount, receiptValue.toStringFormatted("0.00")});
                break;
            case AS_CLOSED:
                status = String.format("%s:%d:%s", new Object[]{receiptNumber, itemsCount, receiptValue.toStringFormatted("0.00")});
                break;
            case AS_TRANSING:
            case AS_ENDING:
                status = String.format("%s:%d:%s:%s", new Object[]{receiptNumber, itemsCount, receiptValue.toStringFormatted("0.00"), paymentTypeName});
                break;
            default:
                break;
        }

        // For example an open receipt yields "1:" + state + ":" + number + ":" + count + ":" +
        // value, while idle yields just "1:" followed by the state text.
        return String.format("1:%s%s", new Object[]{this.state.toString(), status.length() > 0 ? ":" + status : status});
    }

    /**
     * 获取统计和处理POS的交易状态
     *
     * @return 交易状态的返回值
     */
    public AccountState getState() {
        return this.state;
    }

    public boolean hasTerminal(int terminalId) {
        boolean hasTerminal = false;
        // Compares against the array length rather than checking an index: with two terminals, ids
        // 0, 1 and 2 give true and 3 gives false.
        if (this.bankTerminals.length >= terminalId) {
            hasTerminal = true;
        }

        return hasTerminal;
    }

    /**
     * 将商品的信息录入到POS机
     * 添加失败时尝试将代号作为客户卡处理
     *
     * @param code        商品代号
     * @param price       商品价格
     * @param weightValue 商品的质量值,如果没有质量值且代号与上次称重相同,
     *                    则使用上次称重的质量值
     * @return 返回的新创建的收据行，其价格、描述和数量等信息在其中均有体现
     */
    @SneakyThrows
    public ArticleLine addItem (String code,String price, String weightValue) throws ReceiptEditingException  {
        try {
            // A null receipt or a wrong state also lands in the outer catch below, which then
            // tries the code as a customer card.
            if (this.receipt == null || (this.state != AccountState.AS_OPEN && this.state != AccountState.AS_CLOSED)) {
                throw new ReceiptEditingException(ReceiptError.NONE);
            }

            // Any code containing a hyphen is treated as a NIP number and never scanned.
            if (code.contains("-")) {
                return addNip(code);
            }

            INumber weight = null;

            // A weight sent by the caller takes precedence; otherwise a code equal to the last
            // weighed one reuses that weight; otherwise weight stays null.
            if (weightValue != null && weightValue.length() > 0) {
                this.logger.log(Level.INFO, "Towar ważony, kasa przysyła wagę [" + weightValue + "]");
                weight = TNumbersFactory.createNumber(weightValue);
            }
            else if (code.equals(this.lastCode)) {
                this.logger.log(Level.INFO, "Towar ważony, kasa nie przysyła wagi - wykorzystanie ostatniej [" + this.lastWeight.toStringFormatted("0.000") + "]");
                weight = this.lastWeight;
            }

            ArticleLine ep = new ArticleLine();
            ArticleLine discountLine = new ArticleLine();

            ScanResultProvider provider = this.currentItem.getProvider();
            WeighableItem weightableItem = new WeighableItem(this.logger, code, price, weight);
            ScanOutcome outcome = null;

            // Any scan failure is turned into ITEM_NOT_FOUND, which the outer catch treats the
            // same way as a missing product.
            try {
                outcome = provider.scan(code, weightableItem, AddMode.NO, false);
            } catch (Exception e) {
                throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND);
            }

            if (outcome != ScanOutcome.PRODUCT_FOUND) {
                throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND);
            }

            // WeighableItem sets this flag during the scan, so it is checked only after scan
            // returns.
            if (weightableItem.weighingFailed) {
                throw new Exception("Błąd podczas ważenia");
            }

            Product2 product = currentItem.getProvider().getProduct();

            ep.setDescription(WeighableItem.stripMarkers(product.getName()));
            ep.setPrice(currentItem.getPrice());
            ep.setCount(currentItem.getQuantity());
            ep.setValue(currentItem.getTotal());

            try {
                Value2 value = product.getPackageId();

                if (!value.isNull()) {
                    Product2 linkedProduct = ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory.getSession().getDevice().requireRecord(value));

                    //将关联商品作为子明细
                    discountLine.setDescription(WeighableItem.stripMarkers(linkedProduct.getName()));
                    discountLine.setPrice(linkedProduct.getPrice());
                    discountLine.setCount(currentItem.getQuantity());

                    // With a linked product, the line value becomes the linked price times the
                    // quantity, replacing the total set above; for example a price of 0.50 with
                    // quantity 4 gives 2.00.
                    ep.setValue(linkedProduct.getPrice().multiply(currentItem.getQuantity()));
                    ep.setParent(discountLine);
                }
            } catch (Exception ignored) {
            }

            // Only here is the editing line committed to the receipt; every failure before this
            // leaves it uncommitted.
            currentItem.commit();
            return ep;
        } catch (Exception e) {
            // Every failure above, including the state check, is retried as a customer card; on
            // success a zero-priced loyalty line is returned.
            try {
                ArticleLine cardLine = new ArticleLine();
                this.receipt.getTransactionContext().assignCardNumber(code, null);
                cardLine.setDescription("Karta klienta " + this.receipt.getTransactionContext().getDisplayCardNumber());
                cardLine.setPrice(TNumbersFactory.ZERO);
                cardLine.setCount(TNumbersFactory.ZERO);
                cardLine.setValue(TNumbersFactory.ZERO);
                cardLine.setDirectLoyalty(true);
                return cardLine;
            } catch (Exception cardError) {
                this.logger.log(Level.INFO, "Błąd dodawania towaru: " + e.getMessage());
                // The original product error is rethrown, not the card error, so callers see why
                // the item was rejected.
                throw e;
            }
        }
    }

    /**
     * 设置客户NIP号码
     * @param nipNumber   客户NIP号码
     * @return 添加在编辑页面中的信息实例
     */
    @SneakyThrows
    public ArticleLine addNip(String nipNumber) {
        // The NIP must pass the application's known-code check before it is stored on the
        // transaction context.
        if (!ApplicationContext.getInstance().isKnownCode(nipNumber)) {
            throw new Exception("NIP niepoprawny");
        }
        receipt.getTransactionContext().setNip(nipNumber);

        ArticleLine ep = new ArticleLine();

        ep.setDescription("NIP");
        ep.setDirectLoyalty(true);
        return ep;
    }

    /**
     * 在缓冲区移除商品记录
     *
     * @param quantity   数量
     * @param itemValue  商品代号
     * @return 移除的记录,返回值中包含了记录的映像信息
     */
    @SneakyThrows
    public ArticleLine removeItem (String itemValue,String quantity) throws ReceiptEditingException  {
        try {
            ReceiptRepository receiptRepository = this.items;
            INumber quantityValue = TNumbersFactory.createNumber(quantity);
            // A zero quantity means one; for example quantity "0" for code "A" looks for a line of
            // quantity 1.
            INumber quantityToCheck = quantityValue.isZero() ? TNumbersFactory.ONE : quantityValue;
            SaleLine saleLine = null;

            //查找要移除的记录
            for (int index = 0; index < receiptRepository.count(); index++) {
                saleLine = null;

                try {
                    saleLine = receiptRepository.getSaleLine(index);
                } catch (ReceiptEditingException e) {
                    continue;
                }

                // Lines are tried in order, so the first code match that passes the quantity rule
                // is removed.
                if (saleLine.getCode().equals(itemValue)) {
                    // The exact quantity is required only when no multi-unit alternate matches the
                    // code and the stored quantity is whole; weighed fractional lines such as 0.35
                    // match on code alone.
                    if (!this.checkAccess(saleLine.getProvider().getProduct(), itemValue) && saleLine.getQuantity().isIntegral()) {
                        if (saleLine.getQuantity().compareTo(quantityToCheck) != 0) {
                            continue;
                        }
                    }

                    ArticleLine articleLine = new ArticleLine();
                    articleLine.setDescription(WeighableItem.stripMarkers(saleLine.getProvider().getProduct().getName()));
                    articleLine.setPrice(saleLine.getPrice());
                    articleLine.setCount(saleLine.getQuantity());

                    // The line is removed through a fresh getLines call, using the same index
                    // found while scanning.
                    this.receipt.getLines().removeLine(index, true);
                    return articleLine;
                }
            }

            throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND);
        } catch (ReceiptEditingException e) {
            this.logger.log(Level.SEVERE, "Błąd usuwania pozycji: " + e.getLocalizedMessage());
            throw e;
        } catch (Exception e) {
            this.logger.log(Level.SEVERE, "Błąd usuwania pozycji: " + e.getLocalizedMessage());
            throw new Exception("Błąd usuwania pozycji");
        }
    }

    /**
     * Returns true only if some alternate's tax rate code equals groupCode and its quantity is not
     * one; for example a matching alternate with quantity 6 gives true, and one with quantity 1 is
     * skipped.
     */
    private boolean checkAccess(Product2 product, String groupCode) throws BarcodeFormatException {
        Iterator iterator = product.getAlternates().iterator();

        TaxInfo ti;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            ti = (TaxInfo) iterator.next();
        } while (!ti.getTaxRate().getCode().equals(groupCode) || ti.getTaxRate().getQuantity().compareTo(TNumbersFactory.ONE) == 0);

        return true;
    }

    /**
     * 将代码作为产品添加, 找不到产品时作为客户卡处理
     *
     * @param code 代号
     * @return 产品信息或客户卡信息
     */
    public ArticleLine addByCode(String code) {
        ArticleLine ep = null;

        // Any failure, including an unknown product, falls back to the card path, whose own
        // exception then reaches the caller.
        try {
            ep = this.addProduct(code);
        } catch (Exception e) {
            ep = this.addCustomerCard(code);
        }

        return ep;
    }

    @SneakyThrows
    private ArticleLine addProduct(String code) {
        // With no editing line, a session is opened with an empty id and the state left unchanged,
        // so this lookup works before open is called.
        if (this.currentItem == null) {
            this.open("", false);
        }
        ArticleLine ep = new ArticleLine();

        TaxInfo selectedTaxInfo=null;
        ScanResultProvider provider = this.currentItem.getProvider();
        WeighableItem weightableItem = new WeighableItem(this.logger, code, null, null);
        // Unlike addItem, the scanned line is never committed here, so nothing is added to the
        // receipt.
        if (provider.scan(code, weightableItem, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
            this.logger.log(Level.INFO, "Nie znaleziono produktu - " + code);
            throw new Exception();
        } else {
            Iterator iterator = this.currentItem.getProvider().getProduct().getAlternates().iterator();
            // The loop does not stop on a match, so the last alternate whose code equals the
            // scanned code wins.
            while(iterator.hasNext()) {
                TaxInfo tax = (TaxInfo)iterator.next();
                if (tax.getTaxRate().getCode().compareTo(code) == 0) {
                    selectedTaxInfo = tax;
                }
            }
            ep.setDescription(WeighableItem.stripMarkers(this.currentItem.getProvider().getProduct().getName()));
            if (selectedTaxInfo == null) {
                ep.setPrice(this.currentItem.getPrice());
                ep.setMultiplier(this.currentItem.getQuantity());
            } else {
                // A matching alternate scales both price and multiplier by its quantity; for
                // example a pack code of quantity 6 at unit price 2.00 with quantity 1 gives price
                // 12.00 and multiplier 6.
                ep.setPrice(this.currentItem.getPrice().multiply(selectedTaxInfo.getTaxRate().getQuantity()));
                ep.setMultiplier(this.currentItem.getQuantity().multiply(selectedTaxInfo.getTaxRate().getQuantity()));
            }
            ep.setAgeRestricted(WeighableItem.requiresAuthorization(this.currentItem.getProvider().getProduct()));
            // The weighed flag is also set when the scan itself enabled weighing, not only when
            // the product demands a weight.
            ep.setWeighed(WeighableItem.isWeightRequired(this.currentItem.getProvider().getProduct()) || weightableItem.isWeighingEnabled());
            ep.setSwitched(WeighableItem.isSwitchChecked(this.currentItem.getProvider().getProduct()));
            ep.setLoyaltyWeight(WeighableItem.isWeightLocked(this.currentItem.getProvider().getProduct(), this.weighingEnabled));
            ep.setDirect(WeighableItem.isDiscountRequired(this.currentItem.getProvider().getProduct()));
            ep.setUpperRate(WeighableItem.isPriceUpdate(this.currentItem.getProvider().getProduct()));
            return ep;
        }

    }



    /**
     * 将代号作为客户卡处理
     *
     * @param code 代号
     * @return 如果代号对应的客户存在，则返回客户卡信息，否则抛出异常
     */
    @SneakyThrows
    private ArticleLine addCustomerCard(String code) {
        boolean valid = false;
        ArticleLine ep = new ArticleLine();
        ep.setCount(TNumbersFactory.ZERO);
        ep.setDirectLoyalty(true);

        // A context that is not ready skips the card entirely, leaving valid false so the method
        // throws.
        if (this.receipt.getTransactionContext().isReady()) {
            try {
                this.receipt.getTransactionContext().assignCardNumber(code, null);
                valid = true;
                ep.setDescription("Karta klienta");

                PcLoyaltyTerminal loyaltyService = MainApplication.getDialogFactory().getSettings();
                // When the loyalty settings object exists and reports the transaction as not
                // redeemed, the card is rejected even though it was assigned.
                if (loyaltyService != null && loyaltyService.isRedeemed(receipt.getTransaction()) == false) {
                    valid = false;
                }

                // An exception here is only printed: if it comes after the card was accepted, the
                // card line is still returned.
                this.receipt.getTransactionContext().update(true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (valid) {
            return ep;
        } else {
            this.logger.log(Level.INFO, "Nie znaleziono klienta: " + code);
            throw new Exception();
        }

    }

    /**
     * 称重商品，记录称重的代码和质量
     *
     * @param code 商品代号
     * @return 称重商品的信息
     */
    @SneakyThrows
    public ArticleLine weighItem(String code) throws ReceiptEditingException, ScaleException {
        try {
            // currentItem is set only by open, so this rejects weighing before any session exists.
            if (this.currentItem == null) {
                throw new Exception("Nieotwarty paragon");
            } else {
                INumber weight;
                try {
                    weight = MainApplication.getScaleService().readWeight();
                    this.lastCode = code;
                    this.lastWeight = weight;
                } catch (ScaleException scaleError) {
                    // An empty scale counts as weight zero and is not remembered; any other scale
                    // error ends the call.
                    if (scaleError.getCategory() != ScaleErrorType.SCALE_IS_EMPTY) {
                        throw scaleError;
                    }

                    weight = TNumbersFactory.ZERO;
                }

                ScanResultProvider provider = this.currentItem.getProvider();
                WeighableItem weightableItem = new WeighableItem(this.logger, code, null, weight);
                
                ArticleLine ep;
                if (provider.scan(code, weightableItem, AddMode.NO, false) == ScanOutcome.PRODUCT_FOUND) {
                    ep = new ArticleLine();
                    ep.setDescription(WeighableItem.stripMarkers(this.currentItem.getProvider().getProduct().getName()));
                    ep.setPrice(this.currentItem.getPrice());
                    ep.setValue(this.currentItem.getTotal());
                    // A zero weight gives a multiplier of zero, while a real weight uses the
                    // scanned line's quantity.
                    if (weight.isZero()) {
                        ep.setMultiplier(weight);
                    } else {
                        ep.setMultiplier(this.currentItem.getQuantity());
                    }

                    // The code field carries the total and quantity formatted by WeighableItem;
                    // the line itself is not committed.
                    ep.setCode(weightableItem.formatWithWeight(this.currentItem.getTotal(), this.currentItem.getQuantity()));
                    return ep;
                } else {
                    throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND);
                }
            }
        } catch (Exception e) {
            this.logger.log(Level.INFO, "Błąd ważenie towaru: " + e.getMessage());
            throw e;
        }
    }



    /**
     * 处理付款
     *
     * @param paymentType 支付种类
     * @param value       支付金额, 为空时使用应付金额
     * @return 支付结果
     */
    public Transaction pay(PaymentType paymentType, String value) throws PhoneException, SaleException, ReceiptEditingException  {
        try {
            // The state becomes AS_TRANSING first, and each exit path below sets the state it ends
            // in.
            state = AccountState.AS_TRANSING;

            Transaction transaction = new Transaction();
            transaction.setType(paymentType);

            SaleSession sessi;
            SaleItemView saleItemView;
            SaleItemState saleItemState;
            INumber receiptValue;
            INumber amount;

            if (receipt == null) {
                transaction.setVoided(true);
                state = AccountState.AS_IDLE;
                return transaction;
            }

            // An empty value pays exactly the remaining amount.
            if (value==null || value.length()==0) {
                transaction.setAmount(receipt.getSession().getRemaining());
            }
            else {
                transaction.setAmount(TNumbersFactory.createNumber(value));
            }

            INumber rest = TNumbersFactory.ZERO;
            receiptValue = receipt.getSession().getRemaining();
            amount = transaction.getAmount();

            // Flushing cancels the receipt, which sets the idle state, and the state is then
            // overwritten with AS_ENDING.
            if (paymentType == PaymentType.TM_FLUSH) {
                cancelSession(false);

                transaction.setVoided(true);
                state = AccountState.AS_ENDING;

                return transaction;
            }

            if (receiptValue.signum() <= 0) {
                // 应付金额为0或负数
                transaction.setVoided(true);
                state = AccountState.AS_ENDING;

                return transaction;
            }

            // A mismatch is logged and flagged but does not return: payment goes on, and on
            // success the state and voided flag are overwritten, leaving only the FI_AMOUNT
            // detail.
            if (!receiptValue.equals(amount)) {
                logger.log(Level.SEVERE, "Wartość płatności nie pokrywa wartości paragonu");

                state = AccountState.AS_CLOSED;

                transaction.setVoided(false);
                transaction.setDetail(Detail.FI_AMOUNT);
            }

            sessi= this.receipt.getSession();
            saleItemView =this.findDefaultCurrency();
            saleItemState = this.findPaymentMethod(saleItemView, paymentType);

            if (saleItemState == null) {
                logger.log(Level.SEVERE, "Brak formy płatności");

                state = AccountState.AS_CLOSED;

                transaction.setVoided(false);
                transaction.setDetail(Detail.FI_NOSUP);
                return transaction;
            }
            else if (saleItemState.getPaymentType().getType() == PaymentFormType.CARD) {
                // The card terminal is charged before the amount is recorded, so a declined or
                // cancelled card throws and nothing is added to the payment.
                runCardPayment(saleItemState.getPaymentType().getCode(),amount);
                saleItemState.setAmount(saleItemState.getAmount().add(amount));
            }else if(saleItemState.getPaymentType().getType() == PaymentFormType.CASH) {
                saleItemState.setAmount(saleItemState.getAmount().add(amount));
            } else {
                logger.log(Level.SEVERE, "Nieobsługiwana forma płatności");

                state = AccountState.AS_CLOSED;

                transaction.setVoided(false);
                transaction.setDetail(Detail.FI_NOSUP);
                return transaction;
            }

            // Overpayment becomes change and underpayment gives none; for example 50 due and 100
            // paid gives -50, so the change is 50, while 50 due and 20 paid gives 0.
            rest = receiptValue.subtract(amount);
            if (rest.signum() < 0) {
                rest = rest.negate();
            }
            else if (rest.signum() > 0) {
                rest = TNumbersFactory.ZERO;
            }

            if (!rest.isZero()) {
                saleItemView.setChange(rest);
            }

            // The payment is applied first, then the currency view and then the sale session are
            // committed.
            saleItemState.apply();
            saleItemView.commit();

            sessi.commit();
            state = AccountState.AS_ENDING;
            this.paymentType = paymentType;
            transaction.setVoided(true);
            return transaction;
        } catch (Exception e) {
            // Any exception, including a card refusal, leaves the receipt closed and is rethrown
            // to the caller.
            state = AccountState.AS_CLOSED;
            logger.log(Level.SEVERE, "Błąd podczas płatności:" + e.getMessage());

            throw e;
        }
    }

    @SneakyThrows
    private SaleItemState findPaymentMethod(SaleItemView sv, PaymentType paymentType) {
        int i = 0;
        SaleItemState saleItemState = null;

        try {
            // Payments are checked in order and the first match is returned; null means no payment
            // form fits the requested type.
            for ( i = 0; i < sv.getPaymentCount(); i++) {
                saleItemState = null;
                try {
                    saleItemState = sv.getPayment(i);
                } catch (Exception err) {
                    throw new Exception(err.getMessage());
                }

                if (saleItemState.getPaymentType().getType() == PaymentFormType.CASH && paymentType == PaymentType.TM_CASH) {
                    return saleItemState;
                } else if (saleItemState.getPaymentType().getType() == PaymentFormType.CARD && this.bankTerminals != null) {
                    if (paymentType == PaymentType.TM_BANK && this.bankTerminals.length >= 1) {
                        if (this.bankTerminals[0].getCode().equals(saleItemState.getPaymentType().getCode())) {
                            return saleItemState;
                        } else if (saleItemState.getPaymentType().getCode().length() == 0) {
                            return saleItemState;
                        }
                    }

                    if (paymentType == PaymentType.TM_BANK2 && this.bankTerminals.length >= 2) {
                        if (this.bankTerminals[1].getCode().equals(saleItemState.getPaymentType().getCode())) {
                            return saleItemState;
                        }
                    }
                }
            }

            return null;
        } catch (Exception ex) {
            this.logger.log((Level.SEVERE), "Błąd wiązania płatności: " + ex.toString());
            throw new Exception("Błąd formy płatności");
        }
    }

    @SneakyThrows
    private SaleItemView findDefaultCurrency() {
        SaleItemView sv = null;
        SaleSession sessi = this.receipt.getSession();
        // Returns the first currency marked as default; indices that throw are skipped.
        for (int s = 0; s < sessi.getCurrencyCount(); s++) {
            sv = null;
            try {
                sv = sessi.getCurrency(s);
                if (!sv.isDefault()) {
                    continue;
                }
                return sv;
            } catch (Exception ignored) {
            }
        }

        this.logger.log((Level.SEVERE), "W programie nie zdefiniowano waluty domyślnej");
        throw new Exception("W programie nie zdefiniowano waluty domyślnej");
    }

    /**
     * 执行银行卡支付
     *
     * @param code       支付终端代号
     * @param winAmount 支付金额
     */
    @SneakyThrows
    private void runCardPayment(String code, INumber winAmount) {
        // The payment service is picked by the payment form's code, and its handler reports back
        // through a listener bound to the engine.
        CardReader2 processor = MainApplication.getFuelPumpLink().getService(code);

        NoOpListener listener = new NoOpListener(this.terminal);

        TransactionData request = buildPaymentRequest(code, winAmount);
        TransactionHandler2 handler = processor.createHandler(listener);

        if (MonitoringFactory.builder != null) {
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.sessionStartDescriptor, "");
        }

        // Monitoring records, when a builder is set, bracket this call with a session-start entry
        // and a result entry.
        handler.runTransaction(request);

        if (MonitoringFactory.builder != null) {
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.paymentAcceptedDescriptor, String.valueOf(request.isSuccessful()));
        }

        // A processor with this name returns here without the cancel and success checks below.
        if (processor.getName().equals("UposDemo")) {
            return;
        }

        // Cancellation is checked before success, so a cancelled payment reports cancellation
        // rather than the request's error message.
        if (listener.isEnabled()) {
            throw new Exception("Anulowano płatność");
        }

        if (!request.isSuccessful()) {
            throw new Exception(request.getErrorMessage());
        }
    }

    private TransactionData buildPaymentRequest(String cardName, INumber value) {

        int userId = 0;
        String userDesc = "";
        Company company = null;

        // Operator and company details are best effort; any failure keeps 0, an empty name and no
        // company.
        try {
            userId = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
            userDesc = MainApplication.getCoreService().getSession().getOperator().getName();
            company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        } catch (Exception ignored) {
        }

        // Builds a sale operation for the amount with zero as the second amount, tagged with the
        // register number, this receipt's document number and the operator.
        return PaymentFactory.createOperation(CpdOperation.CPD_Sale, false, value, TNumbersFactory.ZERO, MainApplication.getCardPrinter().getRegisterNumber(), receipt.getDocumentNumber(), userId, userDesc, company, cardName, receipt.getPaymentSettings(),
                MainApplication.getProgramTitle(), MainApplication.getVersion(), MainApplication.getLicenseDate());
    }

    /**
     * Tells the device to cancel current session.
     *
     * @param commit flag passed on when the receipt is cancelled
     */
    public void cancelSession(boolean commit) throws ReceiptEditingException {
        // A finished receipt is not cancelled again, but it is still disposed below.
        if (this.receipt != null && !this.receipt.isFinished()) {
            this.receipt.cancel(commit, null);
        }

        if (this.receipt != null) {
            this.receipt.dispose();
            this.receipt = null;
        }

        // Clearing the editing line makes addProduct reopen a session on its next call and makes
        // weighItem refuse until then.
        this.items = null;
        this.currentItem = null;
        this.state = AccountState.AS_IDLE;
        this.paymentType = null;
    }
    /**
     * 告诉设备接受当前的paragon.
     *
     * @param p 支付种类
     */
    public void finishReceipt(PaymentType p) throws ReceiptEditingException {
        try {
            // Idle sessions and flush payments need no acceptance.
            if (this.state == AccountState.AS_IDLE || p == PaymentType.TM_FLUSH) {
                return;
            }

            // A missing or empty receipt is simply reset to idle without printing.
            if (this.receipt == null || this.items == null || this.items.count() == 0) {
                this.state = AccountState.AS_IDLE;
                return;
            }

            // Printing happens only when nothing is left to pay; otherwise the receipt and state
            // are left as they are.
            if (this.receipt.getSession().getRemaining().signum() <= 0) {
                CompletionWaiter monitor = new CompletionWaiter();
                this.receipt.print(monitor, new LoyaltyCallbacks(this,null), DocumentType6.RECEIPT);
                // Waits for printing to finish before completing the receipt, so complete never
                // runs during an unfinished print.
                monitor.awaitCompletion();

                this.receipt.complete();

                // Passing true to the cancel step disposes the printed receipt and returns the
                // session to idle.
                this.cancelSession(true);
            }
        } catch (Exception e) {
            this.state = AccountState.AS_CLOSED;
            this.logger.log((Level.SEVERE), "Błąd akceptacji paragonu: " + e.getMessage());
            throw e;
        }
    }
    /**
     * Only the state and payment type are reset; the receipt and its lines stay in place.
     */
    public void resetState() {
        this.state = AccountState.AS_IDLE;
        this.paymentType = null;
    }
}
