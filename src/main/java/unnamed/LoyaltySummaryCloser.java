package unnamed;

/**
 * Hides the summary dialog when asked by a rule panel or row.
 */
public class LoyaltySummaryCloser {

    final LoyaltySummaryWindow summary;

    public LoyaltySummaryCloser(LoyaltySummaryWindow summary) {
        this.summary = summary;
    }

    public void closeDialog() {
        // Marks the dialog modal before laying it out again.
        summary.dialog.setModal(true);
        summary.dialog.relayout();
    }

}
