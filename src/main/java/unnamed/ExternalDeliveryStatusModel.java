/*
 * Supplies the selectable statuses for a document's drop-down list, each one a code paired with a
 * label from StatusLabels. The constructor fills the inherited items array with codes 0 to 7.
 * getItems finds the entry matching the document's current status. getItemsByIndex returns the
 * statuses reachable from a given code, or the full list when the application settings allow
 * unrestricted status changes.
 */
package unnamed;

/**
 * Obsługa rozwijanej listy dla statusów dokumentu
 */
class ExternalDeliveryStatusModel extends AbstractReceiptBase implements ItemHolder
{
    ExternalDeliveryStatusModel(DeliveryDocument document, ReceiptDocumentService service,
            boolean externalAppendMode)
    {
        super(document, service, externalAppendMode);
        items = new NamedIntValue[8];
        for (int i = 0; i < items.length;) {
            final int statusIndex = i;
            items[i] = createStatus(statusIndex);
            i++;
        }
    }

    @Override
    public NamedIntValue[] getItemsByIndex(int itemIndex)
    {
        if (ApplicationContext.getSettings().isStatusChangeUnrestricted())
            return getAllStatuses();
        // Transitions by current code: -1 leads to 0; 0 to 1, 2 or 3; 2 to 1 or 3; 3 to 1 or 6;
        // and 6 to 1. Any other code, 1 included, gets an empty list.
        switch (itemIndex) {
            case -1:
                return new NamedIntValue[] { createStatus(0)
                };

            case 0:
                return new NamedIntValue[] { createStatus(1), createStatus(2), createStatus(3)
                };

            case 2:
                return new NamedIntValue[] { createStatus(1), createStatus(3)
                };

            case 3:
                return new NamedIntValue[] { createStatus(1), createStatus(6)
                };

            case 6:
                return new NamedIntValue[] { createStatus(1)
                };

            default:
                return new NamedIntValue[0];

        }
    }

    public NamedIntValue[] getAllStatuses()
    {
        return new NamedIntValue[] { createStatus(0), createStatus(1), createStatus(2), createStatus(3), createStatus(6)
        };
    }

    private SimpleNamedIntValue createStatus(int statusId)
    {
        // The label comes from getStatusText, called with the fixed first argument 33 and the
        // status code.
        return new SimpleNamedIntValue(statusId, pl.com.galnolix.pos72db.StatusLabels.getStatusText(33, statusId));
    }

    @Override
    public NamedIntValue getItems()
    {
        final int currentStatus = docType.getStatus();
        for (NamedIntValue status: items) {
            if (status.getCode() == currentStatus)
                return status;
        }
        // Falls back to code 0 with a DeliveryMessages text when no entry in items matches the
        // current status.
        return new SimpleNamedIntValue(0, DeliveryMessages.getInstance().getString("TDeliveryDocumentEditor.brak_statusu"));
    }
}
