/*
 * Holds the options and running totals of one assortment import: which value checks are enabled,
 * the minimum and maximum, a count, a position, a sum and an average, plus the code repository and
 * the collected items. Fields have package access and no setters, so code in this package writes
 * them directly, while other code reads them through the getters.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CodeRepository;

/**
 * Stan importu asortymentu
 */
public class AssortmentImportState {

  CodeRepository assortment = null;
  /**
   * Raw list with no fixed element type; getItems returns this same list object, so changes made
   * through the getter change the state.
   */
  ArrayList items = new ArrayList();
  boolean checkBlank = false;
  boolean checkZero = false;
  boolean checkNegative = false;
  boolean checkBig = false;
  INumber minimum = TNumbersFactory.ZERO;
  INumber maximum = TNumbersFactory.ZERO;
  int count = 0;
  int position = 0;
  INumber sum = TNumbersFactory.ZERO;
  INumber average = TNumbersFactory.ZERO;

  public CodeRepository getAssortment() {

    return assortment;
  }

  public boolean isCheckBlank() {

    return checkBlank;
  }

  public boolean isCheckZero() {

    return checkZero;
  }

  public boolean isCheckNegative() {

    return checkNegative;
  }

  public boolean isCheckBig() {

    return checkBig;
  }

  public ArrayList getItems() {

    return items;
  }

  public INumber getMinimum() {

    return minimum;
  }

  public INumber getMaximum() {

    return maximum;
  }

  public int getCount() {

    return count;
  }

  public INumber getSum() {

    return sum;
  }

  public INumber getAverage() {

    return average;
  }
}
