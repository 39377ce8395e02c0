/*
 * Change listener for PRODUCT_STOCK objects: each notification passes the changed view to the
 * owner's cache.reloadStock and ignores the boolean flag.
 */
package unnamed;

class ProductStockChangeListener implements FormatChangeListener {

  final ProductManager owner;

  ProductStockChangeListener(ProductManager productmanager){
     owner=productmanager;
  }
 
  @Override
  public DbObjectType2 getType(){
     return DbObjectType2.PRODUCT_STOCK;
  }
  
  @Override
  public void onChange(RefreshableView refreshablereadonlybuffer,boolean flag){
	 owner.cache.reloadStock(refreshablereadonlybuffer);
  }
}
