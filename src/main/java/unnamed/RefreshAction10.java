/*
 * Document selection button: opens the aggregated invoice list over the filter's document items,
 * then refreshes the summary text and reloads the report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction10 implements ActionListener {
  final PromoReportPanel owner;

  RefreshAction10(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    DocumentListActions.showAggregatedInvoiceList(owner.pcLoyalty, owner.promoFilter.getItems());
    owner.refreshSummary();
    owner.reloadData();
  }

}
