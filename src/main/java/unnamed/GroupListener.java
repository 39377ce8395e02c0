package unnamed;

/**
 * Listener registered by AssortmentService.init that reports PRODUCT_GROUP as its type and
 * forwards each changed view to the service's items.
 */
class GroupListener implements FormatChangeListener {
  
  final AssortmentService service;
  
  GroupListener(AssortmentService service) {
    this.service = service;
  }
  
  @Override
  public DbObjectType2 getType() {
    return DbObjectType2.PRODUCT_GROUP;
	}

  @Override
  public void onChange(RefreshableView view, boolean connectionLost) {
    // The connectionLost flag is not consulted; the view is passed on in every case.
    service.items.setSaleLineListener(view);
  }
  
}
