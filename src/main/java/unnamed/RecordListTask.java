/*
 * Queries rules that match a period type, rule-type filters, a status and a date range through the
 * loyalty service. Each returned record is wrapped in a RuleDefinition2 and collected in a raw
 * List. Every failure, including an error while converting a record, ends up in error as a
 * ConfigException2, and end is called on the progress logger last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class RecordListTask implements Runnable {



    final LoyaltyService gateway;


    ConfigException2 error = null;



    List items = null;


    private ProgressLogger callback = null;


    private int periodType = 0;


    private RuleType[] filters = null;


    private pl.com.galnolix.pos72db.RuleStatus terminal = null;


    private CalendarDate fromDate = null;


    private CalendarDate toDate = null;

    /**
     * The arguments are stored unchanged and handed to findMatching as given, nulls included.
     */
    RecordListTask(final LoyaltyService gateway, final int periodType2, final RuleType[] filters2, final pl.com.galnolix.pos72db.RuleStatus terminal2, final CalendarDate fromDate2, final CalendarDate toDate2, final ProgressLogger callback) throws DetailedException {
            super();
            this.gateway = gateway;
            error = null;
            items = null;
            this.callback = null;
            this.fromDate = null;
            this.toDate = null;
            periodType = periodType2;
            filters = filters2;
            terminal = terminal2;
            fromDate = fromDate2;
            toDate = toDate2;
            this.callback = callback;
        }



    @Override
	public void run() {
            try {
                if (false) {
                    throw (DataException2) null;
                }
                // If findMatching returns null, reading its length throws a NullPointerException,
                // and the RuntimeException catch turns that into error.
                final FieldAccessor[] _r = gateway.service.findMatching(periodType, filters, terminal, fromDate, toDate);

                // The list is created before the loop. If the third record fails to convert, items
                // keeps the first two rules and error is set.
                items = new ArrayList();
                for (int _i = 0; _i < _r.length; _i++) {
                    items.add(new RuleDefinition2(_r[_i]));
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
