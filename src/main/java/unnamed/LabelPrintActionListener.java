/*
 * Prints price labels for the receipt's pending items. When automatic label printing is active, it
 * walks the rows from getLicense and hands each pending item whose product id matches a row's
 * station to the PriceLabelPrinter callback, then drops it from the list. Labels are printed
 * whether or not that pass ran. The cashier is then told, the buttons are updated, and any
 * pendingLabelTask is finished and cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class LabelPrintActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

LabelPrintActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    final PricePlanCallback callback = new PriceLabelPrinter(MainApplication.getDisplayManager(), MainApplication.getDatabase().getDevice().getState(), MainApplication.getLogger());
    if(MainApplication.getSessionManager().getAutomaticallyLabelsPrint().getActive())
    {
        // A data or shift exception skips endBatch and only prints a stack trace. print and the
        // message below still run.
        try
        {
            final ItemCollection2 stations = MainApplication.getDatabase().getLicense();
            for(int j = 0; j < stations.getCount(); ++j)
            {
                final ItemRow item = stations.getItem(j);
                // pending items matched to this station are printed and dropped from the list
                for(int i = 0; i < this.receiptPanel.pendingItems.size(); ++i)
                {
                    // Example: with pending items A, B and C where A and B match, A is sent and
                    // removed, then B now at index 0 is sent and removed, then C is checked at
                    // index 0. A removed item is never matched against later rows.
                    if(item.getStation().compareTo(this.receiptPanel.pendingItems.get(i).getProductId()) == 0)
                    {
                        callback.onPlanCreated(item.getStartDate(), item.getEndDate(), item.getTransaction(), this.receiptPanel.pendingItems.get(i).isEnabled());
                        // Removing at i shifts the next item into slot i, so i is stepped back
                        // and that item is checked on the next pass of the loop.
                        this.receiptPanel.pendingItems.remove(i);
                        --i;
                    }
                }
            }
            callback.endBatch();
        }
        catch(ShiftException ex)
        {
            ex.printStackTrace();
        }
        catch(DataException ef)
        {
            ef.printStackTrace();
        }
        catch(DataException2 eg)
        {
            eg.printStackTrace();
        }
    }
    callback.print();
    this.receiptPanel.dialogs.showMessage(NonFoodMessages.getInstance().getString("TVEReceipt.Automatyczny_wydruk_etykiet"), NonFoodMessages.getInstance().getString("TVEReceipt.Etykiety_zostaly_wydrukowane"));
    this.receiptPanel.fiscalPanel.updateButtons();
    if(this.receiptPanel.pendingLabelTask != null)
    {
        this.receiptPanel.pendingLabelTask.finish();
    }
    this.receiptPanel.pendingLabelTask = null;
}
}
