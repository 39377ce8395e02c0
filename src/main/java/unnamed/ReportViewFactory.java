package unnamed;

import pl.com.galnolix.pcpos7.application.main.Item;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Builds the views that the supervisor panel and its actions open for the cash desks and the
 * cashiers' shifts.
 */
public class ReportViewFactory {

    /**
     * The view of the remote orders for the cash desks, shown in the supervisor panel's tab.
     */
    public static SelectionListener createDrawerView(PosWindow window, DocumentService5 service) {
        return new RemoteTaskView(window, service);
    }

    /**
     * The partial clearing of an open or locked shift, built the way the stock tab builds it:
     * the settings' base and label fonts and the OK, accept-all and close-tab keys.
     */
    public static WindowHandle createOpenShiftView(PosWindow window, DocumentService5 service, Operator2 operator, Item shift) {
        return new PartialClearingDialog(window, service, operator,
                ApplicationContext.getSettings().getBaseFont(),
                ApplicationContext.getSettings().getLabelFont(),
                PosKeyDefinitions.okKey,
                PosKeyDefinitions.acceptAllKey,
                PosKeyDefinitions.closeTabKey,
                shift);
    }

    /**
     * The cashier shift clearing document of a settled shift, opened for editing by the settling
     * operator, with the settings' base font and the save, cancel, edit-document, payment and print
     * keys; the callback, when given, receives the document's timestamp after it is saved.
     */
    public static WindowHandle createHeaderDocumentView(PosWindow window, DocumentService5 service, Value2 operatorId,
            ShiftTotals2 shift, RuleSetListener saveCallback) throws ServiceException6 {
        return new ClearingDocEditor(window, service, operatorId, shift,
                ApplicationContext.getSettings().getBaseFont(),
                PosKeyDefinitions.saveKey,
                PosKeyDefinitions.cancelKey,
                PosKeyDefinitions.editKey,
                PosKeyDefinitions.paymentKey,
                PosKeyDefinitions.printKey,
                saveCallback);
    }

    /**
     * A new cashier shift clearing document for a closed shift, built from the shift's last
     * report, with the same font, keys and callback as the settled shift's editor.
     */
    public static WindowHandle createShiftReportView(PosWindow window, DocumentService5 service, Value2 operatorId,
            SaleDocument2 lastReport, RuleSetListener saveCallback) throws ServiceException6, ShiftException {
        return new ClearingDocEditor(window, service, operatorId, lastReport,
                ApplicationContext.getSettings().getBaseFont(),
                PosKeyDefinitions.saveKey,
                PosKeyDefinitions.cancelKey,
                PosKeyDefinitions.editKey,
                PosKeyDefinitions.paymentKey,
                PosKeyDefinitions.printKey,
                saveCallback);
    }

    /**
     * The payment-form list of one part of a cashier clearing document, editable only in the
     * clearing editor's detail mode, with the settings' base font and the save and cancel keys.
     */
    public static WindowHandle createSimpleView(PosWindow window, SalesItem part, boolean editable) {
        return new PaymentFormClearingPanel(!editable, window, part,
                ApplicationContext.getSettings().getBaseFont(),
                PosKeyDefinitions.saveKey,
                PosKeyDefinitions.cancelKey);
    }
}
