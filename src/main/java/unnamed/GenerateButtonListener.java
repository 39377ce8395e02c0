/*
 * Handles the generate button. When generation is required it asks for confirmation, runs the
 * generator on a separate thread behind a progress panel and then shows the document count;
 * otherwise it only reports that no contract is needed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateButtonListener implements ActionListener {

    final ContractPanel owner;

    GenerateButtonListener(ContractPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (owner.generator.isRequired()) {
            YesNoOption answer = owner.buttonFactory.askQuestion("Pytanie", "Czy wygenerować umowy ?");
            // Any answer other than YES leaves the panel unchanged.
            if (answer != YesNoOption.YES) {
                return;
            }

            // Generation runs off the event thread; results are read only after progress.await
            // returns.
            try {
                AwaitableProgress progress = owner.buttonFactory.createPanel(
                        "Generowanie umowów", 0, true, false, false, true);
                GenerateTask runner = new GenerateTask(this, progress);
                Thread t = new Thread(runner);
                t.start();

                progress.await();

                // The count equals the array length; with ContractCreator that is one slot per
                // template.
                String[] contracts = owner.generator.getContracts();
                owner.contractLabel.setText("Ilość dokumentów: " + contracts.length);
                owner.iconLabel.setIcon(owner.iconProvider.getIcon(100, false));

                owner.callback.refresh();

            } catch (Exception ex) {
                ex.printStackTrace();
                owner.buttonFactory.showError("Błąd", ex.getMessage(), ex);
            }
        } else {
            owner.contractLabel.setText("Generowanie umowy nie jest konieczne");
            owner.iconLabel.setIcon(owner.iconProvider.getIcon(100, false));

            owner.callback.refresh();
        }
    }
}
