package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SpecBtn_AddCashiersReport of the receipt screen ("Raport wg kasjera dodatkowego"): the sales
 * report by cashiers of the main window; the receipt panel is kept but not used.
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
    ApplicationContext.getMainWindow().showReportOU();
}
}
