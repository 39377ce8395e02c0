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
                // Refreshing is paused so the data source does not reload while parameters are
                // being saved.
                owner.dataSource.setRefreshing(false);
            }
            owner.m_confSave.save(callback, false);

            // Włączenie automatycznego odświeżania
            if (owner.dataSource != null) {
                // Skipped if save throws, in which case refreshing is not resumed and only
                // callback.fail runs.
                owner.dataSource.finishRefresh();
            }
            callback.end();

        } catch (Throwable e) {
            // Every failure reaches the callback, so a waiting caller is always released with
            // either end or endWithError.
            callback.endWithError(e.getMessage());
        }
    }

}
