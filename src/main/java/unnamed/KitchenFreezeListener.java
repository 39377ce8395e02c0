package unnamed;

import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Class listening to kitchen freeze request.
 */
class KitchenFreezeListener implements KitchenLineListener {

    final MainAppFrame frame;

    /**
     * Pending requests are sent as soon as the listener is built, so requests stored before it was
     * registered are not missed.
     */
    KitchenFreezeListener(MainAppFrame frame) {
        this.frame = frame;
        //Send pending freeze requests at the moment of construction
        sendPendingFreezes();
    }

    @Override
    public void lineRemoved(KitchenLine2 line) {
        sendFreezeRequest(line);
    }

    @Override
    public void lineAdded(KitchenLine2 line) {
        sendFreezeRequest(line);
    }

    @Override
    public void lineChanged(KitchenLine2 line) {
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    private void sendFreezeRequest(KitchenLine2 line) {

        // Only lines still in REQUESTED status are handled; null and other statuses are ignored.
        if (line == null || line.getKitchenStatus() != SendStatus.REQUESTED) {
            return;
        }

        try {
            //Load receipt
            SaleTransaction transaction = MainApplication.getDatabase().getLineOptions().getOptionFlags(line.getContainerId(), false);

            //Only lines requested from this station are handled
            final UdrIdFactory factory = UdrIdFactoryProvider.create();
            // Station ids are compared through the factory's int values, so two forms of the same
            // id still compare equal.
            if (factory.getIntValue(line.getPosId()) == factory.getIntValue(MainApplication.getDatabase().getStationId())) {
                //Freeze receipt
                transaction.checkSale(true, (MainApplication.isGastronomyEnabled() && MainApplication.getSessionManager().isSendBeforeReceiptFreeze()), false, null);

                //Update receipt
                transaction.getHeader().update();
                // The header is updated before the sale is saved; the kitchen line is then built
                // again from the saved sale.
                transaction.save();
                MainApplication.getDatabase().getLineOptions().clearOption(line.getContainerId(), transaction);
            }

        } catch (Exception ex) {
            MainApplication.getLogger().log(Level.WARNING, NonFoodMessages.getInstance().getString("TMainAppFrame.Niepowodzenie_podczas_wysylania_zadanego_zamrozenia_na_kuchnie"), ex);
        }
    }

    private void sendPendingFreezes() {
        for (int id : MainApplication.getDatabase().getLineOptions().getOptionValues(null, true)) {
            sendFreezeRequest(MainApplication.getDatabase().getLineOptions().getOptionAt(id));
        }
    }
}
