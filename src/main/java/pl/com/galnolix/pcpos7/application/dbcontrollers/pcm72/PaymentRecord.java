/*
 * Wraps the semicolon-separated text of one payment tag and reads its fields by position,
 * converting a field each time its getter is called. Ids go through the owning mapper's
 * idConverter, and collectGroup uses the getters to build currency rows and payment form entries.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

/** 
 * Inforamacje o rekordach platnosci
 */
class PaymentRecord {

    String[] parts;
    
    PaymentRecord(DocumentMapper2 owner,String text)
    {
        this.owner = owner;
        
        // The text is split once. Getters for fields 0 to 11 index parts directly, so a missing
        // field throws ArrayIndexOutOfBoundsException, and malformed numbers throw
        // NumberFormatException when read.
        parts = text.split(";");
    }
    
    final DocumentMapper2 owner;
    
    // typ platnosci
    Integer getType(){
        return new Integer(parts[0]);
    }
    
    BigDecimal getValue(){
        return new BigDecimal(parts[1]);
    }
    
    BigDecimal getValueInCurrency(){
        return new BigDecimal(parts[2]);
    }
    
    unnamed.Value2 getPaymentFormId(){
        return owner.context.idConverter.intId(new Integer(parts[3]).intValue());
    }
    
    String getCode(){
        return new String(parts[4]);
    }
    
    unnamed.Value2 getCurrencyId(){
        return owner.context.idConverter.intId(new Integer(parts[5]).intValue());
    }
    
    Boolean isDefaultCurrency(){
        // Only "1", in any case, counts as default; "0" or any other text gives false.
        return (parts[6].compareToIgnoreCase("1")==0?new Boolean(true):new Boolean(false));
    }
    
    BigDecimal getChangeInCurrency(){
        return new BigDecimal(parts[7]);
    }
    
    BigDecimal getChange(){
        return new BigDecimal(parts[8]);
    }
    
    BigDecimal getRate(){
        return new BigDecimal(parts[9]);
    }
    
    BigDecimal getTotalInCurrency(){
        return new BigDecimal(parts[10]);
    }
    
    BigDecimal getTotal(){
        return new BigDecimal(parts[11]);
    }
        
    String getDescription(){
        // The description is the optional thirteenth field; without it the result is an empty
        // string.
        if(parts.length>12){
            return new String(parts[12]);
        }
        
        return new String("");
    }
    
    
}
