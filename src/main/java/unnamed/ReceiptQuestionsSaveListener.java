/*
 * Saves the dialog's state when the save button fires. It collects the selected AnswerState, each
 * question's text in table order, the parsed threshold amount and the checkbox. These are stored
 * as a new ProductLineSet in the panel's result, and then the panel closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class ReceiptQuestionsSaveListener
  implements ActionListener
{
  final ReceiptQuestionsPanel owner;
  
  ReceiptQuestionsSaveListener(ReceiptQuestionsPanel panel)
  {
    this.owner = panel;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    AnswerState answerState = (AnswerState)this.owner.typeCombo.getSelectedItem();
    ArrayList questionTexts = new ArrayList();
    for (int i = 0; i < this.owner.questions.size(); i++) {
      questionTexts.add(((ReceiptQuestion)this.owner.questions.get(i)).toString());
    }
    this.owner.result = new pl.com.galnolix.pcpos7.application.main.ProductLineSet(answerState, questionTexts, this.owner.getAmount(), this.owner.askCheckBox.isSelected());
    try
    {
      // keeps the catch clause valid for the checked exception
      if (false) {
        throw (ProcessingException) null;
      }
      // Closing comes after result is set, so getResult already holds the new value.
      this.owner.setModal(false);
    }
    catch (ProcessingException exception)
    {
      exception.printStackTrace();
    }
  }
}
