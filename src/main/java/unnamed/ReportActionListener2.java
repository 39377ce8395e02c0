package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action behind the report listener (menu StatisticCashiers, MenuLAction): opens the cashier
 * statistics report through the controller's frame. The first commit names it ReportActionListener,
 * a name SelectionPanel's select-none listener already holds.
 */
class ReportActionListener2 implements ActionListener{
    final MainAppController controller;

    ReportActionListener2(MainAppController controller){
        this.controller = controller;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        controller.frame.showCashierStatisticsReport();
    }
}
