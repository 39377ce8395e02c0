/*
 * Callback that, when invoked, calls notifyChanged on each ViewListener in the owning
 * SchedulePriceBuffer's listeners list, reading the list at invoke time.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.Callback2;
import unnamed.ViewListener;

class ChangeNotifier implements Callback2 {
    final SchedulePriceBuffer owner;

    ChangeNotifier(SchedulePriceBuffer owner) {
        this.owner = owner;
    }

    @Override
    public void invoke() {
        for (java.util.Iterator it = owner.listeners.iterator();
             it.hasNext(); ) {
            ViewListener item = (ViewListener) it.next();
            item.notifyChanged();
        }

    }

}
