/*
 * Background job that reapplies the parent model's defaults to each line item at the editor's
 * document date and reports progress as it goes. A DataException on one item is printed and the
 * loop moves on to the next; progress.end is called after the last item.
 */
package unnamed;

class ItemProcessingTask implements Runnable {

    private AwaitableProgress progress;
    final DeliveryVisualEditor owner;

    ItemProcessingTask(DeliveryVisualEditor visualEditor, AwaitableProgress progress) {
        this.owner = visualEditor;
        this.progress = progress;
    }

    @Override
    public void run() {
       // The item count is re-read on every pass, so lines added or removed during the run change
       // where the loop stops.
       for (int t=0; t<owner.getDocument().getLineItems().getCount(); t++) {
            try {
                DocumentItem item = owner.getDocument().getLineItems().getItem(t);

                owner.parentModel.applyDefault(item,
                        owner.getDocumentDate());
                // postęp raportowany co 10 pozycji
                if (t%10==0)
                progress.setProgress(ProgressUnit.COUNT,t);

            } catch (DataException ex) {
                ex.printStackTrace();

            }
        }

       progress.end();
    }
}
