package unnamed;

/**
 * Applies the same button disabling as RefreshListTask without touching the list.
 */
class UpdateButtonsTask implements Runnable {

    final RefreshTask7 holder;

    UpdateButtonsTask(RefreshTask7 holder) {
        this.holder = holder;
    }

    public void run() {
        // blokujemy przyciski, bo nie grzebiemy w liście
        // jak jest readonly, to OK zawsze włączony
        if (!holder.panel.readOnly) {
            // In read-only mode OK stays enabled and is left alone.
            holder.panel.okButton.setEnabled(false);
        }
        holder.panel.removeButton.setEnabled(false);
        if (holder.panel.showGroups) {
            holder.panel.changeNameButton.setEnabled(false);
        }
    }
}
