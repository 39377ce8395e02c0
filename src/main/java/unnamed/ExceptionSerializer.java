/*
 * Converts exceptions into FieldStruct data for sending. toStruct stores the top-level message,
 * plus the messages of the whole cause chain when there is at least one cause. toStructArray wraps
 * each ErrorEntry2 in a struct holding that exception struct and the entry's time, and collects
 * them in a STRUCT-typed StructValue.
 */
package unnamed;

/**
 * Klasa umożliwiająca serializację wyjątków do struktur danych
 */
public class ExceptionSerializer {
  public static FieldAccessor toStruct(Throwable error){
    FieldStruct struct = new FieldStruct();
    String causeMessage = null;
    causeMessage = "";
    struct.setString("Message",error.getMessage());
    Throwable cause = error.getCause();
    // Walks from the nearest cause to the innermost one, appending each message followed by the
    // platform line separator. A null message is appended as the text "null" by string
    // concatenation.
    while (cause != null){
      causeMessage += cause.getMessage();
      causeMessage += System.getProperty("line.separator");
      cause = cause.getCause();
    }
    // The text is non-empty exactly when a cause exists, because each cause adds a separator.
    // Without a cause, CauseMessage is absent rather than empty.
    if (causeMessage.length()>0){
      struct.setString("CauseMessage",causeMessage);
    }
    return struct;
  }
  public static ValueList3 toStructArray(ErrorEntry2[] errors) throws DataException{
    StructValue errorArray = new StructValue(DataType4.STRUCT);
    for (int i = 0;i<errors.length;i++){
      FieldStruct errorStruct = new FieldStruct();
      errorStruct.setStruct("Exception",ExceptionSerializer.toStruct(errors[i].getError()));
      errorStruct.setDate("Time",errors[i].getSource().toDate());
      errorArray.add(errorStruct);
    }
    return errorArray;
  }
  
}
