/*
 * Maps a selector position to the presenter model's PartLength and back, and keeps eight labels
 * from BarcodeEditorMessages. Positions run from 1 to 8, not from 0: getIndex reads
 * owner.model.getPartLength and reports its position, and setIndex writes the PartLength for a
 * position. Both directions fall back to ONE, or to position 1, for anything outside the listed
 * cases. getSource wraps this model in a ValueAdapter.
 */
package unnamed;

class BarcodeFormatModel implements IndexedSelector
  {
    String[] labels;
    final BarcodeFormatPresenter owner;

    BarcodeFormatModel(BarcodeFormatPresenter owner)
      {
        this.owner = owner;
        // The labels are looked up once, at construction, so this instance keeps the strings that
        // were current then.
        labels = new String[]
        {
          BarcodeEditorMessages.getInstance()
          .getString("TBarcodeFormatEditor.jeden"),
          BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.dwa"),
          BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.trzy"),
          BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.cztery"),
          BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.piec"),
          BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.szesc"),
          BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.siedem"),
          BarcodeEditorMessages.getInstance().getString("TBarcodeFormatEditor.osiem")
        };
      }
    @Override
    public StringSource getSource()
      {
        return new ValueAdapter(this);
      }

    @Override
    public int getIndex()
      {
        // A null part length makes the enum switch throw NullPointerException. A constant not
        // listed falls through to 1.
        switch (owner.model.getPartLength())
          {
          case ONE:
            return 1;
          case TWO:
            return 2;
          case THREE:
            return 3;
          case FOUR:
            return 4;
          case FIVE:
            return 5;
          case SIX:
            return 6;
          case SEVEN:
            return 7;
          case EIGTH:
            return 8;
          }
        return 1;
      }

    @Override
    public void setIndex(int selectedIndex)
      {
        // Expects the same 1-to-8 numbering that getIndex returns. Zero, negative values and
        // values above 8 store ONE, so setIndex(0) is later reported as 1.
        switch (selectedIndex)
          {
          case 1:
            owner.model.setPartLength(PartLength.ONE);
            break;
          case 2:
            owner.model.setPartLength(PartLength.TWO);
            break;
          case 3:
            owner.model.setPartLength(PartLength.THREE);
            break;
          case 4:
            owner.model.setPartLength(PartLength.FOUR);
            break;
          case 5:
            owner.model.setPartLength(PartLength.FIVE);
            break;
          case 6:
            owner.model.setPartLength(PartLength.SIX);
            break;
          case 7:
            owner.model.setPartLength(PartLength.SEVEN);
            break;
          case 8:
            owner.model.setPartLength(PartLength.EIGTH);
            break;
          default:
            owner.model.setPartLength(PartLength.ONE);
          }
      }
  }
