/*
 * Drop-down status model with seven entries, codes 0 to 6, labelled by getStatusText with the
 * first argument 1006. getItemsByIndex gives the allowed next statuses, getItems gives the entry
 * for the current status, and setItemCount writes a chosen entry's code back to the document.
 */
package unnamed;

/**
 * Rozwijana lista statusów dokumentu
 */
class ReceiptStatusModel extends AbstractReceiptBase implements ItemHolder
{
    ReceiptStatusModel(DeliveryDocument document, ReceiptDocumentService service, boolean externalAppendMode)
    {
        super(document, service, externalAppendMode);
        items = new NamedIntValue[7];
        for (int i = 0; i < items.length;) {
            final int statusIndex = i;
            items[i] = new SimpleNamedIntValue(statusIndex, pl.com.galnolix.pos72db.StatusLabels.getStatusText(1006, statusIndex));
            i++;
        }
    }

    @Override
    public NamedIntValue[] getItemsByIndex(int itemIndex)
    {
        // Returns the shared entries from items rather than new ones. Code 0 leads to 1 or 2,
        // codes 1 and 2 both lead to 3, 4, 5 or 6, and codes 3 to 6 have no successors.
        switch (itemIndex) {
            case 0:
                return new NamedIntValue[] { items[1], items[2]
                };

            case 1:
            case 2:
                return new NamedIntValue[] { items[3], items[4], items[5], items[6]
                };

            default:
                return new NamedIntValue[0];

        }
    }

    @Override
    public NamedIntValue getItems()
    {
        int currentStatus = docType.getStatus();
        NamedIntValue values[] = items;
        for (int i = 0; i < values.length; i++) {
            NamedIntValue status = values[i];
            if (status.getCode() == currentStatus)
                return status;
        }

        // Used when the status code is outside 0 to 6.
        return new SimpleNamedIntValue(0, DeliveryMessages.getInstance().getString("TDeliveryDocumentEditor.brak_statusu"));
    }

    @Override
    public void setItemCount(int i)
    {
        // i must be an index into items, 0 to 6; the code stored there becomes the document
        // status.
        docType.setStatus(items[i].getCode());
    }
}
