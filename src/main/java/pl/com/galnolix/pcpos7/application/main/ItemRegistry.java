/*
 * Keeps one static list of ProductImport items shared across the application.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.ProductImport;

public class ItemRegistry {

  public static ArrayList items = new ArrayList();

  public static void add(ProductImport item) {
    items.add(item);
  }

  public static ArrayList getItems() {
    return items;
  }

  public static void clear() {
    // Replaces the list rather than emptying it, so a list obtained earlier from getItems keeps
    // its old items.
    items = new ArrayList();
  }
}
