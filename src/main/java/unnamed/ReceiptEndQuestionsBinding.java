package unnamed;

import pl.com.galnolix.pcpos7.application.main.ProductLineSet;

/**
 * Questions asked at the end of a receipt, with the answer mode, the on/off flag and the receipt
 * amount from which they are asked (one ProductLineSet).
 */
class ReceiptEndQuestionsBinding extends ButtonBindingBase
{

    ReceiptEndQuestionsBinding(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        // The questions come from the shared settings, the amount from which they are asked from
        // the local settings.
        return context.context.getApplication().getSharedSettings().getReceiptQuestionsDialog(context.context.getApplication().getLocalSettings().getReceiptQuestionsAmount());
    }

    @Override
    public void setValue(Object value) throws CommandException, pl.com.galnolix.pcpos7.application.main.DbController
    {
        // The questions go to the shared settings, while answer mode, flag and amount go to the local
        // settings. If a later setter fails, the earlier writes remain.
        ProductLineSet pls = (ProductLineSet) value;
        context.context.getApplication().getSharedSettings().setReceiptQuestions(pls.getLines());
        context.context.getApplication().getLocalSettings().setReceiptQuestionsAnswerState(pls.getItem());
        context.context.getApplication().getLocalSettings().setReceiptQuestionsEnabled(pls.getFlag());
        context.context.getApplication().getLocalSettings().setReceiptQuestionsAmount(pls.getAmount());
    }

    final PosSettingsPage context;
}
