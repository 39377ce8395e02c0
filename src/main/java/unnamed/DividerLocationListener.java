/*
 * Listens for divider moves. When the last divider location changes, it notifies the receipt panel
 * and then resizes the card table to fit the product image panel.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DividerLocationListener implements PropertyChangeListener
{
    final ReceiptPanel owner;
    
    protected DividerLocationListener(ReceiptPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Other property changes are ignored; the card table is resized only when both the card
        // table and a cached image exist.
        if (!evt.getPropertyName().equals("lastDividerLocation")) return;
        owner.onDividerLocationChange(evt);
        if (owner.cardTable == null) return;
        if (owner.cachedImage == null) return;
        Dimension dim = owner.productImagePanel.getSize();
        // before the panel is laid out, fall back to the image's own size
        if (dim.getWidth() == 0 && dim.getHeight() == 0) 
        {
            dim = new Dimension(owner.cachedImage.getWidth(), owner.cachedImage.getHeight());
        }
        owner.cardTable.setDimensions((int)dim.getWidth(), (int)dim.getHeight());
    }
}
