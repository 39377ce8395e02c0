package unnamed;

/**
 * The kitchen communication of a receipt editor: the application window in which the results of
 * sending an order to the kitchen are shown (KitchenMessageTask).
 */
class KitchenChannel {

    MainAppFrame getView() {
        return ApplicationContext.getMainWindow();
    }
}
