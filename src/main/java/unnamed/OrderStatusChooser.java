/*
 * Selection list of the document statuses the document strategy offers for the editor's counter.
 * Choosing a status other than the counter asks for confirmation, sets that status on the document
 * and saves it. getLines and isSelectable read the same getItemsByIndex(counter) array, so row
 * numbers match codes. The other list queries return fixed values.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class OrderStatusChooser implements SelectableItems {
  final ExternalDeliveryEditor2 owner;

  OrderStatusChooser(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public boolean isSelectable(int index) {
    // -1 means no row was chosen, and it is refused before the array is indexed.
    if (index == -1) {
      return false;
    }
    boolean go = false;
    // Trace: with counter 3, picking code 3 returns true without saving; picking code 5 asks
    // first, and a NO answer also returns true with nothing changed.
    int selCode = owner.getDocument().createDocumentStrategy().getItemsByIndex(owner.counter)[index].getCode();
    if (owner.counter != -1 && owner.counter == selCode) {
      go = true;
    }

    if (owner.counter != -1 && selCode != owner.counter) {
      if (owner.session.createLinkedDialog(DeliveryMessages2.getInstance().getString("TVEReclamation.Zmiana_statusu_dokumentu"), DeliveryMessages2.getInstance().getString("TVEReclamation.Czy_jestes_pewny_ze_chcesz_zmienic_status_dokumentu") + "?", IconRegistry.ACCEPT, "Tak i zapisz", "Nie", KeyIcons.keyQuestion) == YesNoOption.NO) {
        return true;
      }

      else {
        int previousStatus = owner.getDocument().getStatus();
        try {
          owner.getDocument().setStatus(selCode);
          // The saving flag is raised only during the save; it is lowered whether or not
          // saveDocument throws.
          owner.saving = true;
          owner.saveDocument();
          go = true;
        }
        catch (Exception ex) {
          ex.printStackTrace();
          // A failed save returns false and puts the previous status back on the document.
          owner.getDocument().setStatus(previousStatus);
          go = false;
        }
        finally {
          owner.saving = false;
        }
      }

    }

    // With counter -1, go is never set, so every row returns false.
    if (go) {
      return true;
    }
    return false;
  }

  @Override
  public String getTitle() {
    return "Wybierz status zam\u00F3wienia wewn\u0119trznego";
  }

  @Override
  public String[] getLines() {
    // The array length sets the number of rows; nothing is added or filtered.
    NamedIntValue[] nintval = owner.getDocument().createDocumentStrategy().getItemsByIndex(owner.counter);
    String[] result = new String[nintval.length];
    for (int i = 0; i < nintval.length; i++) {
      result[i] = nintval[i].getLabel();
    }
    return result;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public boolean matches(String s, int i) {
    return false;
  }

  @Override
  public String getCode() {
    return null;
  }

  @Override
  public Integer getCount() {
    return null;
  }
}
