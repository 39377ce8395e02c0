package unnamed;

class CouponInputHandler implements EditListener {
	final CouponDiscountDialog dialog;
	
	CouponInputHandler(CouponDiscountDialog dialog) {
		this.dialog = dialog;
	}
	
  @Override
  public void cellEdited(KeyboardKey2 cell, boolean maxLengthReached, boolean correctValue, String value) {
     //Empty
  }


  /**
   * Both fields are copied into the dialog before confirmed is set, so callers reading after
   * confirmation see these values.
   */
  @Override
  public void accept() {
    //Przekazanie wartosci wypelnienia obu pol do dialogu
	  dialog.discountAmount	= dialog.discountField.getNumber();
	  dialog.couponCode		= dialog.couponField.getText();
    
    //Wskazanie potwierdzenia dialogu
    dialog.confirmed	=	true;
    
    //Przywrocenie poprzedniego panelu
    if (dialog.parentPanel != null) {
      dialog.parentPanel.close();
    }
  }


  @Override
  public void cancel() {
    //Anulowanie dialogu
  	dialog.confirmed	=	false;
    
    //Przywrocenie poprzedniego panelu
    if (dialog.parentPanel != null) {
      dialog.parentPanel.close();
    }
  }


  @Override
  public void moveLeft() {
    //Empty
  }


  @Override
  public void moveRight() {
    //Empty
  }


  @Override
  public void moveDown() {
    //Empty
  }


  @Override
  public void moveUp() {
    //Empty
  }
}
