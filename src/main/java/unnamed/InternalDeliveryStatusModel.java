/*
 * Drop-down status model for another document kind. Its items hold codes 0 to 5, labelled by
 * getStatusText with the first argument 1003, and getItems matches the document's current status
 * against them.
 */
package unnamed;

/**
 * Rozwijana lista statusów dokumentu
 */
class InternalDeliveryStatusModel extends AbstractReceiptBase implements ItemHolder
{
    InternalDeliveryStatusModel(DeliveryDocument document, ReceiptDocumentService service, boolean externalAppendMode)
    {
        super(document, service, externalAppendMode);
        items = new NamedIntValue[6];
        for (int i = 0; i < items.length;) {
            final int statusIndex = i;
            items[i] = createStatus(statusIndex);
            i++;
        }
    }

    /**
     * Ignores itemIndex and builds all six statuses anew on every call, so any status can be
     * chosen from any other.
     */
    @Override
    public NamedIntValue[] getItemsByIndex(int itemIndex)
    {
        return new NamedIntValue[] { createStatus(0), createStatus(1), createStatus(2), createStatus(3), createStatus(4), createStatus(5)
        };
    }

    private SimpleNamedIntValue createStatus(int statusId)
    {
        return new SimpleNamedIntValue(statusId, pl.com.galnolix.pos72db.StatusLabels.getStatusText(1003, statusId));
    }

    @Override
    public NamedIntValue getItems()
    {
        final int currentStatus = docType.getStatus();
        for (NamedIntValue status: items) {
            if (status.getCode() == currentStatus)
                return status;
        }
        // Reached when the current status code is outside 0 to 5.
        return new SimpleNamedIntValue(0, DeliveryMessages.getInstance().getString("TDeliveryDocumentEditor.brak_statusu"));
    }

}
