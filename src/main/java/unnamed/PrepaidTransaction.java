/*
 * Runs one prepaid top-up per session against the EPOS server. addNextPrepaid fetches the
 * product's entries, has the operator fill its parameters and retries server preparation until an
 * amount comes back, leaving the session active. acceptSession then authorizes and closes the
 * transaction, and changes the pay model for card tenders; printPrepaids prints the receipt and a
 * copy. Every step works on the single PrepaidSale in prepaidItem, and the state field enforces
 * that order, with cancellation available throughout.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsługa sesji tabel doładowań.
 */
class PrepaidTransaction implements PrepaidSession {

    final BillBirdProvider context;
    /**
     * The session's only line: product data, server entries, amount, receipt and payment type. It
     * is created with this session as its owner.
     */
    private final PrepaidSale prepaidItem;
    private SessionState state;

    PrepaidTransaction(BillBirdProvider context) {
        this.state = SessionState.ss_1Initialized;
        this.context = context;
        prepaidItem = new PrepaidSale(this);
    }

    @Override
    public PosDevice getProduct() {
        return context;
    }

    @Override
    public boolean isPrepaidAllowed() {
        // Only a fresh session may take a prepaid; once a product has been added, a second one is
        // refused.
        switch (state) {
            case ss_1Initialized:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void acceptSession(MessageSink logger, int saleFlags, TenderType2[] tenderTypes)
            throws DeviceException2 {

        // Akceptacja obejmuje zamknięcie transakcji na serwerze, a dla płatności
        // kartą także zmianę kosztów.

        if (state == SessionState.ss_2Active) {
        } else {
            // Acceptance needs an added product, so initialized, accepted and cancelled sessions
            // are all refused.
            throw new DeviceException2(
                    "Operacja niedozwolona - brak pozycji prepaid");
        }

        try {
            logger.display("\"Moje doładowania\" - akceptacja...");
            // Authorizes with the entries' transaction key and item number. The returned receipt
            // supplies the count used for closing and the sequence used for the card change.
            prepaidItem.receipt = context.client.prepaidAuthorization(
                    prepaidItem.product.getTransactionKey(),
                    prepaidItem.product.getItemNumber(),
                    985);
            logger.display("\"Moje doładowania\" - zamykanie transakcji...");
            // A false close result becomes an error, so state turns accepted only after a
            // successful close.
            if (context.client.closeTransactionSet(prepaidItem.product.getTransactionKey(),
                    prepaidItem.receipt.getCount(), ProcessingFlag.PF_CASH)) {
            } else {
                throw new DeviceException2("Serwer odmówił akceptacji transakcji");
            }
            state = SessionState.ss_3Accepted;

            // Defaults to cash and switches to card when any tender is card or credit. State is
            // already accepted here, so a failing pay-model change is reported while the session
            // stays accepted.
            prepaidItem.paymentType = TenderType2.sp_Cash;
            for (TenderType2 tt : tenderTypes) {
                if (tt == TenderType2.sp_Card || tt == TenderType2.sp_Credit) {
                    prepaidItem.paymentType = TenderType2.sp_Card;
                    break;
                }
            }
            if (prepaidItem.paymentType == TenderType2.sp_Card) {
                logger.display("\"Moje doładowania\" - zmiana kosztów dla transakcji kartą...");
                context.client.changeTransactionPayModel(
                        prepaidItem.product.getTransactionKey(),
                        prepaidItem.receipt.getSequence(),
                        3, PaymentMethod.pm_01Card,
                        0);
            }
        } catch (DeviceException2 err) {
            // DeviceException2 passes through unchanged; any other exception is wrapped with its
            // message and cause.
            throw err;
        } catch (Exception dc) {
            throw new DeviceException2(dc.getMessage(), dc);
        }
    }

    @Override
    public void printPrepaids(MessageSink logger) throws DeviceException2 {

        // Printing needs an accepted session, so the receipt from acceptSession is present.
        if (state != SessionState.ss_3Accepted) {
            throw new DeviceException2("Operacja niedozwolona");
        }

        logger.display("\"Moje doładowania\" - drukowanie pokwitowań...");
        boolean retry = false;

        do {

            // Rebuilt on each attempt from the receipt and login session. The first argument
            // matches the copy flag passed to printReceipt.
            TelekodPrintout topUpSlip = new PrepaidReceipt(false, prepaidItem.receipt,
                    context.loginSession.code, context.loginSession.index,
                    context.loginSession.title, context.printer,
                    prepaidItem.name, prepaidItem.getPaymentTypeName());

            try {
                printReceipt(topUpSlip, logger, /*copy*/ false);
                retry = false;

            } catch (ProcessException pe) {

                // printReceipt has already offered its own retries, and this outer prompt starts
                // again with a fresh printout. If the operator gives up and the printout carries a
                // telecode, it is reported so it can be copied by hand.
                retry = logger.askYesNo(
                        "Błąd podczas wydruku pokwitowania. Czy spróbować ponownie?");

                if (!retry) {
                    if (topUpSlip.getTelecode().length() != 0) {
                        logger.report("Uwaga!!! Nie udało się wydrukować TELEKODU!\n"
                                + "\nOdpisz TELEKOD: " + topUpSlip.getTelecode());
                    }
                }
            }
        } while (retry);

        // The copy follows even when the original failed. The operator is first told to tear off
        // the customer's part.
        logger.report("\"Moje doładowania\": Oderwij wydruk dla klienta");
        retry = false;

        do {

            PrepaidReceipt topUpSlip = new PrepaidReceipt(true, prepaidItem.receipt,
                    context.loginSession.code, context.loginSession.index,
                    context.loginSession.title, context.printer,
                    prepaidItem.name, prepaidItem.getPaymentTypeName());

            try {
                printReceipt(topUpSlip, logger, /*copy*/ true);
                retry = false;

            } catch (ProcessException pe) {

                retry = logger.askYesNo(
                        "Błąd podczas wydruku pokwitowania. Czy spróbować ponownie?");
            }
        } while (retry);
    }

    @Override
    public void cancelSession() {
        // Only clears the item locally and marks the session cancelled; nothing is removed on the
        // server here.
        prepaidItem.clear();
        state = SessionState.ss_4Cancelled;
    }

    @Override
    public PaymentItem[] getPositions() {

        // The single item is exposed only once a product has been added or accepted; otherwise an
        // empty array is returned.
        if (state == SessionState.ss_2Active || state == SessionState.ss_3Accepted) {
            return new PaymentItem[]{prepaidItem};
        }
        return new PaymentItem[]{};
    }

    @Override
    public SessionState getState() {
        return state;
    }

    @Override
    public SessionType getType() {
        return SessionType.st_Prepaid;
    }

    @Override
    public synchronized PrepaidDetail[] addNextPrepaid(DialogView dialog, PrepaidProduct product) {

        try {
            dialog.setBusy(true);
            dialog.setInputMode(false);
            dialog.clear();
            dialog.showMessage("Czekaj...");

            executeTopUp(dialog, product);

            dialog.setBusy(false);
            dialog.showResult(new PrepaidDetail[]{prepaidItem});
            return new PrepaidDetail[]{prepaidItem};

        } catch (Throwable t) {
            showError(dialog, new DeviceException2(t.getMessage(), t));
        }

        return null;
    }

    private void executeTopUp(DialogView screen, PrepaidProduct product)
            throws DeviceException2, BillException, EposServerException, EposSystemException {

        // Checked before prepaidItem is touched, so with no login session the item stays as it
        // was.
        if (context.loginSession == null) {
            throw new DeviceException2("Operator nie jest zalogowany");
        }

        // Product fields are copied into the shared item before the server lookup, so they stay
        // set even if a later step fails.
        prepaidItem.productCode = new String(product.getCode());
        prepaidItem.name = new String(product.getName());
        prepaidItem.sellData = product.getValue();
        prepaidItem.salesHandler = ServicePaymentType.sp_Prepaid;

        screen.showMessage("Weryfikacja kodu doładowania. Czekaj...");
        // Looks up the product by its typed code using the login session's fields. The result
        // supplies the transaction key, item number and editable parameters.
        prepaidItem.product = context.client.getPrepaidProductEntries(context.loginSession.title, 0,
                context.loginSession.code, context.loginSession.active, 0,
                product.getCode(),
                "", BarcodeInputType.IT_KEYBOARD);

        prepaidItem.amount = verify(prepaidItem.product, screen);

        // Set only after verify returns an amount, which is the condition acceptSession checks.
        state = SessionState.ss_2Active;
    }

    /**
     * Alternates between filling parameters and asking the server to prepare authorization. Error
     * 701 lets the server's detail enable further parameters, and the loop then asks only for
     * fields not yet changed. Other server errors propagate, and Cancel ends with an error.
     */
    private Amount2 verify(SaleLine2 line, DialogView screen)
            throws DeviceException2, BillException, EposServerException, EposSystemException {

        for (;;) {
            if (!checkFields(line.getParameters(), screen)) {
                throw new DeviceException2("Zrezygnowano z dalszej edycji");
            }

            try {
                screen.showMessage(
                        "Weryfikacja wprowadzonych danych. Czekaj...");

                return context.client.preparePrepaidAuthorization(prepaidItem.product.getTransactionKey(),
                        line.getItemNumber(), line.getParameters().serialize());

            } catch (EposServerException dd) {
                if (dd.getErrorCode() == 701) {
                    line.getParameters().enableParams(dd.getDetail());
                } else {
                    throw dd;
                }
            }
        }
    }

    /**
     * Retries the print handler until it succeeds or the operator declines, then throws
     * ProcessException so printPrepaids can offer a fresh attempt.
     */
    private void printReceipt(TelekodPrintout topUpSlip, MessageSink logger, boolean copy)
            throws ProcessException {

        for (;;) {
            logger.display("Trwa wydruk pokwitowania...");
            try {
                context.context.handleTelekod(topUpSlip, copy);
                break;

            } catch (Throwable pe) {
                if (!logger.askYesNo(
                        "Błąd podczas wydruku.\n"
                        + pe.getMessage()
                        + "\n\nCzy powtórzyć próbę?")) {
                    throw new ProcessException("Błąd podczas wydruku pokwitowania", pe);
                }
            }
        }
    }

    /**
     * Keeps a message on screen for the given milliseconds before the next prompt.
     */
    private void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Same layout as the bill session's error screen, but the close button only shows the error.
     */
    private void showError(DialogView screen, DeviceException2 err) {

        screen.clear();
        screen.setInputMode(false);
        screen.showMessage("Błąd podczas transakcji!\n" + err.getMessage());

        screen.setBusy(false);
        screen.addButton(DialogButton.BTN_CLOSE, new PrepaidErrorAction(this, screen, err));
    }

    /**
     * Fields already marked as changed are skipped, so a repeat after error 701 asks only for the
     * rest. The first cancelled field stops the walk with false.
     */
    private boolean checkFields(BillBirdParams prms, DialogView screen) {

        for (BillBirdParameter field : prms) {

            if (field.isValueChanged()) {
                continue;
            }

            boolean cont = fillField(field, screen);
            if (!cont) {
                return false;
            }
        }
        return true;
    }

    /**
     * Editable fields with no allowable-values list are typed in, numeric types with a range and
     * scale. Fields with a list are chosen from it. Show-only fields display their default and
     * wait for OK, and any other behavior needs no input and returns true.
     */
    private boolean fillField(BillBirdParameter item, DialogView screen) {

        BehaviorFlags action = item.getBehavior();
        INumber HUNDRED = TNumbersFactory.HUNDRED;

        if (action.isShowAndEdit()) {

            boolean isNumeric = false;
            if (item.getAllowableValues().length == 0) {
                // Jest obszar wartości dopuszczalnych.

                isNumeric = item.getType() == ParamType.N_Integer
                        || item.getType() == ParamType.M_Value;

                boolean secureInput = action.isPassword();
                boolean verify = action.isVerify();

                // Limits arrive in hundredths, e.g. 500 and 10000 give a range of 5.00 to 100.00.
                INumber minVal = TNumbersFactory.createNumber(item.getMinValue()).divideStd(HUNDRED, 2);

                INumber maxVal = TNumbersFactory.createNumber(item.getMaxValue()).divideStd(HUNDRED, 2);

                // Integers are entered and shown without decimals, money values with two.
                int scale = (item.getType() == ParamType.N_Integer) ? 0 : 2;

                DialogAnswer2 answer = readValue(item.getLabel(), secureInput, verify,
                        isNumeric, scale,
                        minVal, maxVal, screen);

                if (answer.getResult() == DialogResult5.CANCEL) {
                    return false;
                }

                // Numbers are stored back in hundredths as an integer string, e.g. 25.5 becomes
                // 2550.
                if (isNumeric) {
                    item.setValue(answer.getNumber().
                            multiply(HUNDRED).toStringFormatted("0"));
                } else {
                    item.setValue(answer.getText());
                }

            } else {

                DialogAnswer2 answer = screen.askChoice(
                        "Wybierz \"" + item.getLabel() + "\"\n\n"
                        + "Naciśnij jeden z poniższych klawiszy",
                        item.getAllowableValues());

                if (answer.getResult() == DialogResult5.CANCEL) {
                    return false;
                }
                // A chosen money value is stored in hundredths. If the choice fails to parse with
                // NumberFormatException, the field returns false as if cancelled.
                if (item.getType() == ParamType.M_Value) {
                    try {
                        item.setValue(String.valueOf(
                                TNumbersFactory.createNumber(answer.getText())
                                .multiply(HUNDRED).asInt()));
                    } catch (NumberFormatException nfe) {
                        return false;
                    }
                } else {
                    item.setValue(answer.getText());
                }
            }

        } else if (action.isShowOnly()) {

            screen.showMessage(item.getLabel() + ":   " + item.getDefaultValue() + "\n\n\n"
                    + "Naciśnij [OK]");
            screen.waitForOk();
        }
        return true;
    }

    /**
     * With checkRanges it reads numbers until one lies within min..max; otherwise it reads text.
     * With verify, a second entry must compare equal to the first, or a mismatch message is shown
     * and both prompts start again. Cancel at either prompt returns that answer at once.
     */
    private DialogAnswer2 readValue(String label, boolean secure, boolean verify,
            boolean checkRanges, int scale, INumber minValue,
            INumber maxVal, DialogView screen) {

        DialogAnswer2 result1 = null;
        DialogAnswer2 result2 = null;

        String sMin = minValue.toStringFormattedNoTrailingZeros(scale);
        String sMax = maxVal.toStringFormattedNoTrailingZeros(scale);
        String strRange = String.format("%s do %s", sMin, sMax);

        for (;;) {
            if (checkRanges) {
                result1 = screen.askNumber(
                        "Wprowadź wartość:    " + label + "\n"
                        + "\n"
                        + "Wartość powinna mieścić się w zakresie " + strRange,
                        secure);
                if (result1.getResult() == DialogResult5.OK
                        && !inRange(result1.getNumber(), minValue, maxVal)) {
                    screen.showMessage("Podana wartość jest spoza zakresu " + strRange);
                    pause(2000);
                    continue;
                }
            } else {
                result1 = screen.askText(
                        "Wprowadź:    " + label,
                        secure);
            }

            if (result1.getResult() == DialogResult5.CANCEL) {
                return result1;
            }
            if (verify == false) {
                return result1;
            }

            if (checkRanges) {
                result2 = screen.askNumber(
                        "Wprowadź jeszcze raz wartość:    " + label,
                        secure);
            } else {
                result2 = screen.askText(
                        "Wprowadź jeszcze raz:    " + label,
                        secure);
            }

            if (result2.getResult() == DialogResult5.CANCEL) {
                return result2;
            }

            if (checkRanges) {
                if (result1.getNumber().compareTo(result2.getNumber()) == 0) {
                    return result2;
                }
            } else {
                if (result1.getText().compareTo(result2.getText()) == 0) {
                    return result2;
                }
            }

            screen.showMessage(
                    "Wprowadzone wartości nie są identyczne.\n\n"
                    + "Spróbuj ponownie.");
            pause(2000);
        }
    }

    /**
     * Inclusive at both ends: with 5.00..100.00, both 5.00 and 100.00 pass, while 4.99 gives a
     * negative signum and fails.
     */
    private boolean inRange(INumber val, INumber minVal, INumber maxVal) {

        int dif = val.subtract(minVal).signum();
        if (dif == -1) {
            return false;
        }
        dif = maxVal.subtract(val).signum();
        if (dif == -1) {
            return false;
        }
        return true;
    }

    @Override
    public void removePrepaid(String code) throws DeviceException2 {
        throw new DeviceException2("Usunięcie prepaidu niemożliwe");
    }
}
