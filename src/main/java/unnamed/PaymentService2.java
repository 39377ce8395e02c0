/*
 * Runs the remote side of each Payland payment through one PaylandClient. pay gathers the payment
 * data from the operator and begins the payment, commit confirms it, cancel withdraws it, and
 * check asks whether it is still processing. Every response passes through
 * OperationException.checkResult before its data is used. commit, cancel and check address the
 * payment by the transaction's order number.
 */
package unnamed;

public class PaymentService2
{

    private PaylandClient client;

    public PaymentService2(String host, String user, String password, Logger2 log)
    {
        this.client = new PaylandClient(host, user, password, log);
    }

    public PaylandTransaction pay(DialogView view, ProductType type)
            throws OperationException, EPayException
    {
        // The operator is asked for each field in this fixed order, and each ask call receives the
        // product type.
        Transaction pt = new Transaction();
        pt.txType = this.productCode(type);
        pt.code = PaymentHelper.askBarcode(view, type);
        pt.bankAccount = PaymentHelper.askBankAccount(view, type);
        pt.amounts = PaymentHelper.askSingleAmount(view, type);
        pt.subject = PaymentHelper.askPaymentTitle(view, type);
        pt.clientData = PaymentHelper.askClientData(view, type);
        pt.issuerFullData = PaymentHelper.askRecipientData(view, type);
        pt.zusData = PaymentHelper.askZusData(view, type);
        pt.usData = PaymentHelper.askUsData(view, type);

        // The request keeps a reference to pt, so later changes to pt.amounts are sent when the
        // request is reused.
        PaymentBeginRequest bt = new PaymentBeginRequest();
        bt.setTransaction(pt);

        PaymentBeginResponse bt_resp = this.client.beginPayment(bt);
        OperationException.checkResult(bt_resp);
        // Storing the reference id makes any resend below refer to the same payment.
        bt.setRefId(bt_resp.getRefId());
        pt.paymentId = bt_resp.getPaymentId();
        pt.issuerId = bt_resp.getIssuerId();

        // A status of 0 keeps the loop running. With error code 2, the operator is asked for
        // amounts based on the response and the request is sent again. Any other code aborts with
        // an OperationException that has an empty message. The loop ends once the status is
        // anything other than 0.
        while (bt_resp.getStatus() == 0)
        {
            if (bt_resp.getErrorCode() == 2)
            {
                pt.amounts = PaymentHelper.askAmountsForPayment(view, bt_resp);
                bt_resp = this.client.beginPayment(bt);
                OperationException.checkResult(bt_resp);
            }
            else
            {
                throw new OperationException("");
            }
        }
        // The result gets the last response, and gets the client's name as its reference when
        // client data was collected.
        PaylandTransaction res = new PaylandTransaction(type);
        res.setResponse(bt_resp);
        if (pt.clientData != null)
        {
            res.setReference(pt.clientData.name);
        }
        return res;
    }

    public void cancel(PaylandTransaction pt)
            throws OperationException, EPayException
    {
        // Cancel changes no state on pt; it only sends the order number and checks the result.
        PaymentCancelRequest ct = new PaymentCancelRequest(pt.getOrderNumber());
        PaymentCancelResponse cr = this.client.cancelPayment(ct);
        OperationException.checkResult(cr);


    }

    public void commit(PaylandTransaction pt)
            throws OperationException, EPayException
    {
        PaymentCommitRequest ct = new PaymentCommitRequest(pt.getOrderNumber());
        PaymentCommitResponse cr;
        try
        {
            cr = this.client.commitPayment(ct);
            OperationException.checkResult(cr);
        }
        catch (EPayException e)
        {
            // wait until the transaction is no longer being processed, then retry the commit
            while (this.check(pt).isProcessing())
            {
                // Waits 2500 ms per round for as long as check reports processing; a failing check
                // ends the wait by throwing.
                StringUtils.sleep(2500);
            }
            // Only an EPayException from the first attempt leads here. This second attempt is not
            // caught, so its failure reaches the caller.
            cr = this.client.commitPayment(ct);
            OperationException.checkResult(cr);
        }

        // Reached only after a commit succeeds; the transaction then reads its recharge code from
        // the response.
        pt.readRechargeCode(cr);
    }

    public PaymentCheckResponse check(PaylandTransaction pt)
            throws OperationException, EPayException
    {
        PaymentCheckRequest ct = new PaymentCheckRequest(pt.getOrderNumber());
        PaymentCheckResponse cr = this.client.checkPayment(ct);
        // The response is returned only after checkResult has accepted it.
        OperationException.checkResult(cr);
        return cr;
    }

    private int productCode(ProductType type)
            throws OperationException
    {
        // Maps each product to the fixed txType number sent in the transaction, for example ZUS to
        // 9 and US to 10. A type without a case ends in an OperationException that names it.
        switch (type)
        {
            case BillPayment:
                return 1;
            case ExpressBillPayment:
                return 12;
            case EnergyRecharge:
                return 3;
            case CustomPayment:
                return 4;
            case ExpressPayment:
                return 6;
            case ZUS:
                return 9;
            case US:
                return 10;
        }
        throw new OperationException("Brak obsługi produktu:" + type);
    }
}
