/*
 * Contract for listing Receipt2 profiles (all, pending or by key), reading settings as a map, and
 * exporting or importing one or many receipts to and from a file. File work can fail with IO or
 * SAX errors. Bulk import can also fail with NoSuchFieldException or ShiftException.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.SAXException;

import unnamed.ShiftException;
import unnamed.Value2;

public interface ReceiptExporter {
  
  public Receipt2[] getReceipts();
  
  public Receipt2[] getPendingReceipts();
  
  public Receipt2[] findReceipts(Value2 key);
  
  public HashMap getSettings() throws ShiftException;
  
  public void exportReceipt(Receipt2 receipt, File file) throws IOException, SAXException;
  
  public void exportReceipts(Receipt2[] receipt, File file) throws IOException, SAXException;
  
  public void importReceipt(Receipt2 receipt, File file) throws IOException, SAXException;
  
  public void importReceipts(Receipt2[] receipt, File file) throws IOException, NoSuchFieldException, SAXException, ShiftException;
  
}
