/*
 * Static helpers for a payment flow, in three groups: operator dialogs, XML request builders, and
 * receipt layout and printing. The dialogs collect the operation type, barcode, bank account,
 * title, amounts, client and recipient addresses, and ZUS or US details; most of them take a
 * DialogView and a ProductType and return null when that type does not use the field. A required
 * prompt that is cancelled or left empty throws OperationException, while an optional one returns
 * null. buildReceiptLines lays out a transaction's response as width-limited lines through
 * wrapLines and formatLabelledLine, and printReceipt sends receipt and journal lines through
 * printWithRetry. The class holds no state, so every method depends only on its arguments and the
 * dialog or callback it is given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Pokrowiec na wszelkie metody które nie pasują nigdzie indziej.
 */
public class PaymentHelper {

    /**
     * Parsuje rodzaj transakcji
     */
    public static ProductType parseOperationType(String s) throws DeviceException2 {
        // A null or empty choice counts as the operator cancelling product selection, so it is
        // reported as a cancellation rather than as an unknown type.
        if (s == null || s.length() == 0) {
            throw new DeviceException2("Anulowano podczas wybierania produktu");
        }
        // fromText returns null for text it does not recognise. That null is only rejected after
        // the ZUS remapping below, which is harmless because null never equals ZUS.
        ProductType result = ProductType.fromText(s);
        // ZUS is folded into CustomPayment here, so a type parsed by this method is never ZUS. The
        // ZUS-specific prompts and receipt branch apply only when the type reaches them by another
        // route.
        if (result == ProductType.ZUS) {
            result = ProductType.CustomPayment;
        }
        if (result == null) {
            throw new DeviceException2("Nieznany typ operacji");

        }
        return result;
    }

    /**
     * Drukuje kwit.
     * Drukuje kwit i obsługuje błędy - jeśli coś pójdzie nie tak, to
     * zatrzymuje się i wyświetla błąd.
     */
    protected static void printReceipt(PaylandTransaction transaction, MessageSink ui, Logger2 log, PaymentCallback callback)
    {
        // Unconfirmed transactions produce no printout and no messages at all.
        if (!transaction.isConfirmed()) return;

        ui.display("\"Payland net\" - drukowanie pokwitowań...");
        try {
            // The receipt lines depend on the callback's current status. logicalName is null, so
            // the callback receives no named target.
            printWithRetry(callback, transaction.getReceiptLines(callback.getStatus()), null, ui);
        } catch(ProcessException e) {
            log.log(Level.SEVERE, "Błąd przy próbie wydruku oryginału pokwitowania.", e);
            ui.report("Uwaga!!! Nie udało się wydrukować pokwitowania");
        }

        // This prompt is shown even when the receipt print above failed, because it sits outside
        // that try block.
        ui.report("\"Payland net\": Oderwij wydruk dla klienta");
        try {
            // The journal copy goes through the same retry loop. A final failure here is only
            // logged, with no message to the operator.
            printWithRetry(callback,  transaction.getJournalLines(callback.getStatus()), null, ui);
        } catch(ProcessException e) {
            log.log(Level.SEVERE, "Błąd przy próbie wydruku kopii pokwitowania.", e);
        }
    }

    /**
     * Wysyła polecenia do drukarki i - jeżeli coś nie pójdzie - informuje o tym
     * użytkownika i na jego żądanie ponawia próbę.
     */
    private static void printWithRetry(
        PaymentCallback callback,
        String[] data, String logicalName,
        MessageSink ui)

        throws ProcessException
    {
        // The loop has no attempt limit. It ends only on a successful send or when the operator
        // declines a retry.
        while (true) {
            ui.display("Trwa wydruk pokwitowania...");
            try {
                callback.sendCommand(data, logicalName);
                return;
            } catch (Throwable ex) {
                // The exception message is embedded in the question. If the message is null, the
                // text "null" appears in the dialog.
                boolean retry = ui.askYesNo(
                    "Błąd podczas wydruku.\n"
                    + ex.getMessage() + "\n\n"
                    + "Czy powtórzyć próbę?");

                if (!retry) {
                    throw new ProcessException("Błąd podczas wydruku pokwitowania", ex);
                }
            }
        }
    }

    /**
     * Both null and empty values are skipped, so the request never contains an empty element
     * created by this method.
     */
    public static void addIfPresent(XmlElement parent, String name, String value) {
        if (value != null && value.length() > 0) {
            parent.createChild(name, value);
        }
    }

    /**
     * A missing address is normally omitted. The only exception is a node named exactly
     * clientData, which gets an element built from a fresh empty Address, so that node is present
     * even without client data.
     */
    public static void addClientData(XmlElement parent, String nodeName, Address ad) {
        if (ad != null) {
            parent.addChild(ad.toElement(nodeName));
        } else if ("clientData".equals(nodeName)) {
            // specjalny przypadek - zawsze jest dodawane clientData
            parent.addChild(new Address().toElement(nodeName));
        }
    }

    public static void addZusData(XmlElement parent, ZusData ad) {
        if (ad != null) {
            parent.addChild(ad.toElement());
        }
    }

    public static void addUsData(XmlElement parent, TaxOfficeData ad) {
        if (ad != null) {
            parent.addChild(ad.toElement());
        }
    }

    public static void addExtraData(XmlElement parent, Transaction ad) {
        if (ad != null) {
            parent.addChild(ad.toElement());
        }
    }

    /**
     * The list is raw and each element is cast to INumber, so a list holding any other type throws
     * ClassCastException. Every amount is written with two decimals, for example 5 as 5.00 and
     * 12.5 as 12.50. A null or empty list adds no wrapper element at all.
     */
    public static void addAmounts(XmlElement parent, String parentNode, String childNode, List amounts) {
        if (amounts != null && amounts.size() > 0) {
            // The wrapper is built first and attached only after all its children exist, so a
            // failing element leaves the parent unchanged.
            XmlElement x = new XmlElement(parentNode, "");
            for (Iterator i = amounts.iterator(); i.hasNext();) {
                INumber n = (INumber) i.next();
                x.createChild(childNode, n.toStringFormatted("0.00"));
            }
            parent.addChild(x);
        }
    }

    /**
     * Poprosi użytkownika o numer kreskowy.
     */
    protected static String askBarcode(DialogView ui, ProductType type) throws OperationException {
        // Only the three bill or energy product types are asked for a barcode. Every other type
        // gets null without any dialog.
        if (type != ProductType.BillPayment
            && type != ProductType.ExpressBillPayment
            && type != ProductType.EnergyRecharge) {
            return null;
        }

        DialogAnswer2 a = null;
        // Input mode is switched on only for the duration of the text prompt, so the scanner input
        // can reach the field, and it is switched off before the answer is checked.
        ui.setInputMode(true);
        a = ui.askText("Wprowadź lub zeskanuj kod kreskowy", false);
        ui.setInputMode(false);

        // An OK answer is returned even if the text is empty. Any other result is a cancellation
        // and aborts with OperationException.
        if (a.getResult() == DialogResult5.OK) {
            return a.getText();
        } else {
            throw new OperationException("Podawanie kodu anulowane");
        }
    }

    /**
     * Poprosi użytkownika o numer rachunku bankowego.
     */
    protected static String askBankAccount(DialogView ui, ProductType type) throws OperationException {
        // The bank account is asked for the free-form payment types and for ZUS and US; bill and
        // energy payments return null.
        if (type != ProductType.CustomPayment
            && type != ProductType.ExpressPayment
            && type != ProductType.ZUS
            && type != ProductType.US) {
            return null;
        }

        DialogAnswer2 a = null;
        a = ui.askText("Wprowadź numer rachunku bankowego", false);

        if (a.getResult() == DialogResult5.OK) {
            return a.getText();
        } else {
            throw new OperationException("Podawanie numer rachunku bankowego anulowane");
        }
    }

    /**
     * Poprosi użytkownika o tytuł płatności.
     */
    protected static String askPaymentTitle(DialogView ui, ProductType type) {
        if (type != ProductType.CustomPayment && type != ProductType.ExpressPayment) {
            return null;
        }

        // The title is optional. Cancelling yields an empty string, while a type that does not use
        // a title yields null, so callers can tell skipped apart from not applicable.
        String result = "";
        DialogAnswer2 a = ui.askText("Podaj tytuł płatności", false);
        if (a.getResult() == DialogResult5.OK) {
            result = a.getText();
        }
        return result;
    }

    /**
     * Pobiera kwotę transakcji.
     */
    protected static List askSingleAmount(DialogView ui, ProductType type) throws OperationException {
        // The single amount goes into a one-element list, which has the same shape as the list
        // from askAmountsForPayment. Types outside the four listed return null rather than an
        // empty list.
        if (type != ProductType.CustomPayment
            && type != ProductType.ExpressPayment
            && type != ProductType.ZUS
            && type != ProductType.US) {
            return null;
        }

        List result = new ArrayList();
        result.add(askAmount(ui, "Podaj kwotę transakcji"));
        return result;
    }

    /**
     * Wyświetla dialog pytający o kwotę lub kwoty transakcji.
     */
    protected static List askAmountsForPayment(DialogView ui, PaymentBeginResponse response) throws OperationException {
        // The number of amounts and each amount's bounds come from the server's begin response.
        // The bounds are only shown as hints in the prompt and are not enforced here.
        int amountsNum = response.getAmountsNum();
        List amounts = new ArrayList();
        // With exactly one amount, the prompt has no ordinal. With more, prompts read Podaj 1
        // kwotę, Podaj 2 kwotę and so on. A count of zero or less skips the loop and returns an
        // empty list.
        if (amountsNum == 1) {
            String message = "\n";
            // A bound is added to the prompt only when its text is non-empty. A response with min
            // 10.00 and max empty adds only the minimum line.
            if (response.getAmountMin(0).length() > 0) {
                message += "Wartość minimalna: " + response.getAmountMin(0) + "\n";
            }
            if (response.getAmountMax(0).length() > 0) {
                message += "Wartość maksymalna: " + response.getAmountMax(0) + "\n";
            }

            INumber amount = askAmount(ui, "Podaj kwotę transakcji" + message);
            amounts.add(amount);
        } else {
            for (int k = 0; k < amountsNum; k++) {
                String message = "\n";
                if (response.getAmountMin(k).length() > 0) {
                    message += "Wartość minimalna: " + response.getAmountMin(k) + "\n";
                }
                if (response.getAmountMax(k).length() > 0) {
                    message += "Wartość maksymalna: " + response.getAmountMax(k) + "\n";
                }

                INumber amount = askAmount(ui, "Podaj " + (k + 1) + " kwotę" + message);
                amounts.add(amount);
            }
        }
        return amounts;
    }

    protected static INumber askAmount(DialogView ui, String message) throws OperationException {
        // Cancelling any amount aborts the whole entry with OperationException, so a partial list
        // is never returned.
        DialogAnswer2 a = ui.askNumber(message, false);
        if (a.getResult() == DialogResult5.OK) {
            return a.getAmount();
        } else {
            throw new OperationException("Podawanie kwoty anulowane");
        }
    }

    /**
     * Prosi o dane klienta.
     */
    protected static Address askClientData(DialogView ui, ProductType type) throws OperationException {

        // Energy recharges collect no client data.
        if (type == ProductType.EnergyRecharge) {
            return null;
        }

        // For BillPayment the operator first confirms whether client data will be entered. Only a
        // CANCEL result skips it; any other answer continues to the prompts.
        if (type == ProductType.BillPayment) {

            DialogAnswer2 a = ui.askYesNo("Czy dane klienta będą wprowadzane?");
            if (a.getResult() == DialogResult5.CANCEL) {
                return null;
            }
        }

        // The fields are asked in a fixed order, and any required field left empty throws
        // immediately. Fields already entered are then discarded along with the Address.
        Address ad = new Address();
        ad.name = askName(ui, type, false);
        ad.street = askStreet(ui, type, false);
        ad.houseNumber = askHouseNumber(ui, type, false);
        ad.flatNumber = askApartmentNumber(ui, type, false);
        ad.postCode = askPostCode(ui, type, false);
        ad.city = askCity(ui, type, false);
        // Phone and identity document are asked only for the client, never in askRecipientData.
        ad.phoneNumber = askPhone(ui, type, false);

        ad.idType = askDocumentType(ui, type, false);
        ad.idNumber = askDocumentNumber(ui, type, false);

        return ad;
    }

    /**
     * Prosi o dane odbiorcy.
     */
    protected static Address askRecipientData(DialogView ui, ProductType type) throws OperationException {

        // Bills and ZUS payments have no separate recipient. Every other type, including
        // EnergyRecharge, is prompted.
        if (type == ProductType.BillPayment
            || type == ProductType.ExpressBillPayment
            || type == ProductType.ZUS) {
            return null;
        }

        // With recipient set to true, only the name can be required, and only for CustomPayment,
        // ExpressPayment, ZUS or US. Street, house number, post code and city are optional for a
        // recipient.
        Address ad = new Address();
        ad.name = askName(ui, type, true);
        ad.street = askStreet(ui, type, true);
        ad.houseNumber = askHouseNumber(ui, type, true);
        ad.flatNumber = askApartmentNumber(ui, type, true);
        ad.postCode = askPostCode(ui, type, true);
        ad.city = askCity(ui, type, true);
        return ad;
    }

    /**
     * Prosi o dane dla ZUS.
     */
    protected static ZusData askZusData(DialogView ui, ProductType type) throws OperationException {
        if (type != ProductType.ZUS) return null;

        // paymentType must be asked before the declaration number and decision number, because
        // both prompts branch on it.
        ZusData z = new ZusData();

        z.nip = askNip(ui);
        z.identifierType = askSupplementIdType(ui);
        z.identifier = askSupplementIdValue(ui);
        z.paymentType = askPaymentType(ui);
        z.zusReturn = askDeclaration(ui);
        z.returnNumber = askDeclarationNumber(ui, z.paymentType);
        z.decisionNumber = askDecisionNumber(ui, z.paymentType);
        return z;
    }

    /**
     * Prosi o dane dla US.
     */
    protected static TaxOfficeData askUsData(DialogView ui, ProductType type) throws OperationException {
        if (type != ProductType.US) {
            return null;
        }

        // periodType must be asked before the period parts, because each part is asked or filled
        // with an empty string depending on it.
        TaxOfficeData u = new TaxOfficeData();

        u.identifierType = askIdType(ui);
        u.identifier = askIdentifierContent(ui);
        u.formSymbol = askFormSymbol(ui);
        u.obligation = askObligationId(ui);
        u.periodType = askPeriodType(ui);
        // For example, periodType D asks year, month and decade, and sets half-year, quarter and
        // day to empty strings. Periods skipped this way become empty strings, while a prompt that
        // is cancelled yields null.
        u.year = askYear(ui, u.periodType);
        u.halfYear = askHalfYear(ui, u.periodType);
        u.quarter = askQuarter(ui, u.periodType);
        u.month = askMonth(ui, u.periodType);
        u.tenDays = askDecade(ui, u.periodType);
        u.day = askDay(ui, u.periodType);

        return u;
    }

    /**
     * Prosi o imię i nazwisko klienta lub nazwę odbiorcy płatności.
     */
    private static String askName(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        // The same prompt serves client and recipient; only the heading line differs.
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Imię i nazwisko lub nazwa\n";

        boolean required = false;
        // The name is mandatory for these four types regardless of the recipient flag, so it
        // applies to both client and recipient.
        if (type == ProductType.CustomPayment
            || type == ProductType.ExpressPayment
            || type == ProductType.ZUS
            || type == ProductType.US)
        {
            required = true;
        }

        // The marker follows the field label's newline, so it appears on its own line, starting
        // with a space.
        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        // An OK answer with empty text is treated like a cancel. Both give null when the field is
        // optional, and both throw when it is required.
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o nazwę ulicy klienta lub odbiorcy.
     */
    private static String askStreet(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Ulica\n";

        boolean required = false;
        // The street is required only for the client of CustomPayment or ExpressPayment. For a
        // recipient it is always optional.
        if (!recipient
            && (type == ProductType.CustomPayment
            || type == ProductType.ExpressPayment))
        {
            required = true;
        }

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o numer domu klienta lub odbiorcy.
     */
    private static String askHouseNumber(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Numer domu\n";

        boolean required = false;
        // Same rule as the street: required only for the client of CustomPayment or
        // ExpressPayment.
        if (!recipient
            && (type == ProductType.CustomPayment
            || type == ProductType.ExpressPayment))
        {
            required = true;
        }

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o numer mieszkania klienta lub odbiorcy.
     */
    private static String askApartmentNumber(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Numer lokalu\n";

        // The apartment number is never required, so this method cannot throw in practice and
        // returns null when the field is skipped.
        boolean required = false;

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o kod pocztowy klienta lub odbiorcy.
     */
    private static String askPostCode(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Kod pocztowy\n";

        boolean required = false;
        // The post code follows the same rule as the street and house number.
        if (!recipient
            && (type == ProductType.CustomPayment
            || type == ProductType.ExpressPayment))
        {
            required = true;
        }

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o miejscowość klienta lub odbiorcy.
     */
    private static String askCity(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Miejscowość\n";

        boolean required = false;
        // The city follows the same rule as the street, house number and post code.
        if (!recipient
            && (type == ProductType.CustomPayment
            || type == ProductType.ExpressPayment))
        {
            required = true;
        }

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o numer telefonu klienta lub odbiorcy.
     */
    private static String askPhone(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Numer telefonu\n";

        boolean required = false;
        // The phone is required for the two express types, including ExpressBillPayment, which is
        // required for no other address field.
        if (type == ProductType.ExpressBillPayment
            || type == ProductType.ExpressPayment)
        {
            required = true;
        }

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o rodzaj dokumentu tożsamości.
     */
    private static String askDocumentType(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        // ZUS and US payments skip identity documents and get null without a prompt.
        if (type == ProductType.ZUS || type == ProductType.US) {
            return null;
        }

        DialogAnswer2 a = null;
        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Typ dokumentu tożsamości\nDO - Dowód Osobisty \\ PA - Paszport \\ DT - Dowód Tymczasowy \\ KP - Karta Pobytu\n";

        boolean required = false;

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            // The document type is upper-cased, so an entry of do is stored as DO, matching the
            // codes listed in the prompt.
            result = a.getText().toUpperCase();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o numer i serię dokumentu tożsamości.
     */
    private static String askDocumentNumber(DialogView ui, ProductType type, boolean recipient) throws OperationException {
        if (type == ProductType.ZUS || type == ProductType.US) {
            return null;
        }

        DialogAnswer2 a = null;

        String msg = "";
        if (recipient) {
            msg += "Dane odbiory:\n";
        } else {
            msg += "Dane klienta:\n";
        }
        msg += "Numer i seria dokumentu tożsamości\n";

        boolean required = false;

        msg += (required ? " [WYMAGANE]" : " [NIEWYMAGANE]");

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            // The document number is also upper-cased, so letters in the series match regardless
            // of how they were typed.
            result = a.getText().toUpperCase();
        } else {
            if (required) {
                throw new OperationException("Brak podania wymaganego pola");
            }
        }

        return result;
    }

    /**
     * Prosi o NIP płatnika dla ZUS.
     */
    private static String askNip(DialogView ui) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "NIP płatnika (bez znaków rozdzielających - kresek, spacji, itp.):\n";

        a = ui.askText(msg, false);
        // Every ZUS field from here through the decision number is mandatory. A cancel or an empty
        // answer aborts with OperationException.
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            return a.getText();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o typ identyfikatora uzupełniającego dla ZUS.
     */
    private static String askSupplementIdType(DialogView ui) throws OperationException {
        DialogAnswer2 a = null;
        String msg = "";
        msg += "Typ identyfikatora uzupełniającego (wybierz identyfikator):\n";
        msg += "P - pole identifier musi zawierać poprawny formalnie numer PESEL" +
               " / R - pole identifier musi zawierać poprawny formalnie numer REGON" +
               " / 1 - seria i numer dowodu osobistego" +
               " / 2 - seria i numer paszportu\n";

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            // The identifier type is upper-cased, so p becomes P. Digit codes such as 1 and 2 are
            // unaffected.
            return a.getText().toUpperCase();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o numer identyfikatora uzupełniającego.
     */
    private static String askSupplementIdValue(DialogView ui) throws OperationException {
        DialogAnswer2 a = null;
        String msg = "";
        msg += "Wartość identyfikatora uzupełniającego:\n";

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            return a.getText();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o typ wpłaty dla ZUS.
     */
    private static String askPaymentType(DialogView ui) throws OperationException {
        DialogAnswer2 a;

        String msg;
        msg = "";
        msg += "Typ wpłaty (wybierz oznaczenie):\n";
        msg += "A - Dodatkowa opłata za błędy płatnika / D - Opłata dodatkowa /E - Egzekucja /  M - Składka dłuższa niż 1 miesiąc / S - Składka za 1 miesiąc / T - Odroczenie terminu / U - Układ ratalny.";

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            // The payment type is upper-cased before it is stored, so the S and M checks in later
            // prompts see capital letters.
            return a.getText().toUpperCase();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o deklarację dla ZUS.
     */
    private static String askDeclaration(DialogView ui) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Deklaracja:\n";
        msg += "- pole to musi zawierać określenie roku i miesiąca zgodnie z formatem \"RRRRMM\", gdzie rok>1998.";

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            return a.getText();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o numer deklaracji dla ZUS.
     */
    private static String askDeclarationNumber(DialogView ui, String paymentType) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Numer deklaracji:\n";

        // The payment type only changes the hint text here; the number is asked in every case. A
        // null payment type gets the same 01-89 hint as S or M.
        if (paymentType == null || paymentType.toUpperCase().equals("S") || paymentType.toUpperCase().equals("M")) {
            msg += "pole to musi przyjmować wartości z zakresu 01-89";
        } else {
            msg += "pole to powinno przyjmować jedną z wartości: 01, 40, 51, 70, 80";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            return a.getText();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o numer decyzji/umowy/tytułu wykonawczego dla ZUS.
     */
    private static String askDecisionNumber(DialogView ui, String paymentType) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Numer decyzji/umowy/tytułu wykonawczego:\n";

        // For S and M the decision number is not asked and an empty string is returned. Unlike the
        // declaration hint above, a null payment type falls through to the prompt.
        if (paymentType != null && (paymentType.toUpperCase().equals("S") || paymentType.toUpperCase().equals("M"))) {
            return "";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            return a.getText();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o typ identyfikatora.
     */
    private static String askIdType(DialogView ui) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Typ identyfikatora. Przyjmuje wartości:\n";
        msg += "N - NIP, / R - Regon, P - Pesel, / 1 - seria i numer dowodu osobistego, / 2 - seria i numer paszportu, / 3 - inny typ identyfikatora";

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            // The identifier type is upper-cased, so n becomes N. Digit codes stay as typed.
            return a.getText().toUpperCase();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o zawartość identyfikatora.
     */
    private static String askIdentifierContent(DialogView ui) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Zwartość identyfikatora:\n";

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            return a.getText();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Prosi o symbol formularza.
     */
    private static String askFormSymbol(DialogView ui) throws OperationException {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Symbol formularza lub płatności. Przyjmuje wartości: ";
        msg += "PIT37, VAT7, CIT2, AKC2A, CIT, VAT, AKC, GL, KP, PPE, PN, SD, PCC, OS," +
            "MANDATY, INNE.:\nUwaga: obie formy: PIT37 i PIT-37 są poprawne.";

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            // The form symbol is upper-cased, so pit-37 becomes PIT-37. The hyphen is kept, since
            // the prompt accepts both forms.
            return a.getText().toUpperCase();
        } else {
            throw new OperationException("Brak podania wymaganego pola");
        }
    }

    /**
     * Pobiera identyfikacja zobowiązania (rodzaj dokumentu np. decyzja, tytuł wykonawczy, postanowienie).
     */
    private static String askObligationId(DialogView ui) {
        // The obligation id is optional. A cancel or an empty answer returns null instead of
        // throwing.
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Identyfikacja zobowiązania (rodzaj dokumentu np. decyzja, tytuł wykonawczy, postanowienie): [NIEWYMAGANE]";

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        }

        return result;
    }

    /**
     * Prosi o typ okresu, za który dokonywana jest płatność podatku dla US.
     */
    private static String askPeriodType(DialogView ui) {
        // The period type is optional and may be null. In that case askYear still prompts and
        // every other period part becomes an empty string.
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Typ okresu, za który dokonywana jest płatność podatku. Przyjmuje wartości:\n";
        msg += "R - rok (w formacie dwóch cyfr, np. 02 dla 2002), / P - półrocze, / K - kwartał, / M - miesiąc, / D - dekada, / J - dzień / 0 - (zero) brak okresu (dla należności niezwiązanych z okresem rozliczeniowym).";

        String result = null;
        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText().toUpperCase();
        }

        return result;
    }

    /**
     * Prosi o rok.
     */
    private static String askYear(DialogView ui, String paymentType) {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Rok (w formacie dwóch cyfr, np. 02 dla 2002):";

        String result = null;

        // The year is skipped only for period type 0. Any other value, including null, asks for
        // it.
        if (paymentType != null && paymentType.toUpperCase().equals("0")) {
            return "";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        }

        return result;
    }

    /**
     * Prosi o półrocze.
     */
    private static String askHalfYear(DialogView ui, String paymentType) {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Półrocze:";

        String result = null;

        // The half-year is asked only for P.
        if (paymentType == null || !paymentType.toUpperCase().equals("P")) {
            return "";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        }

        return result;
    }

    /**
     * Prosi o kwartał.
     */
    private static String askQuarter(DialogView ui, String paymentType) {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Kwartał (np. 03 - trzeci kwartał):";

        String result = null;

        // The quarter is asked only for "K", the letter the period prompt offers for a quarter.
        if (paymentType == null || !paymentType.toUpperCase().equals("K")) {
            return "";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        }

        return result;
    }

    /**
     * Prosi o miesiąc.
     */
    private static String askMonth(DialogView ui, String paymentType) {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Miesiąc:";

        String result = null;

        // The month is asked for M, D and J, because a decade and a day are both located within a
        // month.
        if (paymentType == null
                || !paymentType.toUpperCase().equals("M")
                && !paymentType.toUpperCase().equals("D")
                && !paymentType.toUpperCase().equals("J")) {
            return "";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        }

        return result;
    }

    /**
     * Prosi o dekadę.
     */
    private static String askDecade(DialogView ui, String paymentType) {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Dekada (10 dni):";

        String result = null;

        // The decade is asked only for D.
        if (paymentType == null || !paymentType.toUpperCase().equals("D")) {
            return "";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        }

        return result;
    }

    /**
     * Prosi o dzień.
     */
    private static String askDay(DialogView ui, String paymentType) {
        DialogAnswer2 a = null;

        String msg = "";
        msg += "Dzień:";

        String result = null;

        // The day is asked only for J.
        if (paymentType == null || !paymentType.toUpperCase().equals("J")) {
            return "";
        }

        a = ui.askText(msg, false);
        if (a.getResult() == DialogResult5.OK && a.getText().length() > 0) {
            result = a.getText();
        }

        return result;
    }

    /**
     * Na podstawie danych o przebiegu transakcji tworzy gotowe pokwitowanie.
     */
    public static List buildReceiptLines(PaylandTransaction transaction, int maxWidth, boolean forClient) {

        // Each branch below reads its fields from the begin response by name. The layout depends
        // only on the product type and on whether the copy is for the client.
        PaymentBeginResponse response = transaction.getResponse();
        ProductType type = transaction.getType();

        // The single-space string serves as a blank separator line and is added to the list many
        // times.
        String no_address = new String(" ");

        List result = new ArrayList();

        // Header lines are word-wrapped and centred. The transaction id after them uses the
        // non-wrapping split and stays left-aligned.
        result.addAll(wrapLines(maxWidth, "Payland net S.A.", true, true));
        result.add(no_address);

        result.addAll(wrapLines(maxWidth, "Potwierdzenie", true, true));
        if (forClient) {
            result.addAll(wrapLines(maxWidth, "dla klienta", true, true));
        } else {
            result.addAll(wrapLines(maxWidth, "dla sprzedawcy", true, true));
        }
        result.add(no_address);

        result.addAll(wrapLines(maxWidth, "Ident. transakcji " + response.getTransactionField("paymentId"), false, false));
        result.add(no_address);

        // A type that matches none of the branches produces only the header, the transaction id
        // and the footer.
        if (type == ProductType.BillPayment || type == ProductType.ExpressBillPayment) {
            result.addAll(wrapLines(maxWidth, "Wystawca: " + response.getNestedField("issuerFullData", "name"), false, true));
            result.addAll(wrapLines(maxWidth, "Tytuł: " + response.getTransactionField("subject"), false, true));
            // Codes and accounts use the non-wrapping split, so text longer than the width is cut
            // at the width rather than moved as whole words.
            result.addAll(wrapLines(maxWidth, "Kod kreskowy: " + response.getTransactionField("code"), false, false));
            result.addAll(wrapLines(maxWidth, "Konto bankowe: " + response.getTransactionField("bankAccount"), false, false));
            result.addAll(formatLabelledLine(maxWidth, "    Kwota:", response.getNestedField("amounts", "Amount") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "  + Prowizja:", response.getTransactionField("clientFee") + " zł"));
            result.add(no_address);
            // The paid total is formatted locally with two decimals. The amount and fee above are
            // printed as the response text.
            result.addAll(formatLabelledLine(maxWidth, "Zapłacono", response.getTotalAmount().toStringFormatted("0.00") + " zł"));
        } else if (type == ProductType.EnergyRecharge) {
            result.addAll(wrapLines(maxWidth, "Wystawca: " + response.getNestedField("issuerFullData", "name"), false, true));
            result.addAll(wrapLines(maxWidth, "Tytuł: " + response.getTransactionField("subject"), false, true));
            result.addAll(wrapLines(maxWidth, "Kod kreskowy: " + response.getTransactionField("code"), false, false));
            result.addAll(wrapLines(maxWidth, "Data generacji kodu: " + response.getProperty("GenerationDate"), false, true));
            result.addAll(wrapLines(maxWidth, "Nr licznika: " + response.getProperty("CounterNo"), false, true));
            // The recharge code is printed only on the client copy, centred under its own heading.
            if (forClient) {
                result.add(no_address);
                result.addAll(wrapLines(maxWidth, "Kod doładowujący:", true, true));
                result.addAll(wrapLines(maxWidth, transaction.getRechargeCode(), true, false));
            }
            result.add(no_address);

            result.addAll(formatLabelledLine(maxWidth, "Deklarowana kwota:", response.getProperty("declaredAmount0") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "  Taryfa 1:", response.getProperty("KWh1") + " kWh"));
            result.addAll(formatLabelledLine(maxWidth, "  Energia:", response.getProperty("Energy1") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "Przesył zm.:", response.getProperty("VariableTransferAmount1") + " zł"));
            result.add(no_address);

            // The second tariff block is printed only when Energy2 is non-empty and not 0.00, or
            // KWh2 is non-empty and not 0. For example, Energy2 0.00 with KWh2 0 omits the block,
            // while KWh2 15 prints it even if Energy2 is 0.00.
            if ((!response.getProperty("Energy2").isEmpty() && !response.getProperty("Energy2").equals("0.00"))
                    || (!response.getProperty("KWh2").isEmpty() && !response.getProperty("KWh2").equals("0"))) {
                result.addAll(formatLabelledLine(maxWidth, "Deklarowana kwota:", response.getProperty("declaredAmount1") + " zł"));
                result.addAll(formatLabelledLine(maxWidth, "  Taryfa 2:", response.getProperty("KWh2") + " kWh"));
                result.addAll(formatLabelledLine(maxWidth, "  Energia:", response.getProperty("Energy2") + " zł"));
                result.addAll(formatLabelledLine(maxWidth, "Przesył zm.:", response.getProperty("VariableTransferAmount2") + " zł"));
                result.add(no_address);
            }

            result.addAll(formatLabelledLine(maxWidth, "Przesył st.:", response.getProperty("ConstantTransferAmount") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "Opł. stała:", response.getProperty("ConstantFee") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "+ Prowizja:", response.getTransactionField("clientFee") + " zł"));
            result.add(no_address);
            result.addAll(formatLabelledLine(maxWidth, "Zapłacono", response.getTotalAmount().toStringFormatted("0.00") + " zł"));
        } else if (type == ProductType.CustomPayment || type == ProductType.ExpressPayment) {
            result.addAll(wrapLines(maxWidth, "Tytuł: " + response.getTransactionField("subject"), false, true));
            result.addAll(wrapLines(maxWidth, "Konto bankowe:" + response.getTransactionField("bankAccount"), false, false));
            result.addAll(wrapLines(maxWidth, "Nadawca: " + transaction.getReference(), false, true));
            result.addAll(wrapLines(maxWidth, "Odbiorca: " + response.getNestedField("issuerFullData", "name"), false, true));
            // The issuer's address is built as street, house number, then /flat only when the flat
            // number is non-empty (house 12 and flat 4 give 12/4), followed by a newline and the
            // post code and city.
            result.addAll(wrapLines(maxWidth,
                response.getNestedField("issuerFullData", "street") + " "
                    + response.getNestedField("issuerFullData", "houseNumber")
                    + (response.getNestedField("issuerFullData", "flatNumber").length() == 0 ? "" : "/" + response.getNestedField("issuerFullData", "flatNumber")) + "\n"
                    + response.getNestedField("issuerFullData", "postCode") + " "
                    + response.getNestedField("issuerFullData", "city"), false, true));
            result.add(no_address);
            result.addAll(formatLabelledLine(maxWidth, "    Kwota:", response.getNestedField("amounts", "Amount") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "  + Prowizja:", response.getTransactionField("clientFee") + " zł"));
            result.add(no_address);
            result.addAll(formatLabelledLine(maxWidth, "Zapłacono", response.getTotalAmount().toStringFormatted("0.00") + " zł"));
        } else if (type == ProductType.ZUS) {
            // ZUS and US receipts print a fixed title, then the subject on its own lines without
            // word wrapping, and omit the recipient address.
            result.addAll(wrapLines(maxWidth, "Tytuł: Płatność ZUS", false, true));
            result.addAll(wrapLines(maxWidth, response.getTransactionField("subject"), false, false));
            result.addAll(wrapLines(maxWidth, "Konto bankowe:" + response.getTransactionField("bankAccount"), false, false));
            result.addAll(wrapLines(maxWidth, "Nadawca: " + transaction.getReference(), false, true));
            result.addAll(wrapLines(maxWidth, "Odbiorca: " + response.getNestedField("issuerFullData", "name"), false, true));
            result.add(no_address);
            result.addAll(formatLabelledLine(maxWidth, "    Kwota:", response.getNestedField("amounts", "Amount") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "  + Prowizja:", response.getTransactionField("clientFee") + " zł"));
            result.add(no_address);
            result.addAll(formatLabelledLine(maxWidth, "Zapłacono", response.getTotalAmount().toStringFormatted("0.00") + " zł"));
        } else if (type == ProductType.US) {
            result.addAll(wrapLines(maxWidth, "Tytuł: Płatność US", false, true));
            result.addAll(wrapLines(maxWidth, response.getTransactionField("subject"), false, false));
            result.addAll(wrapLines(maxWidth, "Konto bankowe:" + response.getTransactionField("bankAccount"), false, false));
            result.addAll(wrapLines(maxWidth, "Nadawca: " + transaction.getReference(), false, true));
            result.addAll(wrapLines(maxWidth, "Odbiorca: " + response.getNestedField("issuerFullData", "name"), false, true));
            result.add(no_address);
            result.addAll(formatLabelledLine(maxWidth, "    Kwota:", response.getNestedField("amounts", "Amount") + " zł"));
            result.addAll(formatLabelledLine(maxWidth, "  + Prowizja:", response.getTransactionField("clientFee") + " zł"));
            result.add(no_address);
            result.addAll(formatLabelledLine(maxWidth, "Zapłacono", response.getTotalAmount().toStringFormatted("0.00") + " zł"));
        }

        result.add(no_address);
        result.addAll(wrapLines(maxWidth, "Potwierdzenie jest dowodem zapłaty", true, true));
        result.add(no_address);
        // The bank account from the transaction is inserted into the footer notice, which is
        // word-wrapped and left-aligned.
        result.addAll(wrapLines(maxWidth,
            "Usługa świadczona jest przez " + transaction.getBankAccount() + " w imieniu i na rzecz Payland net S.A. z siedzibą w Gdyni przy ul. Architektów 67 wpisanym do rejestru KNF pod numerem IP18/2013. Klientowi przysługuje prawo złożenia reklamacji lub skargi na proces realizacji usługi do instytucji płatniczej - Payland net SA. Procedury opisane są w Regulaminie Świadczenia Usługi Płatniczej dostępnym na stronie internetowej www.paylandnet.pl lub w placówce.", false, true));
        result.add(no_address);

        result.addAll(wrapLines(maxWidth, "Reklamacje:", false, true));
        result.addAll(wrapLines(maxWidth, "tel. 587285308", false, true));
        result.addAll(wrapLines(maxWidth, "email. dwt@paylandnet.pl", false, true));

        return result;
    }

    /**
     * Tworzy linie tekstu doklejając jeśli trzeba paddingi.
     */
    private static List wrapLines(int maxWidth, String text, boolean center, boolean wrap) {
        List result = new ArrayList();
        String[] lines;

        // Word-wrapping is used for prose. Splitting by width is used for identifiers and other
        // values that should not be broken at spaces.
        if (wrap) {
            lines = TextUtils2.wrapWords(text, maxWidth);
        } else {
            lines = TextUtils2.splitToWidth(text, maxWidth);
        }

        int len = lines.length;
        for (int k = 0; k < len; k++) {
            // When centring is requested, each line is passed to TextUtils2.center with the full
            // width and a space as the fill character.
            if (center) {
                result.add(TextUtils2.center(lines[k], maxWidth, ' '));
            } else {
                result.add(lines[k]);
            }
        }
        return result;
    }

    /**
     * Formatuje linię na kształt
     *
     * opis          dane
     */
    private static List formatLabelledLine(int width, String descr, String data) {
        List result = new ArrayList();

        // When the label and the value together exceed the width, they go on separate lines, each
        // split to the width. For example, with width 20, a 14-character label and a 9-character
        // value total 23, so two lines result.
        if (descr.length() + data.length() > width) {
            result.addAll(wrapLines(width, descr, false, false));
            result.addAll(wrapLines(width, data, false, false));
        } else {
            // Otherwise the value fits, and the label is padded to the width minus the value's
            // length. On a 32-column line with 12.50 zł (8 characters), the label takes 24 columns
            // and the value ends at the right edge.
            String right = TextUtils2.truncate(data, width);
            String left = TextUtils2.pad(descr, width - right.length(), width - right.length(), ' ');
            result.add(left + right);
        }

        return result;
    }
}
