/*
 * Forwards only "lastDividerLocation" property changes to the view's propertyChange handler and
 * drops every other property event without action.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DividerLocationListener2 implements PropertyChangeListener {
    
    final GastroReceiptPanel view;
    
    protected DividerLocationListener2(GastroReceiptPanel view) {
        this.view = view;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("lastDividerLocation")) {
            return;
        }
        view.propertyChange(evt);
    }
    
}
