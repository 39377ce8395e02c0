package unnamed;

/**
 * Powiadamianie listenera o zmianie listy w zadaniu.
 *
 *
 */
class ListenerNotifier2 implements Runnable {

    SortSpec listener = null;//listener zdarzeń
    final ProductTableModel8 owner;

    /**
     * Utwórz notyfikator.
     *
     * @param r obiekt, którego listener zostanie powiadomiony
     */
    ListenerNotifier2(ProductTableModel8 r) {
        this.owner = r;
        listener = this.owner.listener;//zapisz listener
    }

    @Override
    public void run() {

        try {
            listener.clearAll();//powiadom o zmianie listy
        } catch (Throwable e) {
            // Any failure in the listener is printed instead of being thrown on the thread running
            // this task.
            e.printStackTrace();
        }
    }
}
