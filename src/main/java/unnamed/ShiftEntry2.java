/*
 * Mutable SaleLine4 bean with no behaviour beyond storing values: each setter assigns one field
 * and each getter returns one. Several accessor pairs do not share a field, so a value written
 * through one name is read back through another; the mapping is given below. Number fields other
 * than roundingAmount start null and int fields start 0. setDiscountValue is the only setter that
 * passes its argument through TNumbersFactory.createNumber.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ShiftEntry2 implements SaleLine4{
          private Integer    id;
          private PaymentForm3 currency;
          /**
           * Only roundingAmount has a default, ZERO, so getGrossValue never returns null before
           * setDiscountValue is called.
           */
          private INumber
                  amount,
                  taxAmount,
                  grossAmount,
                  discountAmount,
                  roundingAmount = TNumbersFactory.ZERO,
                  cashAmount,
                  cardAmount,
                  voucherAmount,
                  refundAmount;

          private int quantity;
          private INumber unitPrice;
          private int count;
          private INumber cost;
          private int rank;
          private INumber balance;

          @Override public  PaymentForm3 getUnit() {  return currency; }
          @Override public  INumber   getUnitPrice() {  return amount; }
          @Override public  INumber   getDiscountRate() {  return taxAmount; }

          @Override public INumber getTaxRate() { return grossAmount; }
          @Override public INumber getQuantity()  {  return discountAmount; }

          @Override public void setUnit(PaymentForm3 p) { currency = p;}
          @Override public void setUnitPrice(INumber p) { amount = p; }
          @Override public void setDiscountRate(INumber p){taxAmount = p;}
          @Override public void setTaxRate(INumber p) { grossAmount = p; }
          @Override public void setQuantity(INumber p){discountAmount = p;}

          /**
           * Null until setCategory is called.
           */
          @Override public Integer getCategory() { return id; }

          /**
           * getAmount reads setAmount's value; getNetValue reads what setSurcharge stores;
           * getSurcharge reads what setTaxValue stores; getGrossValue reads setDiscountValue's
           * value.
           */
          @Override public INumber getAmount(){ return cashAmount; }
          @Override public INumber getNetValue() { return cardAmount; }
          @Override public INumber getSurcharge() {  return voucherAmount; }
          @Override public INumber getGrossValue() { return roundingAmount; }

          @Override public void setCategory(Integer p) {id   = p;}
          @Override public void setAmount(INumber p) {cashAmount   = p;}
          @Override public void setSurcharge(INumber p) {cardAmount   = p;}
          @Override public void setTaxValue(INumber p) {voucherAmount   = p;}
          @Override public void setDiscountValue(INumber p) {roundingAmount   = TNumbersFactory.createNumber(p);}
          @Override public void setNetAmount(INumber p) {refundAmount = p;}

          @Override public void setLineNumber(int p) { quantity = p; }
          @Override public void setCost(INumber p) { unitPrice = p; }
          @Override public void setColumn(int p) { count = p; }
          @Override public void setMargin(INumber p) { cost = p; }
          @Override public void setRow(int p) { rank = p;  }
          @Override public void setProfit(INumber p) { balance = p; }

          /**
           * getCost returns the setNetAmount value, getMargin the setCost value, getProfit the
           * setMargin value and getBalance the setProfit value; line number, column and row read
           * back their own setters.
           */
          @Override public INumber getCost(){return refundAmount;}
          @Override public int getLineNumber(){return quantity;}
          @Override public INumber getMargin() { return unitPrice; }
          @Override public int getColumn(){return count;} 
          @Override public INumber getProfit() { return cost; }
          @Override public int getRow() { return rank; }
          @Override public INumber getBalance() { return balance; }

  }
