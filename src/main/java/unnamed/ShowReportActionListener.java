package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the reports view of the main window; the receipt panel is kept but not used.
 */
class ShowReportActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowReportActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    ApplicationContext.getMainWindow().showReports();
}
}
