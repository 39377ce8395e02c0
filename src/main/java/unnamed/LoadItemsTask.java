/*
 * Loads all discount-level records through the loyalty service and turns each one into a
 * DiscountLevel. The finished array is left in items, or the wrapped failure in error.
 */
package unnamed;

class LoadItemsTask implements Runnable {


    final LoyaltyService gateway;


    ConfigException2 error;


    PricedIntValue[] items = null;


    private ProgressLogger callback = null;


    LoadItemsTask(final LoyaltyService outer, final ProgressLogger callback_) throws DetailedException {
            super();
            gateway = outer;
            error = null;
            items = null;
            this.callback = null;
            this.callback = callback_;
        }



    @Override
	public void run() {
            try {
                final FieldAccessor[] _r = gateway.service.findAllItems();
                // A null reply returns early with both items and error still null, so callers see
                // no data rather than a failure. The finally block still calls end.
                if (_r == null) {
                    return;
                }
                // The array is sized before the loop. If a DiscountLevel constructor throws
                // IllegalStateException at record 2 of 5, items keeps entries 0 and 1, the rest
                // stay null, and error is set.
                items = new PricedIntValue[_r.length];
                for (int _i = 0; _i < _r.length; _i++) {
                    items[_i] = new DiscountLevel(gateway, _r[_i]);
                }
            } catch (final RuntimeException e) {
                this.error = new ConfigException2(e.getMessage(), e);
                return;
            } catch (final ConfigException2 e) {
                this.error = e;
                return;
            } finally {
                callback.end();
            }
        }

}
