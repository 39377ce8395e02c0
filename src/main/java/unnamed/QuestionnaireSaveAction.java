/*
 * Saves and closes the questionnaire dialog. It sets the saved flag and collects the answers
 * before calling setModal; a ProcessingException from closing is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuestionnaireSaveAction implements ActionListener{
  
  final QuestionnaireDialog dialog;
  QuestionnaireSaveAction(QuestionnaireDialog dialog)
   {
    this.dialog=dialog;
   }
  
  @Override
  public void actionPerformed(ActionEvent event)
   {
    dialog.setSaved(true);
    dialog.collectAnswers();
    try {
      dialog.setModal(false);
    }
    catch (ProcessingException e){
      e.printStackTrace();
    }
   }


}
