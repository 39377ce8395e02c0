/*
 * Binds the data source's GastroShowMinimarketTabOnBill mode to an Integer choice index: 0 is
 * YES_WITH_RECEIPT, 1 is YES_NO_RECEIPT and 2 is YES_ON_RECEIPT_TAB.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class MiniMarketDocumentsTabBinding extends ButtonBindingBase {

	MiniMarketDocumentsTabBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

    final PosSettingsPage context;

    @Override
    public Object getValue() {
        ReceiptPrintMode receiptPrintMode = context.context.getStore().getDataSource().getGastroShowMinimarketTabOnBill();
        int result = 0;
        // A mode outside these three cases leaves the result at 0, which is the same index as
        // YES_WITH_RECEIPT.
        switch(receiptPrintMode){
            case YES_NO_RECEIPT:
                result = 1;
                break;
            case YES_WITH_RECEIPT:
                result=0;
                break;
            case YES_ON_RECEIPT_TAB:
                result=2;
                break;
        }

        return result;
    }

    @Override
    public void setValue(Object anObject) throws DbController {
        Integer i = (Integer)anObject;
        ReceiptPrintMode mode = ReceiptPrintMode.YES_NO_RECEIPT;
        // Any index other than 0, 1 or 2 keeps the YES_NO_RECEIPT default, so 5 saves the same
        // mode as 1.
        if(i==0)
            mode = ReceiptPrintMode.YES_WITH_RECEIPT;
        else
        if(i==1)
            mode = ReceiptPrintMode.YES_NO_RECEIPT;
        else
        if(i==2)
            mode = ReceiptPrintMode.YES_ON_RECEIPT_TAB;
        
        context.context.getStore().getDataSource().setGastroShowMinimarketTabOnBill(mode);
    }

    @Override
	public void revert() {
		// Reverts through the store rather than through the data source value that setValue wrote.
		context.context.getStore().revertChanges();
	}

}
