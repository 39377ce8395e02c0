package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Closes a sale document (a receipt): it takes its system number and is saved inactive, printed
 * on the fiscal printer (unless printing is skipped), saved again as printed (active, with the
 * stock moved) and marked closed. The screen hears each stage and close at the end; a failure is
 * shown, closes the screen and releases the edit lock, so the receipt can be edited again.
 */
class ReceiptCloseTask implements Runnable {
    private final SaleScreen progressMonitor;
    private final boolean printAfterSave;
    final ReceiptEditor2 owner;

    /** The screen's messages and questions, as the top-up and bill sessions send them. */
    private final MessageSink sink = new MessageSink() {
        @Override
        public void display(String message) {
            progressMonitor.showMessage(message);
        }

        @Override
        public boolean askYesNo(String question) {
            return progressMonitor.getYesNo(question);
        }

        @Override
        public void report(String message) {
            progressMonitor.waitForOk(message);
        }
    };

    ReceiptCloseTask(ReceiptEditor2 owner, SaleScreen progressMonitor, boolean printAfterSave) {
        this.owner = owner;
        this.progressMonitor = progressMonitor;
        this.printAfterSave = printAfterSave;
    }

    @Override
    public void run() {
        ReceiptEditor4 documents = ReceiptRefundFactory.getSession().getDiscounts();
        if (this.owner.getDocumentType() == DocumentType.WydaniePrezentu) {
            closeGiftIssue(documents);
            return;
        }
        if (this.owner.saleFlagType == DocumentType6.WZ_PARAGONOWA || this.owner.saleFlagType == DocumentType6.WZ_PETROL) {
            closeReceiptRelease(documents);
            return;
        }

        this.progressMonitor.onStarted();
        this.owner.status = SaveAndPrintState.STARTED;
        this.progressMonitor.onSaving();
        try {
            // the system number reserved first is the DocId the inactive save takes
            this.owner.receiptNumbering.getIndex();
            this.owner.receipt.setRecord(documents.setProduct(this.owner.receipt.getRecord()));
        } catch (Exception ex) {
            this.progressMonitor.showSaveError(ex);
            fail();
            return;
        }
        this.progressMonitor.onSaved();
        this.owner.status = SaveAndPrintState.INACTIVE_SAVED;

        this.progressMonitor.onSaveFinished();
        // the top-ups and bills bought on the receipt are accepted with its payment (the screen waits) before it is printed
        PaymentSession3[] prepaids = this.owner.getOpenPrepaids();
        if (prepaids.length > 0) {
            CallbackAdapter authorization = new CallbackAdapter(this.owner, false, 0, this.progressMonitor);
            authorization.begin();
            try {
                for (PaymentSession3 session : prepaids) {
                    session.acceptSession(this.sink, this.owner.getDocumentNumber(), this.owner.getTenders());
                }
            } catch (DeviceException2 ex) {
                authorization.end();
                this.progressMonitor.showPrepaidError(ex);
                fail();
                return;
            }
            authorization.end();
        }
        CardSession2 points = startPoints();
        if (this.printAfterSave && this.owner.printer != null) {
            try {
                this.owner.printer.bindListener(null, this.owner.receiptNumbering);
                this.owner.printer.setItemValue(this.owner.receipt, points);
            } catch (ReceiptHandledException ex) {
                this.progressMonitor.showPrintError(ex);
                fail();
                return;
            }
        }
        this.progressMonitor.onPrinted();
        this.owner.status = SaveAndPrintState.PRINTED;
        if (prepaids.length > 0) {
            // their slips (the top-up codes) follow the receipt; a failed slip is shown, the receipt stays printed
            this.progressMonitor.onPrepaidPrintStarted();
            try {
                for (PaymentSession3 session : prepaids) {
                    session.printPrepaids(this.sink);
                }
            } catch (DeviceException2 ex) {
                this.progressMonitor.showPrepaidPrintError(ex);
            }
            this.progressMonitor.onPrepaidPrintFinished();
        }
        this.owner.prepaidSession = null;
        this.owner.prepaidSessions = null;

        this.progressMonitor.onActivated();
        try {
            if (this.printAfterSave && this.owner.printer != null) {
                // the printer's receipt number is the receipt's fiscal print info, saved with it (PrinterNumber)
                this.owner.receipt.setTotals(new ItemDetails(null, 0, this.owner.printer.getReceiptNumber(), true, null, true, ""));
                documents.applyRule(this.owner.receipt.getCode(), this.owner.receipt.getTotals(), this.owner.receipt.getTotalsCopy(), this.owner.printer.getDocument());
            }
            this.owner.receipt.setRecord(documents.findProduct(this.owner.receipt.getRecord()));
        } catch (Exception ex) {
            this.progressMonitor.showActivateError(ex);
            fail();
            return;
        }
        this.owner.status = SaveAndPrintState.ACTIVATED;
        try {
            // the paid sale leaves the frozen receipts list and its frozen bill is let go, as a dropped one's
            pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().toggleOption(this.owner.getDocumentNumber(), false);
        } catch (ShiftException | CauseWrappedException | DetailedException ex) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
        }
        awardPoints(documents, points);

        this.owner.receiptNumbering = null;
        this.owner.closed = true;
        if (this.owner.getTransaction() != null) {
            this.owner.getTransaction().finish(new LoyaltyTransInfoAdapter(this.owner));
            try {
                // the closed sale locks its loyalty transaction, as a refund's does
                this.owner.getTransaction().setLocked(true, new LoyaltyTransInfoAdapter(this.owner));
            } catch (DiscountException3 ex) {
                ReceiptRefundFactory.getSettings().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
            }
        }
        this.owner.status = SaveAndPrintState.FINISHED;
        this.owner.editState.unlock();
        this.progressMonitor.close();
    }

    /**
     * A gift issue for points (not fiscal): saved as the gift document (splitLine), whose save takes
     * its points (TotalLoyaltyPoints) from the customer's balance; the balance shown drops by them.
     */
    private void closeGiftIssue(ReceiptEditor4 documents) {
        this.progressMonitor.onStarted();
        this.owner.status = SaveAndPrintState.STARTED;
        this.progressMonitor.onSaving();
        try {
            documents.splitLine(this.owner.receipt);
        } catch (Exception ex) {
            this.progressMonitor.showSaveError(ex);
            fail();
            return;
        }
        this.progressMonitor.onSaved();
        this.owner.status = SaveAndPrintState.ACTIVATED;
        this.owner.closed = true;
        if (this.owner.receipt.getCustomer() != null) {
            ((ReceiptCustomer) this.owner.getTransactionContext()).addPoints(this.owner.getPointsValue().negate());
        }
        this.owner.status = SaveAndPrintState.FINISHED;
        this.owner.editState.unlock();
        this.progressMonitor.close();
    }

    /**
     * A sale accepted as WZ (WZ paragonowa): no fiscal print; saved at once as the receipt WZ
     * document (voidLine, the database's receiptRelease), which moves its stock.
     */
    private void closeReceiptRelease(ReceiptEditor4 documents) {
        this.progressMonitor.onStarted();
        this.owner.status = SaveAndPrintState.STARTED;
        this.progressMonitor.onSaving();
        try {
            documents.voidLine(this.owner.receipt);
        } catch (Exception ex) {
            this.progressMonitor.showSaveError(ex);
            fail();
            return;
        }
        this.progressMonitor.onSaved();
        this.owner.status = SaveAndPrintState.ACTIVATED;
        this.owner.closed = true;
        this.owner.status = SaveAndPrintState.FINISHED;
        this.owner.editState.unlock();
        this.progressMonitor.close();
    }

    /**
     * The loyalty points of the receipt's customer, worked out by the receipt's loyalty session
     * from its rules (as a refund's are); null without a customer card.
     */
    private CardSession2 startPoints() {
        Transaction2 transaction = this.owner.getTransaction();
        if (transaction == null || !transaction.isEmpty3() || this.owner.receipt.getCustomer() == null) {
            return null;
        }
        try {
            return transaction.startCardSession(this.owner.receipt.getCode(), new LoyaltyTransInfoAdapter(this.owner));
        } catch (DataException ex) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
            return null;
        }
    }

    /** The points worked out are written to the saved receipt's customer and added to the balance shown. */
    private void awardPoints(ReceiptEditor4 documents, CardSession2 points) {
        if (points == null || !points.isDone()) {
            return;
        }
        try {
            INumber amount = documents.priceLine(this.owner.receipt.getCode(), points.getResult().getPeriod(),
                    this.owner.receipt.getCustomer().getId());
            ((ReceiptCustomer) this.owner.getTransactionContext()).addPoints(amount);
        } catch (Exception ex) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
        }
    }

    private void fail() {
        this.progressMonitor.close();
        this.owner.editState.unlock();
    }
}
