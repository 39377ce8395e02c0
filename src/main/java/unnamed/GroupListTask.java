package unnamed;

/**
 * Reads the point rules from the service on its own thread and turns each record into a rule;
 * the waiting caller is released when it ends, with the rules or the error.
 */
class GroupListTask implements Runnable {

    final LoyaltyService gateway;

    DetailedException error;

    Identified[] result = null;

    private final ProgressLogger callback;

    private final boolean allItems;

    GroupListTask(final LoyaltyService outer, final ProgressLogger callback, final boolean allItems) {
        this.gateway = outer;
        this.callback = callback;
        this.allItems = allItems;
        this.error = null;
    }

    @Override
    public void run() {
        try {
            final FieldAccessor[] records = gateway.service.findAll(allItems);
            if (records == null) {
                return;
            }
            final Identified[] rules = new Identified[records.length];
            for (int i = 0; i < records.length; i++) {
                rules[i] = LoyaltyService.createRule(records[i]);
            }
            result = rules;
        } catch (final DetailedException e) {
            error = e;
        } catch (final DataException e) {
            error = new DetailedException(e.getMessage(), e);
        } catch (final RuntimeException e) {
            error = new DetailedException(e.getMessage(), e);
        } finally {
            callback.end();
        }
    }
}
