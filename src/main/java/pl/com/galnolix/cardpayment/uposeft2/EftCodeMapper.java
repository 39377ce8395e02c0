/*
 * Static translations between the EFT client API enums and plain codes: authorization sources to
 * small integers, transaction types to one-letter codes, and raw integer results to ReturnCode
 * values and then to Polish messages. describeResultCode goes through toResultCode, so every
 * integer, listed or not, first becomes a ReturnCode and then gets a message. TransactionResponse2
 * feeds the same raw result field to both, so its getResultCode and getResultMessage always agree.
 */
package pl.com.galnolix.cardpayment.uposeft2;

class EftCodeMapper {

  /**
   * The numbers have a gap: Online is 1 and Local is 3, and no source gives 2. Reserved_1 and any
   * unlisted constant both give 0. A null source throws NullPointerException, because a switch on
   * an enum dereferences it. toRecord stores the result as decimal text, so Referral becomes "4".
   */
  static int toAuthSourceCode(AuthSource authSource) {
    switch (authSource) {
      case eEFTClientAPI_AS_Reserved_1:
        return 0;
      case eEFTClientAPI_AS_Online:
        return 1;
      case eEFTClientAPI_AS_Local:
        return 3;
      case eEFTClientAPI_AS_Referral:
        return 4;
      case eEFTClientAPI_AS_Offline:
        return 5;
      default:
        return 0;
    }
  }

  /**
   * Only sale and refund have letters, and any other type yields "?". The result goes into the
   * record's card token field.
   */
  static String toTransactionTypeCode(TransactionType2 transactionType) {
    switch (transactionType) {
      case eEFTClientAPI_TT_Sale:
        return "S";
      case eEFTClientAPI_TT_Refund:
        return "R";
      default:
        return "?";
    }
  }

  /**
   * Codes are grouped by hundreds (0-4, 100, 200-201, 300-301, 400, 500-502, 600-602). Any other
   * value, such as 7 or -1, falls to Exception, the same constant that 600 gives, so the original
   * integer cannot be recovered from the result.
   */
  static ReturnCode toResultCode(int resultCode) {
    switch (resultCode) {
      case 0:
        return ReturnCode.eEFTClientAPI_RC_Success;
      case 1:
        return ReturnCode.eEFTClientAPI_RC_Timeout;
      case 2:
        return ReturnCode.eEFTClientAPI_RC_ResourceDown;
      case 3:
        return ReturnCode.eEFTClientAPI_RC_UnexpectedMsg;
      case 4:
        return ReturnCode.eEFTClientAPI_RC_CommunicationError;
      case 100:
        return ReturnCode.eEFTClientAPI_RC_OpenConnectionError;
      case 200:
        return ReturnCode.eEFTClientAPI_RC_BadParam;
      case 201:
        return ReturnCode.eEFTClientAPI_RC_BadServerParam;
      case 300:
        return ReturnCode.eEFTClientAPI_RC_NotImplemented;
      case 301:
        return ReturnCode.eEFTClientAPI_RC_CallbackError;
      case 400:
        return ReturnCode.eEFTClientAPI_RC_InvalidFunPtr;
      case 500:
        return ReturnCode.eEFTClientAPI_RC_NotInitialized;
      case 501:
        return ReturnCode.eEFTClientAPI_RC_InitializationError;
      case 502:
        return ReturnCode.eEFTClientAPI_RC_DeinitializationError;
      case 600:
        return ReturnCode.eEFTClientAPI_RC_Exception;
      case 601:
        return ReturnCode.eEFTClientAPI_RC_InvalidAddress;
      case 602:
        return ReturnCode.eEFTClientAPI_RC_OperationAborted;
      default:
        return ReturnCode.eEFTClientAPI_RC_Exception;
    }
  }

  /**
   * Maps through toResultCode first, so an unknown integer such as 7 lands on Exception and reads
   * "Nieznany błąd". Only 0 yields "Ok". The final default is reached only by ReturnCode constants
   * not handled above.
   */
  static String describeResultCode(int resultCode) {
    switch (toResultCode(resultCode)) {
      case eEFTClientAPI_RC_Success:
        return "Ok";
      case eEFTClientAPI_RC_Timeout:
        return "Upłynął czas oczekiwania na serwer EFT";
      case eEFTClientAPI_RC_ResourceDown:
        return "Przerwane połączenie z serwerem EFT";
      case eEFTClientAPI_RC_UnexpectedMsg:
        return "Nieprawidłowa odpowiedź z serwera EFT";
      case eEFTClientAPI_RC_CommunicationError:
        return "Błąd komunikacji";
      case eEFTClientAPI_RC_OpenConnectionError:
        return "Błąd nawiązania poł. z serwerem EFT";
      case eEFTClientAPI_RC_BadParam:
        return "Nieprawidłowa wartość parametru";
      case eEFTClientAPI_RC_BadServerParam:
        return "Nieprawidłowy parametr w odpowiedzi serwera EFT";
      case eEFTClientAPI_RC_NotImplemented:
        return "Funkcja nie zaimplementowana";
      case eEFTClientAPI_RC_CallbackError:
        return "Błąd wywołania funkcji callback";
      case eEFTClientAPI_RC_InvalidFunPtr:
        return "Nieprawidłowy wskaźnik do funkcji";
      case eEFTClientAPI_RC_NotInitialized:
        return "Biblioteka nie zainicjowana";
      case eEFTClientAPI_RC_InitializationError:
        return "Błąd inicjalizacji biblioteki";
      case eEFTClientAPI_RC_DeinitializationError:
        return "Błąd deinicjalizacji biblioteki";
      case eEFTClientAPI_RC_Exception:
        return "Nieznany błąd";
      case eEFTClientAPI_RC_InvalidAddress:
        return "Błąd wywołania funkcji";
      case eEFTClientAPI_RC_OperationAborted:
        return "Nie można wykonać operacji.";
      default:
        return "Nieznany błąd";
    }
  }
}
