package unnamed;

class ImportTask implements Runnable {

    AwaitableProgress callback = null;
    final ParamConfigEditor owner;

    public ImportTask(ParamConfigEditor aOwner, AwaitableProgress aCallback) {
        owner = aOwner;
        callback = aCallback;
    }

    /**
     * Zapis parametrów przy wstrzymanym odświeżaniu źródła danych
     *
     */
    @Override
    public void run() {
        try {
            // Wyłączenie automatycznego odświeżania 
            if (owner.dataSource != null) {
                // Auto-save is paused, as LocalConfigDialog.saveConfig does, so the data source
                // writes the saved parameters once, when it is switched back on.
                owner.dataSource.setAutoSave(false);
            }
            owner.m_confSave.save(callback, false);

            // Włączenie automatycznego odświeżania
            if (owner.dataSource != null) {
                // Skipped if save throws, in which case the catch block resumes auto-save
                // before callback.endWithError runs.
                owner.dataSource.setAutoSave(true);
            }
            callback.end();

        } catch (Throwable e) {
            // Every failure reaches the callback, so a waiting caller is always released with
            // either end or endWithError.
            if (owner.dataSource != null) {
                owner.dataSource.setAutoSave(true);
            }
            callback.endWithError(e.getMessage());
        }
    }

}
