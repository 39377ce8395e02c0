/*
 * Looks up a rule by its code through the loyalty service and converts the returned record with
 * RebateRule.fromRecord. The rule or the wrapped failure is stored, and end is called on the
 * progress logger either way.
 */
package unnamed;

class RuleByNameTask implements Runnable {



    final LoyaltyService gateway;


    ConfigException2 error;



    ReceiptLine7 rule = null;


    private ProgressLogger callback = null;


    private String code = null;



    RuleByNameTask(final LoyaltyService outer, final String code_, final ProgressLogger callback_) throws DetailedException {
            super();
            gateway = outer;
            error = null;
            rule = null;
            callback = null;
            code = null;
            this.code = code_;
            this.callback = callback_;
        }



    @Override
	public void run() {
            try {
                if (false) {
                    throw (DataException2) null;
                }
                final FieldAccessor _r = gateway.service.findByKey(code);
                // When no record is found, both rule and error stay null, which lets callers tell
                // an unknown code apart from a failed lookup.
                if (_r != null) {
                    rule = RebateRule.fromRecord(_r);
                }
            } catch (final ConfigException2 e) {
                error = e;
                return;
            } catch (final RuntimeException e) {
                error = new ConfigException2(e.getMessage(), e);
                return;
            } catch (final DataException2 | DataException e) {
                error = new ConfigException2(e.getMessage(), e);
                return;
            } finally {
                callback.end();
            }
        }

}
