/*
 * Closes the questionnaire dialog without saving: the saved flag is cleared first, then setModal
 * closes it, and a ProcessingException from closing is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuestionnaireCancelAction implements ActionListener
{
    final QuestionnaireDialog dialog;
    
    QuestionnaireCancelAction(QuestionnaireDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setSaved(false);
        try {
            dialog.setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }      
    }
}
