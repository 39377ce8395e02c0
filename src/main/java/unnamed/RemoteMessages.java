/*
 * Builds and reads the FieldStruct messages of the remote resource protocol: registration,
 * results, free-text messages, ids and iterator batches, plus wire names for MessageType2.
 * Iterator paging has two halves. The serving side keeps RefreshableViews in a list keyed by ids
 * from registerIterator, and hands out batches with fetchStructs and createIteratorResponse. The
 * requesting side wraps a response in a StructIterator, which asks for further pages. Errors
 * travel as an "Exception" struct, built by createExceptionResponse and rethrown by
 * throwException.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;

public class RemoteMessages
  {
    /**
     * Starts at 0, so the first id issued is 1. The counter is static, so ids keep rising across
     * every iterator list in the process.
     */
    private static Long idCounter = new Long(0L);

    public static String messageTypeName(MessageType2 type)
      {
        // A null type throws NullPointerException here. ReleaseResource maps to a name with a
        // lowercase first letter, "releaseResource". Types not listed, such as Result, fall back
        // to toString, which gives the enum constant's name.
        switch (type)
          {
          case LockResource:
            return "LockResource";
          case PingRequest:
            return "PingRequest";
          case ReleaseResource:
            return "releaseResource";
          case RegisterResource:
            return "RegisterResource";
          case PingResponse:
            return "PingResponse";
          case UdrData:
            return "UdrData";
          case CloseConnection:
            return "CloseConnection";
          case StopServer:
            return "StopServer";
          }
        return type.toString();
      }

    public static MessageType2 parseMessageType(String name) throws DataException2
      {
        try
          {
            // Compares case-insensitively against each type's wire name in declaration order, so
            // "releaseresource" and "LOCKRESOURCE" both match. Despite the throws clause, failures
            // leave through sneakyThrow as the original exception: a plain Exception for an
            // unknown name, or NullPointerException for a null name.
            for (int index = 0; index < MessageType2.values().length; index++)
              {
                if (name.equalsIgnoreCase(RemoteMessages.messageTypeName(MessageType2.values()[index])))
                  {
                    return MessageType2.values()[index];
                  }
              }
            throw new Exception("Nierozpoznany typ danych: " + name);
          }
        catch (Throwable exception)
          {
            throw sneakyThrow(exception);
          }
      }

    public static FieldAccessor createStopServerMessage()
      {
        FieldStruct stopServerMessage = new FieldStruct();

        // The stop request is marked by setting both ResourceName and ResourceType to
        // "StopServer". It carries no other field.
        stopServerMessage.setString("ResourceName", "StopServer");
        stopServerMessage.setString("ResourceType", "StopServer");

        return stopServerMessage;
      }

    public static FieldAccessor createRegisterResource(String resourceType,
            String resourceName,
            int timeout,
            VersionInfo2 appVersion,
            String resourceDescription)
      {
        // Writes the fields read back by getResourceName, getResourceType, getResourceTimeout,
        // getResourceDescription and getAppVersion. AppVersion is left out when appVersion is
        // null, and getAppVersion then returns null.
        FieldStruct resourceRegistration = new FieldStruct();
        resourceRegistration.setString("ResourceName", resourceName);
        resourceRegistration.setString("ResourceType", resourceType);
        resourceRegistration.setInteger("ResourceTimeout", Integer.valueOf(timeout));
        resourceRegistration.setString("ResourceDescription", resourceDescription);
        if (appVersion != null)
          {
            resourceRegistration.setStruct("AppVersion", appVersion.toConfig());
          }
        return resourceRegistration;
      }

    public static String getResourceType(FieldAccessor resourceData) throws DataException
      {
        return resourceData.getString("ResourceType");
      }

    public static String getResourceName(FieldAccessor resourceData) throws DataException
      {
        return resourceData.getString("ResourceName");
      }

    public static String getResourceDescription(FieldAccessor resourceData) throws DataException
      {
        // A description is returned only when hasField reports true for the field; otherwise the
        // result is an empty string.
        if (resourceData.hasField("ResourceDescription"))
          {
            return resourceData.getString("ResourceDescription");
          }
        else
          {
            return "";
          }
      }

    /**
     * Returns null both when AppVersion is absent and when reading or converting it throws, so
     * callers cannot tell the two cases apart.
     */
    public static VersionInfo2 getAppVersion(FieldAccessor resourceData)
      {
        VersionInfo2 appVersionInfo = null;
        if (resourceData.hasField("AppVersion"))
          {
            try
              {
                appVersionInfo = AppVersions.fromConfig(resourceData.getStruct("AppVersion"));
              }
            catch (Throwable exception)
              {
              }
          }
        return appVersionInfo;
      }

    public static int getResourceTimeout(FieldAccessor resourceData) throws DataException
      {
        // A missing field or a null value yields 60000. Otherwise the value's toString text goes
        // to StringUtils.toIntOr with 60000 as the second argument. An Integer 5000 therefore
        // arrives as the text "5000".
        String timeoutFieldName = "ResourceTimeout";
        int defaultTimeout = 60000;
        if (resourceData.hasField(timeoutFieldName))
          {
            Object fieldValue = resourceData.getObject(timeoutFieldName);

            return fieldValue != null
                    ? StringUtils.toIntOr(fieldValue.toString(), defaultTimeout)
                    : defaultTimeout;
          }
        else
          {
            return defaultTimeout;
          }
      }

    public static FieldAccessor createResult(boolean success, String message)
      {
        FieldStruct result = new FieldStruct();
        // Read back with isSuccess, and with getMessageText or getMessage2, which both read the
        // same Message field.
        result.setBoolean("IsSuccess", new Boolean(success));
        result.setString("Message", message);
        return result;
      }

    public static FieldAccessor createIdMessage()
      {
        FieldStruct idMessage = new FieldStruct();
        // The id is the current time in milliseconds as decimal text, so two calls in the same
        // millisecond give the same id.
        idMessage.setString("Id", Long.toString(System.currentTimeMillis()));
        return idMessage;
      }

    public static FieldAccessor createOrgIdMessage(String orgId)
      {
        FieldStruct idMessage = new FieldStruct();
        // new String throws NullPointerException when orgId is null.
        idMessage.setString("OrgId", new String(orgId));
        return idMessage;
      }

    public static FieldAccessor createMessageRequest(String messageText, boolean needsResponse)
      {
        FieldStruct messageRequest = new FieldStruct();
        // A null messageText throws NullPointerException here. NeedAnswer is read back through
        // getNeedAnswer.
        messageRequest.setString("Message", new String(messageText));
        messageRequest.setBoolean("NeedAnswer", new Boolean(needsResponse));
        return messageRequest;
      }

    public static String getMessage2(FieldAccessor messageObject) throws DataException
      {
        return messageObject.getString("Message");
      }

    public static Boolean getNeedAnswer(FieldAccessor messageObject) throws DataException
      {
        return messageObject.getBoolean("NeedAnswer");
      }

    public static Boolean isSuccess(FieldAccessor responseObject) throws DataException
      {
        return responseObject.getBoolean("IsSuccess");
      }

    public static String getMessageText(FieldAccessor messageObject) throws DataException
      {
        return messageObject.getString("Message");
      }

    public static FieldAccessor createEmptyMessage()
      {
        // Returns a new FieldStruct with no fields, as createBlankMessage and createPlainMessage
        // also do.
        return new FieldStruct();
      }

    public static FieldAccessor createBlankMessage()
      {
        return new FieldStruct();
      }

    public static FieldAccessor createIteratorResponse(Long iteratorId, Integer maxCount, ValueList3 data)
      {
        FieldStruct response = new FieldStruct();
        // IteratorId is sent as a BigDecimal and read back by getIteratorId through longValue. A
        // null iteratorId or maxCount throws NullPointerException.
        response.setBigDecimal("IteratorId", new java.math.BigDecimal(iteratorId.longValue()));
        // StructIterator.next asks for another page only when the Data table has exactly MaxCount
        // rows.
        response.setInteger("MaxCount", new Integer(maxCount.intValue()));
        response.setTable("Data", data);
        // IsSuccess is always true in this response.
        response.setBoolean("IsSuccess", new Boolean(true));
        return response;
      }

    public static FieldAccessor createIteratorRequest(Long iteratorId)
      {
        FieldStruct request = new FieldStruct();
        request.setBigDecimal("IteratorId", new BigDecimal(iteratorId.longValue()));
        return request;
      }

    public static Integer getMaxCount(FieldAccessor iteratorResponse) throws DataException
      {
        return iteratorResponse.getInteger("MaxCount");
      }

    public static Long getIteratorId(FieldAccessor iteratorResponse) throws DataException
      {
        // BigDecimal.longValue drops any fractional part of the id.
        return iteratorResponse.getBigDecimal("IteratorId").longValue();
      }

    public static ValueList3 getData(FieldAccessor iteratorResponse) throws DataException
      {
        return iteratorResponse.getTable("Data");
      }

    public static FieldAccessor createExceptionResponse(Long iteratorId, DataException exception)
      {
        Object cause = null;
        String causeMessage = "";
        // Builds an error reply shaped like an iterator response: MaxCount 0, IsSuccess true, and
        // an Exception struct holding the message, plus CauseMessage when a cause exists.
        FieldStruct exceptionInfo = new FieldStruct();
        exceptionInfo.setString("Message", exception.getMessage());
        cause = (Object) exception.getCause();
        // Joins every cause's message in the chain, but the joined text only decides whether
        // CauseMessage is written. For a chain A then B, the joined text is A's message, a
        // separator, B's message and a separator, while CauseMessage gets only A's message.
        while (cause != null)
          {
            causeMessage = causeMessage + ((Throwable) cause).getMessage();
            causeMessage = causeMessage + System.getProperty("line.separator");
            cause = (Object) ((Throwable) cause).getCause();
          }
        // Any cause makes this true, even one whose message is null, because string concatenation
        // turns null into "null".
        if (causeMessage.length() > 0)
          {
            exceptionInfo.setString("CauseMessage", exception.getCause().getMessage());
          }


        FieldStruct response = new FieldStruct();
        response.setBigDecimal("IteratorId", new java.math.BigDecimal(iteratorId.longValue()));
        response.setInteger("MaxCount", new Integer(0));
        response.setStruct("Exception", exceptionInfo);
        response.setBoolean("IsSuccess", new Boolean(true));

        return response;
      }

    public static void throwException(FieldAccessor responseMessage)
      {
        // Rebuilds the DataException described by the Exception struct, with CauseMessage, when
        // present, as a plain Throwable cause. Returns normally when the struct has no Message.
        // The catch also catches the DataException thrown here, and sneakyThrow passes it on
        // unchanged even though the method declares no checked exception.
        try
          {
            Object exception = null;
            Object message = null;
            Object causeMessage = null;

            FieldAccessor exceptionInfo = responseMessage.getStruct("Exception");
            if (exceptionInfo.hasField("Message"))
              {
                message = exceptionInfo.getString("Message");
              }

            if (exceptionInfo.hasField("CauseMessage"))
              {
                causeMessage = exceptionInfo.getString("CauseMessage");
              }

            if (message != null)
              {
                if (causeMessage != null)
                  {
                    exception = new DataException((String) message, new Throwable((String) causeMessage));
                  }
                else
                  {
                    exception = new DataException((String) message);
                  }
                throw (DataException) exception;
              }
          }
        catch (Throwable exception)
          {
            throw sneakyThrow(exception);
          }
      }

    public static FieldAccessor createPlainMessage()
      {
        return new FieldStruct();
      }

    public static RefreshableView createStructIterator(FieldAccessor response,
            String methodName,
            ResourceFetcher connection)
      {
        // methodName and connection are what StructIterator uses to fetch later pages for this
        // response.
        return new StructIterator(response, methodName, connection);
      }

    public static Long registerIterator(ArrayList iterators, RefreshableView iterator)
      {
        // Stores the iterator under a new id from nextId and returns that id, which fetchStructs
        // later looks up.
        long iteratorId = nextId();
        iterators.add(new IteratorEntryImpl(iterator, Long.valueOf(iteratorId)));
        return iteratorId;
      }

    /**
     * Returns at most maxCount rows from the iterator with the requested id. A short batch means
     * the iterator is exhausted, so it is closed and unregistered.
     */
    public static ValueList3 fetchStructs(ArrayList iterators, Long requestedId, int maxCount, Logger2 logger)
            throws DataException
      {
        RefreshableView iterator = null;
        StructValue packets = new StructValue(DataType4.STRUCT);
        int iteratorIndex = 0;

        // Scans the whole list. If ids repeat, the last matching entry wins.
        for (int index = 0; index < iterators.size(); index++)
          {
            IteratorEntry entry = (IteratorEntry) iterators.get(index);
            if (entry.getId().compareTo(requestedId) == 0)
              {
                iterator = entry.getIterator();
                iteratorIndex = index;
              }
          }

        int packetCount = 0;

        if (iterator != null)
          {
            try
              {
                while (iterator.next())
                  {
                    packets.add(iterator.getModel());
                    packetCount++;
                    // The check comes after the add, so a maxCount of 0 or less still returns one
                    // row and keeps the iterator.
                    if (packetCount >= maxCount)
                      {
                        break;
                      }
                  }
                // A full batch keeps the iterator even if no rows remain. The next request then
                // gets an empty batch and the iterator is removed. For example, maxCount 10 over
                // 25 rows gives batches of 10, 10 and 5, and the iterator is removed after the
                // third.
                if (packetCount < maxCount)
                  {
                    iterator.close();
                    iterators.remove(iteratorIndex);
                  }
              }
            catch (Throwable exception)
              {
                // On any failure the iterator is closed and removed before the error returns as a
                // DataException, so a retry with the same id ends in the missing-iterator error.
                logger.log(Level.SEVERE, "Wystąpił błąd przy pobieraniu danych z  iteratora [Id = " + requestedId + "], Błędny iterator został usunięty z listy");
                logger.log(Level.SEVERE, "sql=" + iterator.getTitle());
                logger.log(Level.SEVERE, exception.getMessage(), exception);
                iterator.close();
                iterators.remove(iteratorIndex);
                throw new DataException(exception.getMessage(), exception);
              }
          }
        else
          {
            // Reached for an unknown id, or for an id whose iterator was already exhausted and
            // removed.
            throw new DataException("Nie można przygotować tablicy structur - brak iteratora w liście.");
          }

        return packets;
      }

    private static Long nextId()
      {
        // Updates the shared static counter through boxing. The first id returned is 1.
        idCounter = idCounter + 1L;
        return idCounter;
      }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
      {
        // The cast to T is erased, so the original Throwable is thrown as is and nothing is ever
        // returned. Callers write "throw sneakyThrow(...)" only so that the compiler's flow checks
        // pass.
        throw (T) thrown;
      }
  }
