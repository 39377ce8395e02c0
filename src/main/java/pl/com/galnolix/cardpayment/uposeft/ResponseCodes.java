/*
 * Translates the integer codes returned by the UposEft library into this package's enums, and
 * turns a return code into a Polish message. Each translator is a plain switch over explicit
 * numbers, so enum ordinals play no part, and these numbers appear nowhere else in the package's
 * files. Every method is static and keeps no state. None of them throws on an unmapped integer;
 * each falls back to a default constant instead. getReturnCodeMessage builds on toReturnCode, so
 * when a return code is added, both switches need a new case.
 */
package pl.com.galnolix.cardpayment.uposeft;

/**
 * Statyczne metody mapujące liczbowe kody z UposEft na enumy.
 */
class ResponseCodes {
    /**
     * Kod NRR.
     *
     * @param code wartość kodu.
     * @return kod NRR, dla nieznanej wartości eEFTClientAPI_NRR_None.
     */
    static PrintResult toPrintResult(int code) {

        // Codes 0 to 5 map one-to-one onto the six PrintResult constants in declaration order.
        // Because each number is named explicitly, reordering the enum would not change what a
        // code means.
        switch (code) {
            case 0:
                return PrintResult.eEFTClientAPI_NRR_None;
            case 1:
                return PrintResult.eEFTClientAPI_NRR_Rev_DoNotHonour;
            case 2:
                return PrintResult.eEFTClientAPI_NRR_Rev_ClientNotSupported;
            case 3:
                return PrintResult.eEFTClientAPI_NRR_Rev_ClientCancellation;
            case 4:
                return PrintResult.eEFTClientAPI_NRR_Decline;
            case 5:
                return PrintResult.eEFTClientAPI_NRR_PrintApprovalFailed;
            // Any other value, such as -1 or 6, yields the same constant as code 0. A caller that
            // receives eEFTClientAPI_NRR_None therefore cannot tell a real 0 from an unknown code.
            default:
                return PrintResult.eEFTClientAPI_NRR_None;
        }
    }

    /**
     * Sposób weryfikacji posiadacza karty.
     *
     * @param code wartość kodu.
     * @return sposób weryfikacji, dla nieznanej wartości eEFTClientAPI_CHV_None.
     */
    static CardholderVerification toCardholderVerification(int code) {

        // Unlike the other translators, this one starts at 1: codes 1 to 8 follow the declaration
        // order of CardholderVerification, so code 1, not 0, gives eEFTClientAPI_CHV_None.
        switch (code) {
            case 1:
                return CardholderVerification.eEFTClientAPI_CHV_None;
            case 2:
                return CardholderVerification.eEFTClientAPI_CHV_Signature;
            case 3:
                return CardholderVerification.eEFTClientAPI_CHV_PIN;
            case 4:
                return CardholderVerification.eEFTClientAPI_CHV_PIN_Signature;
            case 5:
                return CardholderVerification.eEFTClientAPI_CHV_Identity;
            case 6:
                return CardholderVerification.eEFTClientAPI_CHV_Signature_Identity;
            case 7:
                return CardholderVerification.eEFTClientAPI_CHV_PIN_Identity;
            case 8:
                return CardholderVerification.eEFTClientAPI_CHV_PIN_Signature_Identity;
            // Code 0, negative values and anything above 8 all land here and read as no
            // verification, which is the same result as code 1.
            default:
                return CardholderVerification.eEFTClientAPI_CHV_None;
        }
    }

    /**
     * Wynik transakcji.
     *
     * @param code wartość kodu.
     * @return wynik transakcji, dla nieznanej wartości eEFTClientAPI_DR_DoNotHonour.
     */
    static TransactionResponse2 toTransactionResponse(int code) {

        // The codes arrive in numbered bands that follow the groups in TransactionResponse2. 0 is
        // OK, the 100s are declines, the 200s are pick-up declines, 400 to 412 are communication
        // errors and 600 to 611 are terminal errors. 700 is a refused request with pick-up, the
        // 800s are reversal declines, and 900, 901 and 910 map to the last three constants.
        switch (code) {
            // Only 0 produces eEFTClientAPI_DR_OK; every other value, mapped or not, returns a
            // non-OK constant.
            case 0:
                return TransactionResponse2.eEFTClientAPI_DR_OK;
            case 100:
                return TransactionResponse2.eEFTClientAPI_DR_DoNotHonour;
            case 101:
                return TransactionResponse2.eEFTClientAPI_DR_ExpiredCard;
            case 102:
                return TransactionResponse2.eEFTClientAPI_DR_SuspectedFraud;
            case 103:
                return TransactionResponse2.eEFTClientAPI_DR_CardAcceptorContactAcquirer;
            case 104:
                return TransactionResponse2.eEFTClientAPI_DR_RestrictedCard;
            case 105:
                return TransactionResponse2.eEFTClientAPI_DR_CardAcceptorCallSecurityDep;
            case 106:
                return TransactionResponse2.eEFTClientAPI_DR_AllowablePINTriesExceeded;
            // 107 and 108 have no case, so they reach the default and come back as
            // eEFTClientAPI_DR_DoNotHonour, the same value as code 100.
            case 109:
                return TransactionResponse2.eEFTClientAPI_DR_InvalidMerchant;
            case 110:
                return TransactionResponse2.eEFTClientAPI_DR_InvalidAmount;
            case 111:
                return TransactionResponse2.eEFTClientAPI_DR_InvalidCardNumber;
            case 112:
                return TransactionResponse2.eEFTClientAPI_DR_PINDataRequired;
            case 113:
                return TransactionResponse2.eEFTClientAPI_DR_UnacceptableFee;
            case 114:
                return TransactionResponse2.eEFTClientAPI_DR_NoAccountOfTypeRequested;
            case 115:
                return TransactionResponse2.eEFTClientAPI_DR_RequestedFunctionNotSupported;
            case 116:
                return TransactionResponse2.eEFTClientAPI_DR_NotSufficientFunds;
            case 117:
                return TransactionResponse2.eEFTClientAPI_DR_BadPIN;
            case 118:
                return TransactionResponse2.eEFTClientAPI_DR_NoCardRecord;
            case 119:
                return TransactionResponse2.eEFTClientAPI_DR_TransNotPermToCardholder;
            case 120:
                return TransactionResponse2.eEFTClientAPI_DR_TransNotPermToTerminal;
            case 121:
                return TransactionResponse2.eEFTClientAPI_DR_ExceedsWithdrAmountLimit;
            case 122:
                return TransactionResponse2.eEFTClientAPI_DR_SecurityViolation;
            case 123:
                return TransactionResponse2.eEFTClientAPI_DR_ExceedsWithdrFrequencyLimit;
            case 124:
                return TransactionResponse2.eEFTClientAPI_DR_ViolationOfLaw;
            case 125:
                return TransactionResponse2.eEFTClientAPI_DR_CardNotEffective;
            case 126:
                return TransactionResponse2.eEFTClientAPI_DR_SuspectedCounterfeidCard;
            case 127:
                return TransactionResponse2.eEFTClientAPI_DR_Other;
            // The first pick-up codes reuse the last two digits of their decline counterparts: 200
            // pairs with 100, 201 with 101, and so on up to 206 with 106.
            case 200:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_DoNotHonour;
            case 201:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_ExpiredCard;
            case 202:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_SuspFraud;
            case 203:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_CardAcContactAcquirer;
            case 204:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_RestrictedCard;
            case 205:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_CardAcCallSecurityDep;
            case 206:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_AllowablePINTriesExceeded;
            // 207 has no case and falls to the plain decline default. 208 and 209 do not mirror
            // 108 or 109: 108 is unmapped and 109 means an invalid merchant.
            case 208:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_LostCard;
            case 209:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_StolenCard;
            case 210:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_SuspCounterfeidCard;
            // 299 is the catch-all pick-up reason. Codes 211 to 298 are unmapped and come back as
            // a plain decline, not as a pick-up.
            case 299:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_Other;
            // Only 400, 401 and 410 to 412 exist in this band. A value such as 405 reaches the
            // default and is reported as eEFTClientAPI_DR_DoNotHonour, a card decline, rather than
            // as a communication error.
            case 400:
                return TransactionResponse2.eEFTClientAPI_DR_POSNotActivated;
            case 401:
                return TransactionResponse2.eEFTClientAPI_DR_ServerProgramError;
            case 410:
                return TransactionResponse2.eEFTClientAPI_DR_CommunicationError;
            case 411:
                return TransactionResponse2.eEFTClientAPI_DR_BadPINPadTID;
            case 412:
                return TransactionResponse2.eEFTClientAPI_DR_PinPadError;
            // 600 to 611 form the one unbroken run in this switch, covering the twelve
            // terminal-error constants in declaration order.
            case 600:
                return TransactionResponse2.eEFTClientAPI_DR_RequestRefused;
            case 601:
                return TransactionResponse2.eEFTClientAPI_DR_CardTypeUnaccepted;
            case 602:
                return TransactionResponse2.eEFTClientAPI_DR_CardTypeUnknown;
            case 603:
                return TransactionResponse2.eEFTClientAPI_DR_AmountTooSmall;
            case 604:
                return TransactionResponse2.eEFTClientAPI_DR_AmountTooLarge;
            case 605:
                return TransactionResponse2.eEFTClientAPI_DR_ReadingCardError;
            case 606:
                return TransactionResponse2.eEFTClientAPI_DR_BossPasswordRequired;
            case 607:
                return TransactionResponse2.eEFTClientAPI_DR_BadBossPassword;
            case 608:
                return TransactionResponse2.eEFTClientAPI_DR_SerialTransaction;
            case 609:
                return TransactionResponse2.eEFTClientAPI_DR_UnableToProcessRequest;
            case 610:
                return TransactionResponse2.eEFTClientAPI_DR_ManualInputDisabled;
            case 611:
                return TransactionResponse2.eEFTClientAPI_DR_UnacceptedBIN;
            // 700 is the only code in its band. It maps to the pick-up constant that
            // TransactionResponse2 declares after the terminal errors, apart from the other
            // pick-up reasons.
            case 700:
                return TransactionResponse2.eEFTClientAPI_DR_PickUp_RequestRefused;
            // 800 to 802 map to the three reversal decline reasons in declaration order.
            case 800:
                return TransactionResponse2.eEFTClientAPI_DR_TransactionPANDifferent;
            case 801:
                return TransactionResponse2.eEFTClientAPI_DR_TransactionAmountDifferent;
            case 802:
                return TransactionResponse2.eEFTClientAPI_DR_TransactionUnvoidable;
            case 900:
                return TransactionResponse2.eEFTClientAPI_DR_BadApprovalCode;
            case 901:
                return TransactionResponse2.eEFTClientAPI_DR_ApprovalCodeRequired;
            // 910 is the only mapped code between 902 and 999.
            case 910:
                return TransactionResponse2.eEFTClientAPI_DR_MACDataRequired;
            // Any unknown code, negatives included, becomes the generic decline that code 100 also
            // produces. A new code from the library must get its own case here, or it will be read
            // as that decline.
            default:
                return TransactionResponse2.eEFTClientAPI_DR_DoNotHonour;
        }
    }

    /**
     * Kod odpowiedzi.
     *
     * @param code wartość kodu.
     * @return kod odpowiedzi, dla nieznanej wartości eEFTClientAPI_RC_Exception.
     */
    static ReturnCode toReturnCode(int code) {

        // 0 to 4 cover timeouts and connection or message faults. After that, each hundred starts
        // a new group: 100 for opening the connection, 200 and 201 for bad parameters, 500 to 502
        // for library initialisation, and so on.
        switch (code) {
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
            // Only the first code of each group past 4 is a round hundred. For example, 101 or 202
            // has no case and becomes eEFTClientAPI_RC_Exception.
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
            // 600 maps explicitly to the same constant as the default. After mapping, code 600 and
            // any unknown number cannot be told apart.
            case 600:
                return ReturnCode.eEFTClientAPI_RC_Exception;
            case 601:
                return ReturnCode.eEFTClientAPI_RC_InvalidAddress;
            // Negative values, and any code the library adds later, end here as
            // eEFTClientAPI_RC_Exception.
            default:
                return ReturnCode.eEFTClientAPI_RC_Exception;
        }
    }

    /**
     * Opis kodu odpowiedzi.
     *
     * @param returnCode kod odpowiedzi.
     * @return opis kodu odpowiedzi.
     */
    static String getReturnCodeMessage(int returnCode) {
        // The switch is on the mapped enum, not the raw int. An unknown number such as 999
        // therefore passes through toReturnCode to eEFTClientAPI_RC_Exception and comes back as
        // "Nieznany błąd". toReturnCode never returns null, so this enum switch cannot throw
        // NullPointerException.
        switch (toReturnCode(returnCode)) {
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
            // Both code 600 and every unmapped code arrive here. They get the same text as the
            // default branch below.
            case eEFTClientAPI_RC_Exception:
                return "Nieznany błąd";
            case eEFTClientAPI_RC_InvalidAddress:
                return "Błąd wywołania funkcji";
            // Every current ReturnCode constant has a case above, so this branch runs only if a
            // constant is added to the enum and returned by toReturnCode without a matching
            // message case.
            default:
                return "Nieznany błąd";
        }
    }
}
