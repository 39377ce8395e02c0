/*
 * Change listener for PRODUCT objects: each notification hands the changed view to the owner's
 * cache.reloadProducts and ignores the boolean flag.
 */
package unnamed;

class ProductChangeListener implements FormatChangeListener {

  final ProductManager owner;

  ProductChangeListener(ProductManager productmanager){
    owner=productmanager;
  }

  @Override
  public DbObjectType2 getType(){
        return DbObjectType2.PRODUCT;
  }

  @Override
  public void onChange(RefreshableView refreshablereadonlybuffer,boolean flag){
	 owner.cache.reloadProducts(refreshablereadonlybuffer);
  }
}
