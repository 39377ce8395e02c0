/*
 * Answers room-panel queries about a table number. parseInt returns how many stored kitchen lines
 * carry that table number, and parseNumber returns the sum of their totals to pay. Both parse the
 * text, then call loadReceipts, which reads line indexes from the database and keeps the lines
 * whose table number matches. The lines read are limited to the current operator's unless the
 * privilege to see other operators' frozen receipts is available. Non-numeric text yields -1 or
 * null, and a database failure is logged and counts as no receipts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptCounter implements NumberParser3 {
    
    final RoomPanelLoader owner;

    ReceiptCounter(RoomPanelLoader owner) throws PatternException {
        this.owner = owner;
    }

    @Override
    public int parseInt(String number) {
        try {
            // Example: "7" with three matching lines gives 3, while "abc" throws
            // NumberFormatException and gives -1.
            ArrayList receipts = loadReceipts(Integer.parseInt(number));
            return receipts.size();
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    @Override
    public INumber parseNumber(String number) {
        try {
            ArrayList receipts = loadReceipts(Integer.parseInt(number));
            // Summing starts from ZERO, so a table with no lines gives ZERO rather than null.
            INumber val = TNumbersFactory.ZERO;
            for (KitchenLine2 receipt:(ArrayList<KitchenLine2>)receipts) {
                val = val.add(receipt.getTotalToPay());
            }
            return val;
        } catch (NumberFormatException ex) {
            return null;
        }
    }
    
    private ArrayList loadReceipts(int number) {
        try {
            Value2 operatorId = MainApplication.getCoreService().getCashier().getOperator().getId();
            int[] indexes;
            // The view starts restricted, and only an AVAILABLE privilege status widens it.
            boolean viewOnlyMyKitchenLines = true;
            if (MainApplication.getSessionHolder().checkPrivilege(PrivilegeController.showFrozenReceiptsFromOtherOperators)
                                                == AvailabilityStatus.AVAILABLE) {
                viewOnlyMyKitchenLines = false;
            }
            
            if (viewOnlyMyKitchenLines) {
                indexes = MainApplication.getDatabase().getLineOptions().getOptionValues(operatorId, true);
            } else {
                indexes = MainApplication.getDatabase().getLineOptions().getOptionValues(null, true);
            }
            ArrayList receipts = new ArrayList(indexes.length);
            for (int i = 0; i < indexes.length; i++) {
                KitchenLine2 f = MainApplication.getDatabase().getLineOptions().getOptionAt(indexes[i]);
                if (f.getGastroTableNumber() == number) {
                    receipts.add(f);
                }
            }
            return receipts;
        } catch (Exception ex) {
            // Logged through the PosWindow's logger; control then falls through to the empty list
            // below.
            owner.owner.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }
        
        
        return new ArrayList();
    }
}
