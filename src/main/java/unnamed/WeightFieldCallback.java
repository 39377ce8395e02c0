/*
 * Keypad callback for the WeightSaleDialog weight field: accept saves, cancel closes the dialog as
 * finished, and the arrow moves do nothing.
 */
package unnamed;

class WeightFieldCallback
  implements EditListener
{
  final WeightSaleDialog dialog;
  
  WeightFieldCallback(WeightSaleDialog dialog)
  {
    this.dialog = dialog;
  }
  
  // shows the keypad text only after the weight was set from outside the keypad
  @Override
  public void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String text)
  {
    // A CLEAR key leaves both the text and the flag untouched, so the next key after it still
    // takes over the field.
    if ((this.dialog.weightChanged) && (key != KeyboardKey2.CLEAR))
    {
      this.dialog.weightField.setText(text);
      this.dialog.weightChanged = false;
    }
  }
  
  @Override
  public void moveUp() {}
  
  @Override
  public void moveDown() {}
  
  @Override
  public void moveRight() {}
  
  @Override
  public void moveLeft() {}
  
  @Override
  public void accept()
  {
    this.dialog.save();
  }
  
  @Override
  public void cancel()
  {
    // Follows the same steps as WeightSaleDialog.setModal: marks the dialog finished, closes and
    // drops the window, then releases the keyboard and the scale listener.
    if (this.dialog.window != null) {
      this.dialog.window.close();
    }
    this.dialog.finished = true;
    this.dialog.window = null;
    this.dialog.close();
  }
}
