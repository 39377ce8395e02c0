/*
 * Handles status reports from the kitchen server, but only while the application is in gastronomy
 * mode. For a finished or partly finished order it copies the report's message, which is the
 * operator, onto every stored kitchen line whose order number equals the report's name. Then,
 * unless the report is a finished one without notification, it calls playSoundIfReady and shows a
 * notice. The notice depends on whether a cashier is logged in and whether the order is theirs,
 * and each display is gated by its own session setting. Failures after the login check are logged
 * as warnings and not propagated.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Class that listens to messages coming from Kitchen server and shows order
 * status notifications according to its settings.
 */
class KitchenMessageListener implements SaleRef {

    final MainAppFrame frame;

    KitchenMessageListener(MainAppFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onKitchenMessage(StatusReport report) {

        if (MainApplication.isGastronomyMode()) {

            // Done and DoneWithoutNotification share the update logic below, and PartialDone has
            // its own branch; any other status is ignored.
            switch (report.getStatus()) {
                case Done:
                case DoneWithoutNotification:
                    Cashier cashier = null;
                    boolean logged = false;
                    boolean notLogged = false;

                    //Check for employee presence
                    try {
                        // Login is detected by whether getCashier throws PosOperationException:
                        // success sets logged and the exception sets notLogged, so one of the two
                        // is true afterwards. Other exception types are not caught here and leave
                        // the method.
                        cashier = MainApplication.getCoreService().getCashier();
                        logged = true;
                    } catch (PosOperationException ex) {
                        notLogged = true;
                    }

                    // The report's name is matched against the kitchen order number, and its
                    // message is used as the operator's name.
                    String order = report.getName();
                    String operator = report.getMessage();

                    try {
                        //Update matching kitchen lines
                        LineOptions kitchenRef = MainApplication.getDatabase().getLineOptions();
                        // Every id from getOptionValues(null, true) is checked, so several lines
                        // sharing one order number are all updated.
                        int[] refList = kitchenRef.getOptionValues(null, true);

                        for (int idx = 0; idx < refList.length; idx++) {
                            if (order.equals(kitchenRef.getOptionAt(refList[idx]).getKitchenOrderNumber())) {
                                MainApplication.getDatabase().getLineOptions().setOptionName(refList[idx], operator);
                            }
                        }

                        // Only a plain Done reaches the sound and the notice;
                        // DoneWithoutNotification stops after the lines are updated.
                        if (report.getStatus() == CompletionState.Done) {

                            //Signal the preparation
                            frame.playSoundIfReady();

                            //Show information about the order is ready
                            if (notLogged == true) {
                                // With nobody logged in, the documents panel receives the whole
                                // list from getOptionNames rather than just this order, and only
                                // when the blocked-session setting allows it.
                                if (MainApplication.getSessionManager().isShowIncommingDoneFromKitchenInBlockedSessionMode()) {
                                    //User not loged in
                                    //Get a list of orders ready
                                    List orders = MainApplication.getDatabase().getLineOptions().getOptionNames();
                                    frame.documentsPanel.setKitchenMessages(orders);
                                }
                            } else if (logged == true) {
                                //User loged in
                                if (cashier.getName().equals(operator)) {
                                    //It is user's order
                                    if (MainApplication.getSessionManager().isShowIncommingDoneFromKitchenInSellModeMy()) {
                                        // A cashier name equal to the operator from the report
                                        // marks the order as the cashier's own. The notice is
                                        // built by concatenating localized fragments around the
                                        // order number.
                                        frame.showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Komunikat_z_kuchni"), NonFoodMessages.getInstance().getString("TMainAppFrame.Zlecenie_wlasne_o_numerze") + order + NonFoodMessages.getInstance().getString("TMainAppFrame.Zostalo_wykonane"));
                                    }
                                } else {
                                    //It is someone else's order
                                    if (MainApplication.getSessionManager().isShowIncommingDoneFromKitchenInSellModeOthers()) {
                                        // For someone else's order the notice names the operator
                                        // as well as the order number, and it appears only when
                                        // the setting for others is on.
                                        frame.showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Komunikat_z_kuchni"), NonFoodMessages.getInstance().getString("TMainAppFrame.Zlecenie_operatora") + operator + NonFoodMessages.getInstance().getString("TMainAppFrame.O_numerze") + order + NonFoodMessages.getInstance().getString("TMainAppFrame.Zostalo_wykonane"));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the update or the notice, such as a kitchen line lookup
                        // throwing, is logged as a warning and not rethrown.
                        frame.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_przetwarzania_komunikatu_z_serwera_kuchennego"), e);
                    }
                    break;
                // PartialDone repeats the Done flow with three differences: matching lines are
                // updated through setOptionValue instead of setOptionName, the sound and notice
                // follow without a further status check, and the notices use different message
                // keys.
                case PartialDone:
                    Cashier cashier2 = null;
                    boolean logged2 = false;
                    boolean notLogged2 = false;

                    //Check for employee presence
                    try {
                        cashier2 = MainApplication.getCoreService().getCashier();
                        logged2 = true;
                    } catch (PosOperationException ex) {
                        notLogged2 = true;
                    }

                    String order2 = report.getName();
                    String operator2 = report.getMessage();

                    try {
                        //Update matching kitchen lines
                        LineOptions kitchenRef2 = MainApplication.getDatabase().getLineOptions();
                        int[] refList2 = kitchenRef2.getOptionValues(null, true);

                        for (int idx = 0; idx < refList2.length; idx++) {
                            if (order2.equals(kitchenRef2.getOptionAt(refList2[idx]).getKitchenOrderNumber())) {
                                //Update operator name
                                MainApplication.getDatabase().getLineOptions().setOptionValue(refList2[idx], operator2);
                            }
                        }

                            //Signal the preparation
                        frame.playSoundIfReady();

                            //Show information about the order is partially ready
                        if (notLogged2 == true) {
                            if (MainApplication.getSessionManager().isShowIncommingDoneFromKitchenInBlockedSessionMode()) {
                                    //User not loged in
                                //Get a list of orders partially ready
                                List orders = MainApplication.getDatabase().getLineOptions().getOptionValues2();
                                // The logged-out list comes from getOptionValues2 and goes to
                                // showPartiallyReadyOrders, not to setKitchenMessages as in the
                                // Done branch.
                                frame.documentsPanel.showPartiallyReadyOrders(orders);
                            }
                        } else if (logged2 == true) {
                                //User loged in
                            if (cashier2.getName().equals(operator2)) {
                                    //It is user's order
                                if (MainApplication.getSessionManager().isShowIncommingDoneFromKitchenInSellModeMy()) {
                                    // Notices for the cashier's own orders and for others' orders
                                    // follow the same two settings as in the Done branch.
                                    frame.showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Komunikat_z_kuchni"), NonFoodMessages.getInstance().getString("TMainAppFrame.Zlecenie_wlasne_o_numerze") + order2 + NonFoodMessages.getInstance().getString("TMainAppFrame.Zostalo_czesciowo_zrealizowane"));
                                }
                            } else {
                                    //It is someone else's order
                                if (MainApplication.getSessionManager().isShowIncommingDoneFromKitchenInSellModeOthers()) {
                                    frame.showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Komunikat_z_kuchni"), NonFoodMessages.getInstance().getString("TMainAppFrame.Zlecenie_operatora") + operator2 + NonFoodMessages.getInstance().getString("TMainAppFrame.O_numerze") + order2 + NonFoodMessages.getInstance().getString("TMainAppFrame.Zostalo_czesciowo_zrealizowane"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        frame.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_przetwarzania_komunikatu_z_serwera_kuchennego"), e);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
