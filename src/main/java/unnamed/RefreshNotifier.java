package unnamed;

/**
 * Zadanie odświeżenia listy grup.
 *
 *
 */
class RefreshNotifier implements Runnable {

    final GroupUpdateTask task;

    RefreshNotifier(GroupUpdateTask r) {
        this.task = r;
    }

    @Override
    public void run() {
        // The listener is read again at run time, so it must still be set when the EDT runs this.
        task.owner.listener.clearAll(); //powiadom listener o zmianie
    }
}
