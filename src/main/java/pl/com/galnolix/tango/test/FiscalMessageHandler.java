/*
 * A console stub for an EcrDevice. Every setter except setDate writes the fields of the message it
 * gets to standard output under Polish labels and keeps nothing. Getters return null, fixed sample
 * values or the current time, or throw FiscalException2. The only shared state is one
 * ReportReadSession. handleStartPacket opens it and, for some receipt and cashier-report modes,
 * closes it again. confirmData confirms it, and getStateA and getStateB cast whatever it currently
 * holds.
 */
package pl.com.galnolix.tango.test;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ClearRequest;
import unnamed.CommandFrame;
import unnamed.TransportSelector;
import unnamed.LegacyTransportSelector;
import unnamed.ConfigRecord;
import unnamed.AmountRecord;
import unnamed.DeviceRecord;
import unnamed.ItemListMessage;
import unnamed.AddressMessage;
import unnamed.ProductMessage;
import unnamed.CustomerMessage;
import unnamed.ConfigurationMessage;
import unnamed.FlagsMessage;
import unnamed.DeviceConfig;
import unnamed.TotalRecord;
import unnamed.PortSettingsMessage;
import unnamed.ShortCodeRecord;
import unnamed.FullRecord;
import unnamed.IndexedText;
import unnamed.NameRecord;
import unnamed.ChannelLabelRecord;
import unnamed.DescriptionRecord;
import unnamed.IndexRecord;
import unnamed.SlotRecord;
import unnamed.SlotInfoRecord;
import unnamed.SlotStatusRecord;
import unnamed.DoubleBlockRecord;
import unnamed.MixedBlockRecord;
import unnamed.StationIdRecord;
import unnamed.ExtendedRecord;
import unnamed.AddressPair;
import unnamed.AddressedValues;
import unnamed.CodedRecord;
import unnamed.ShortTextRecord;
import unnamed.LongTextRecord;
import unnamed.TextPairRecord;
import unnamed.PriceRecord;
import unnamed.StockRecordV1;
import unnamed.CodeRecord;
import unnamed.ItemRecord;
import unnamed.StockRecordV2;
import unnamed.StockRecordV3;
import unnamed.MixedIndexRecord;
import unnamed.ShortRecord;
import unnamed.LinkRecord;
import unnamed.ChannelConfig;
import unnamed.RealValue;
import unnamed.ZoneLabels;
import unnamed.CodeLabelPair;
import unnamed.FullStatus;
import unnamed.DigitCode;
import unnamed.FlagSet2;
import unnamed.PortConfig;
import unnamed.RouteInfo;
import unnamed.ZoneConfig;
import unnamed.SingleTag;
import unnamed.EcrDevice;
import unnamed.FrameConverter;
import unnamed.FiscalException2;
import unnamed.ErrorCode2;
import unnamed.SubType;
import unnamed.ContainerRecord;
import unnamed.ItemRecord2;
import unnamed.LabelRecord;
import unnamed.FieldRecord;
import unnamed.ReportRecord;
import unnamed.AccountRecord2;
import unnamed.CodeRecord2;
import unnamed.BalanceRecord2;
import unnamed.GroupRecord;
import unnamed.ForwardingHandler;
import unnamed.RecordWrapper;
import unnamed.ForwardingCommand;
import unnamed.LimitRecord;
import unnamed.MemoRecord;
import unnamed.DetailRecord;
import unnamed.StatusRecord;
import unnamed.DetailedRecord;
import unnamed.ContactRecord;
import unnamed.SummaryRecord;
import unnamed.ScalarRecord;
import unnamed.ExtendedRecord2;
import unnamed.ForwardingRecordT;
import unnamed.BoundsRecord;
import unnamed.SegmentRecord;
import unnamed.TimedValue;
import unnamed.ShortRecord2;
import unnamed.CompactRecord;
import unnamed.UnitRecord;
import unnamed.VersionRecord;
import unnamed.ForwardingRecordY;
import unnamed.ForwardingRecordZ;
import unnamed.ExporterDecoratorA;
import unnamed.ExporterDecoratorB;
import unnamed.ForwardingPrinter;
import unnamed.ForwardingWriter;
import unnamed.ExporterDecoratorC;
import unnamed.FormatDelegateB;
import unnamed.ExporterDecoratorD;
import unnamed.FormatDelegateC;
import unnamed.FormatDelegateA;
import unnamed.FormatDelegateD;

/**
 * Each EcrDevice callback is answered here without any device behind it. Output goes to
 * System.out, indented by four spaces under a bracketed tag. The tag is sometimes spelled
 * differently from the method name, so searches of the log should use the tag. The receiptSession
 * field is the only state kept between calls.
 */
public class FiscalMessageHandler implements EcrDevice {
    /**
     * The field initializer further down sets receiptSession to null. Java runs field initializers
     * before the constructor body, so this assignment wins and every instance starts with a live
     * session. Moving the assignment out of the constructor without also changing the initializer
     * would leave the session null, and the first handleStartPacket would throw
     * NullPointerException.
     */
    FiscalMessageHandler(){
        receiptSession = new ReportReadSession();
	}

    /**
     * brak możliwości ustawienia daty, metoda bez implementacji
     */
    @Override
    public void setDate(Date date) {}
    
    /**
     * Builds a fresh Calendar in the default time zone and locale and returns its current instant.
     * setDate stores nothing, so this value never reflects a date that was set earlier. Each call
     * returns a new Date object.
     */
    @Override
    public Date getDate() {
    		Calendar cal = Calendar.getInstance();
        return cal.getTime();
	}
    
    /**
     * Runs in a fixed order: log the frame, open the session with the frame's action, payload and
     * extra, then branch on the command and mode. Only the EX00 modes change the session after
     * opening it.
     */
    @Override
    public void handleStartPacket (CommandFrame message) throws FiscalException2 {
        System.out.println("    [handleStartPacket]");
        // These three lines call toString() on the command, mode and action, so a null value for
        // any of them throws NullPointerException. Payload and extra are joined with plain string
        // concatenation, so null prints as the text "null".
        System.out.println("    TaskType: " + message.getCommand().toString());
        System.out.println("    TaskSubtype: " + message.getMode().toString());
        System.out.println("    TransmissionType: " + message.getAction().toString());
        System.out.println("    Start: " + message.getPayload());
        System.out.println("    End: " + message.getExtra());

        // The open happens before the switch, so every start frame opens the session, including
        // commands and modes that the switch ignores. Moving this call below the switch would make
        // closeReceipt and closeCashierReport run on a session this frame has not opened.
        receiptSession.open(message.getAction(), message.getPayload(), message.getExtra());

        // Dispatch is a switch on the command enum. Commands other than RECEIPT and
        // CASHIER_REPORT_EX match no case, so for them the session stays open after this method
        // returns.
        switch (message.getCommand()) {
            // Wydruk paragony
            case RECEIPT:
                // Modes are compared with ==, which is identity comparison on enum constants. For
                // BASIC and RECEIPT_EX01 the branch is empty, so the session opened above is left
                // as it is.
                if      (message.getMode() == SubType.BASIC) {} // Funkcja_nieobsługiwana
                else  if(message.getMode() == SubType.RECEIPT_EX00) {
                    // For RECEIPT_EX00 the session is opened and closed within one call. Anything
                    // that open prepared is therefore finished before the method returns.
                    receiptSession.closeReceipt();
                }
                else  if(message.getMode() == SubType.RECEIPT_EX01) {}
            // Wydruk raporty kasjerów
            case CASHIER_REPORT_EX:
                // The same three-way test on the mode as in the receipt case. Here only
                // CASHIER_REPORT_EX00 has an effect on the session.
                if      (message.getMode() == SubType.BASIC) {} // Funkcja_nieobsługiwana
                else  if(message.getMode() == SubType.CASHIER_REPORT_EX00) {
                    // Closes the session as a cashier report, right after the open above. The
                    // session ends up in whatever state closeCashierReport leaves it in.
                    receiptSession.closeCashierReport();
                }
                else  if(message.getMode() == SubType.CASHIER_REPORT_EX01) {}
        }

    }

    /**
     * The command, payload and extra of the reset request are logged first. Only then is the
     * payload interpreted as a number, so a bad payload still appears in the log before the
     * exception.
     */
    @Override
    public void handleResetPacket(ClearRequest message) throws FiscalException2 {
        System.out.println("    [handleResetPacket]");
        System.out.println("    TaskType: " + message.getCommand().toString());
        System.out.println("    Start: " + message.getPayload());
        System.out.println("    End: " + message.getExtra());

        // Integer.parseInt throws an unchecked NumberFormatException for null, empty or non-digit
        // text and for values outside the int range. That exception is not a FiscalException2, so
        // callers catching only FiscalException2 will not see it. Leading zeros are accepted: "02"
        // parses to 2.
        int payload = Integer.parseInt(message.getPayload());
        // The value 1 takes an empty branch, which is the same outcome as 0, 3 or any other number
        // apart from 2. Tracing the cases: "1" returns quietly, "2" or "002" throws, "5" returns
        // quietly.
        if(payload == 1) {

        } else if (payload == 2) {
            // Reset payload 2 is answered with ErrorCode2.EXCEPTION_01. getCashier throws the same
            // code, so the error alone does not tell which call failed.
            throw new FiscalException2(ErrorCode2.EXCEPTION_01);
        }
    }

    /**
     * Only forwards to the session. Nothing here checks that handleStartPacket opened it first;
     * the outcome of confirming a session that was never opened, or that was already closed,
     * depends on ReportReadSession.
     */
    @Override
    public void confirmData() {
        System.out.println("    [dataConfirmation]");
        receiptSession.confirm();
    }

    /**
     * Logged under the tag setSellerEx00. The values printed are the channel (as the action), the
     * label (as the seller name) and the slot (as the seller number).
     */
    @Override
    public void setSellerInfo(IndexedText message) {
        System.out.println("    [setSellerEx00]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Nazwa_sprzedawcy: " + message.label);
        System.out.println("    Numer_sprzedawcy: " + message.slot);
    }

    /**
     * Returns null even after setSellerInfo was called, because the setter keeps nothing. Callers
     * must cope with a null record.
     */
    @Override
    public IndexedText getSellerInfo() {
        return null;
    }



    /**
     * Prints seven fields as rates A to G, in the order sellerNo, orderNo, taxNo, cashNo, tableNo,
     * flagsNo, checksum. getTaxRates7 does not read them back; it builds its own fixed record.
     */
    @Override
    public void setTaxRates7(ConfigRecord message) {
        System.out.println("    [setTaxRates7]");
        System.out.println("    Stawka_A: " + message.sellerNo);
        System.out.println("    Stawka_B: " + message.orderNo);
        System.out.println("    Stawka_C: " + message.taxNo);
        System.out.println("    Stawka_D: " + message.cashNo);
        System.out.println("    Stawka_E: " + message.tableNo);
        System.out.println("    Stawka_F: " + message.flagsNo);
        System.out.println("    Stawka_G: " + message.checksum);
    }

    /**
     * Prints only the amount. getEurRate ignores what was set here and always answers with its own
     * constant.
     */
    @Override
    public void setEurRate(AmountRecord message) {
        System.out.println("    [setEurRate]");
        System.out.println("    Kurs_waluty: " + message.amount);
    }

    /**
     * Four single values are printed as options 25 to 28. Three bit groups follow, covering
     * options 1 to 8, 9 to 16 and 17 to 18. Each value is printed with its own string conversion,
     * without further decoding.
     */
    @Override
    public void setOptions(ShortCodeRecord message) {
        System.out.println("    [setOptions]");
        System.out.println("    Opcja_25: " + message.byte1);
        System.out.println("    Opcja_26: " + message.byte2);
        System.out.println("    Opcja_27: " + message.byte3);
        System.out.println("    Opcja_28: " + message.byte4);
        System.out.println("    Opcja_1_8: " + message.bits1);
        System.out.println("    Opcja_9_16: " + message.bits2);
        System.out.println("    Opcja_17_18: " + message.bits3);
    }

    /**
     * Twenty-one fields are printed as Opcja_1 to Opcja_21 in this order: nine hex fields,
     * nameField, descField, three counts, then seven bit groups. Keep this sequence if fields are
     * added, because log readers match options by their number.
     */
    @Override
    public void setOptionsEx(FullRecord message) {
        System.out.println("    [setOptionsEx]");
        System.out.println("    Opcja_1: " + message.hex1);
        System.out.println("    Opcja_2: " + message.hex2);
        System.out.println("    Opcja_3: " + message.hex3);
        System.out.println("    Opcja_4: " + message.hex4);
        System.out.println("    Opcja_5: " + message.hex5);
        System.out.println("    Opcja_6: " + message.hex6);
        System.out.println("    Opcja_7: " + message.hex7);
        System.out.println("    Opcja_8: " + message.hex8);
        System.out.println("    Opcja_9: " + message.hex9);
        System.out.println("    Opcja_10: " + message.nameField);
        System.out.println("    Opcja_11: " + message.descField);
        System.out.println("    Opcja_12: " + message.countA);
        System.out.println("    Opcja_13: " + message.countB);
        System.out.println("    Opcja_14: " + message.countC);
        System.out.println("    Opcja_15: " + message.bits1);
        System.out.println("    Opcja_16: " + message.bits2);
        System.out.println("    Opcja_17: " + message.bits3);
        System.out.println("    Opcja_18: " + message.bits4);
        System.out.println("    Opcja_19: " + message.bits5);
        System.out.println("    Opcja_20: " + message.bits6);
        System.out.println("    Opcja_21: " + message.bits7);
    }

    /**
     * The eight fields of the device record are printed as options 1 to 8, in declaration order
     * from channel to time.
     */
    @Override
    public void setAlert(DeviceRecord message) {
        System.out.println("    [setAlert]");
        System.out.println("    Opcja_1: " + message.channel);
        System.out.println("    Opcja_2: " + message.station);
        System.out.println("    Opcja_3: " + message.group);
        System.out.println("    Opcja_4: " + message.label);
        System.out.println("    Opcja_5: " + message.text);
        System.out.println("    Opcja_6: " + message.number);
        System.out.println("    Opcja_7: " + message.date);
        System.out.println("    Opcja_8: " + message.time);
    }

    /**
     * The items field is printed with its own string conversion. What appears for a list depends
     * on that type's toString, not on any formatting done here.
     */
    @Override
    public void setCustomMenuItems(ItemListMessage message) {
        System.out.println("    [setCustomMenuItems]");
        System.out.println("    Id_menu: " + message.portNumber);
        System.out.println("    Ilosc_pozycji: " + message.count);
        System.out.println("    Pozycja: " + message.items);
    }

    /**
     * The printed order does not follow the field order. thirdLine is printed as the gateway and
     * fourthLine as the DNS server, both before secondLine as the subnet mask; firstLine is the
     * address. Check this mapping before reordering the lines.
     */
    @Override
    public void setNetworkSettings(AddressMessage message) {
        System.out.println("    [setNetworkSettings]");
        System.out.println("    Adres_IP_kasy: " + message.firstLine);
        System.out.println("    Brama_domyslna_kasy: " + message.thirdLine);
        System.out.println("    Domyslny_serwer_DNS: " + message.fourthLine);
        System.out.println("    Maska_podsieci_kasy: " + message.secondLine);
        System.out.println("    Tekst: " + message.extra);
    }

    /**
     * Seven service parameters are printed. label is the remote host, portNumber the service id,
     * speed the local port, count the remote port, mode the protocol type and flags the service
     * options.
     */
    @Override
    public void setNetworkServices(ProductMessage message) {
        System.out.println("    [setNetworkServices]");
        System.out.println("    Host_Zdalny: " + message.label);
        System.out.println("    ID_uslugi: " + message.portNumber);
        System.out.println("    Parametry_opcjonalne_uslugi: " + message.text);
        System.out.println("    Port_Lokalny: " + message.speed);
        System.out.println("    Port_Zdalny: " + message.count);
        System.out.println("    Typ_protokolu: " + message.mode);
        System.out.println("    Opcje_uslugi: " + message.flags);
    }

    /**
     * Logged under the tag setFTPManagerSettings. Each CustomerMessage field is printed under an
     * FTP label; for example, contact is shown as the password and address as the login.
     */
    @Override
    public void setFtpManagerSettings(CustomerMessage message) {
        System.out.println("    [setFTPManagerSettings]");
        System.out.println("    Haslo: " + message.contact);
        System.out.println("    Login: " + message.address);
        System.out.println("    Nazwa_lub_adres_IP: " + message.name);
        System.out.println("    Pole_zarezerwowane: " + message.extra);
        System.out.println("    Port_serwera_FTP: " + message.code);
        System.out.println("    Sciezka_na_serwerze: " + message.notes);
        System.out.println("    Usluga_aktywna: " + message.status);
        System.out.println("    Opcje: " + message.flagsB);
        System.out.println("    Opcje_polaczenia: " + message.flagsA);
    }

    /**
     * Thirteen schedule fields are printed in label order. The six mask fields are scattered
     * across that order rather than following their One to Six numbering.
     */
    @Override
    public void setFtpManagerScheduleSettings(ConfigurationMessage message) {
        System.out.println("    [setFTPManagerScheduleSettings]");
        System.out.println("    Ilosc_prob_wykonania: " + message.columnCount);
        System.out.println("    Lacz_co: " + message.lineCount);
        System.out.println("    Odstep_pomiedzy_probami: " + message.speed);
        System.out.println("    Pole_zarezerwowane: " + message.reserved);
        System.out.println("    Start_o_godzinie: " + message.code);
        System.out.println("    Stop_o_godzinie: " + message.title);
        System.out.println("    Dodatkowe_polecenie: " + message.maskFour);
        System.out.println("    Eksport_bazy_danych: " + message.maskTwo);
        System.out.println("    Lista_raportow_do_drukowania: " + message.maskSix);
        System.out.println("    Opcje_polaczenia: " + message.flags);
        System.out.println("    Opcje_raportow: " + message.maskFive);
        System.out.println("    Polecenie_wykonania_raportow: " + message.maskOne);
        System.out.println("    Ustawienia_eksportu: " + message.maskThree);
    }

    /**
     * Three values are printed. code is shown as the date and time, data as the text and flags as
     * the message type.
     */
    @Override
    public void setFtpMessage(FlagsMessage message) {
        System.out.println("    [setFTPMessage]");
        System.out.println("    Data_czas: " + message.code);
        System.out.println("    Tekst: " + message.data);
        System.out.println("    Typ_wiadomosci: " + message.flags);
    }

    /**
     * Thirty-six fields are printed as Opcja_1 to Opcja_36: twelve codes, two texts, the option
     * bits, two more texts, three counts, two paths, five dimension values, then masks B to J.
     */
    @Override
    public void setOptionsEx2(DeviceConfig message) {
        System.out.println("    [setOptionsEx2]");
        System.out.println("    Opcja_1: " + message.baseCode);
        System.out.println("    Opcja_2: " + message.portCode);
        System.out.println("    Opcja_3: " + message.modeCode);
        System.out.println("    Opcja_4: " + message.rateCode);
        System.out.println("    Opcja_5: " + message.parityCode);
        System.out.println("    Opcja_6: " + message.stopCode);
        System.out.println("    Opcja_7: " + message.dataCode);
        System.out.println("    Opcja_8: " + message.flowCode);
        System.out.println("    Opcja_9: " + message.timeoutCode);
        System.out.println("    Opcja_10: " + message.retryCode);
        System.out.println("    Opcja_11: " + message.levelCode);
        System.out.println("    Opcja_12: " + message.checkCode);
        System.out.println("    Opcja_13: " + message.label);
        System.out.println("    Opcja_14: " + message.description);
        System.out.println("    Opcja_15: " + message.optionBits);
        System.out.println("    Opcja_16: " + message.primaryText);
        System.out.println("    Opcja_17: " + message.secondaryText);
        System.out.println("    Opcja_18: " + message.slotCount);
        System.out.println("    Opcja_19: " + message.waitSeconds);
        System.out.println("    Opcja_20: " + message.repeatCount);
        System.out.println("    Opcja_21: " + message.pathOne);
        System.out.println("    Opcja_22: " + message.pathTwo);
        System.out.println("    Opcja_23: " + message.widthValue);
        System.out.println("    Opcja_24: " + message.heightValue);
        System.out.println("    Opcja_25: " + message.depthValue);
        System.out.println("    Opcja_26: " + message.offsetValue);
        System.out.println("    Opcja_27: " + message.lengthValue);
        System.out.println("    Opcja_28: " + message.maskB);
        System.out.println("    Opcja_29: " + message.maskC);
        System.out.println("    Opcja_30: " + message.maskD);
        System.out.println("    Opcja_31: " + message.maskE);
        System.out.println("    Opcja_32: " + message.maskF);
        System.out.println("    Opcja_33: " + message.maskG);
        System.out.println("    Opcja_34: " + message.maskH);
        System.out.println("    Opcja_35: " + message.maskI);
        System.out.println("    Opcja_36: " + message.maskJ);
    }

    /**
     * Prints name as the activation date and time, amount as the exchange rate and code as the
     * currency name.
     */
    @Override
    public void setCurrencyChange(TotalRecord message) {
        System.out.println("    [setCurrencyChange]");
        System.out.println("    Data_godzina_aktywacji: " + message.name);
        System.out.println("    Kurs_wymiany: " + message.amount);
        System.out.println("    Nazwa_waluty: " + message.code);
    }

    /**
     * Two values are printed: speedCode as the index and portNumber as the print mode.
     */
    @Override
    public void setCurrencyInfoPrintMode(PortSettingsMessage message) {
        System.out.println("    [setCurrencyInfoPrintMode]");
        System.out.println("    Indeks: " + message.speedCode);
        System.out.println("    Tryb_wydruku: " + message.portNumber);
    }

    /**
     * At most one branch runs. serialHandler is tested first, so if both handlers are set only the
     * order header is printed. If neither is set, nothing is printed at all. A null message throws
     * NullPointerException on the first test.
     */
    @Override
    public void setOrderEx00(TransportSelector message) {
        if(message.serialHandler != null) {
            System.out.println("    [setOrderEx00]");
            // Each label is filled from a serialHandler field with a different name, for example
            // userName as the order date and deviceName as the order number. The label, not the
            // field name, says what the value is taken to be.
            System.out.println("    Data_godzina_zamowienia: " + message.serialHandler.userName);
            System.out.println("    Identyfikator_kasjera: " + message.serialHandler.threshold);
            System.out.println("    Ilosc_pozycji: " + message.serialHandler.timeout);
            System.out.println("    Nazwa_kasjera: " + message.serialHandler.password);
            System.out.println("    Numer_zamowienia: " + message.serialHandler.deviceName);
            System.out.println("    Opis: " + message.serialHandler.address);
            System.out.println("    Stan_zamowienia: " + message.serialHandler.baudCode);
        } else if (message.ftpHandler != null) {
            System.out.println("    [setOrderItemEx00]");
            System.out.println("    Ilosc_towaru: " + message.ftpHandler.amount);
            System.out.println("    Kod_towaru: " + message.ftpHandler.label);
            System.out.println("    Typ_pakietu: " + message.ftpHandler.portNumber);
        }
    }

    /**
     * Same selection rule as setOrderEx00, checking serialHandler first. The serial branch also
     * prints the extra fields A to D and portNumber. The item branch prints under the tag
     * setOrderItemEx00 as well, so the log does not show which of the two setters received it.
     */
    @Override
    public void setOrderHeaderEx01(LegacyTransportSelector message) {
        if(message.serialHandler != null) {
            System.out.println("    [setOrderHeaderEx01]");
            System.out.println("    Data_godzina_realizacji_zamowienia: " + message.serialHandler.extraA);
            System.out.println("    Data_godzina_zamowienia: " + message.serialHandler.userName);
            System.out.println("    Identyfikator_kasjera: " + message.serialHandler.threshold);
            System.out.println("    Ilosc_pozycji: " + message.serialHandler.timeout);
            System.out.println("    Nazwa_kasjera: " + message.serialHandler.password);
            System.out.println("    Numer_sklepu: " + message.serialHandler.extraC);
            System.out.println("    Numer_unikatowy: " + message.serialHandler.extraB);
            System.out.println("    Numer_zamowienia: " + message.serialHandler.deviceName);
            System.out.println("    Opis: " + message.serialHandler.address);
            System.out.println("    Pole_zarezerwowane: " + message.serialHandler.extraD);
            System.out.println("    Stan_zamowienia: " + message.serialHandler.baudCode);
            System.out.println("    Typ_pakietu: " + message.serialHandler.portNumber);
        } else if (message.ftpHandler != null) {
            System.out.println("    [setOrderItemEx00]");
            System.out.println("    Ilosc_towaru: " + message.ftpHandler.amount);
            System.out.println("    Kod_towaru: " + message.ftpHandler.label);
            System.out.println("    Typ_pakietu: " + message.ftpHandler.portNumber);
        }
    }

    /**
     * Prints the whole header as one payload value, with no splitting into lines.
     */
    @Override
    public void setHeader(NameRecord message) {
        System.out.println("    [setHeader]");
        System.out.println("    Tresc_naglowka: " + message.payload);
    }

    /**
     * The six header lines are printed first and then the six attribute sets. Line N's text and
     * flags are paired by position, first to sixth.
     */
    @Override
    public void setHeaderEx(ChannelLabelRecord message) {
        System.out.println("    [setHeaderEx]");
        System.out.println("    Linia1: " + message.firstText);
        System.out.println("    Linia2: " + message.secondText);
        System.out.println("    Linia3: " + message.thirdText);
        System.out.println("    Linia4: " + message.fourthText);
        System.out.println("    Linia5: " + message.fifthText);
        System.out.println("    Linia6: " + message.sixthText);
        System.out.println("    AtrybutyLinii1: " + message.firstFlags);
        System.out.println("    AtrybutyLinii2: " + message.secondFlags);
        System.out.println("    AtrybutyLinii3: " + message.thirdFlags);
        System.out.println("    AtrybutyLinii4: " + message.fourthFlags);
        System.out.println("    AtrybutyLinii5: " + message.fifthFlags);
        System.out.println("    AtrybutyLinii6: " + message.sixthFlags);
    }

    /**
     * Prints the footer content from the payload field as a single value.
     */
    @Override
    public void setAdvertisementText(DescriptionRecord message) {
        System.out.println("    [setAdvertisementText]");
        System.out.println("    Tresc_stopki: " + message.payload);
    }

    /**
     * Three values are printed: shortCode as the password, label as the cashier name and index as
     * the cashier number.
     */
    @Override
    public void setCashier(IndexRecord message) {
        System.out.println("    [setCashier]");
        System.out.println("    Haslo: " + message.shortCode);
        System.out.println("    Nazwa_kasjera: " + message.label);
        System.out.println("    Numer_kasjera: " + message.index);
    }

    /**
     * Besides the identity fields, two masks are printed: maskF as the rights granted and maskG as
     * the rights taken away.
     */
    @Override
    public void setCashierEx(SlotRecord message) {
        System.out.println("    [setCashierEx]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Haslo: " + message.code);
        System.out.println("    Nazwa_kasjera: " + message.label);
        System.out.println("    Numer_kasjera: " + message.slot);
        System.out.println("    Rola_kasjera: " + message.count);
        System.out.println("    Prawa_dostepu_przyznane: " + message.maskF);
        System.out.println("    Prawa_dostepu_zabrane: " + message.maskG);
    }

    /**
     * The only getter here that always throws. It raises ErrorCode2.EXCEPTION_01 on every call,
     * whereas getCashierEx answers with null.
     */
    @Override
    public IndexRecord getCashier() throws FiscalException2 {
        throw new FiscalException2(ErrorCode2.EXCEPTION_01);
    }

    @Override
    public SlotRecord getCashierEx() {
        return null;
    }

    /**
     * Prints the role action, name and number, and one mask as the rights granted to the role.
     */
    @Override
    public void setRole(SlotInfoRecord message) {
        System.out.println("    [setRole]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Nazwa_roli: " + message.label);
        System.out.println("    Numer_roli: " + message.slot);
        System.out.println("    Prawa_dostepu_przyznane_roli: " + message.mask);
    }

    /**
     * maskE, the further rights, is printed before maskD, the rights assigned to the role. This is
     * the reverse of their letter order.
     */
    @Override
    public void setRoleEx(SlotStatusRecord message) {
        System.out.println("    [setRoleEx]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Nazwa_roli: " + message.label);
        System.out.println("    Numer_roli: " + message.slot);
        System.out.println("    Kolejne_prawa_dostepu_przypisane_roli: " + message.maskE);
        System.out.println("    Prawa_dostepu_przypisane_roli: " + message.maskD);
    }

    /**
     * Fifteen values are printed as HALO table fields 1 to 15, in the same order as value1 to
     * value15.
     */
    @Override
    public void setHaloTable(DoubleBlockRecord message) {
        System.out.println("    [setHALOTable]");
        System.out.println("    PoleTablicyHALO1: " + message.value1);
        System.out.println("    PoleTablicyHALO2: " + message.value2);
        System.out.println("    PoleTablicyHALO3: " + message.value3);
        System.out.println("    PoleTablicyHALO4: " + message.value4);
        System.out.println("    PoleTablicyHALO5: " + message.value5);
        System.out.println("    PoleTablicyHALO6: " + message.value6);
        System.out.println("    PoleTablicyHALO7: " + message.value7);
        System.out.println("    PoleTablicyHALO8: " + message.value8);
        System.out.println("    PoleTablicyHALO9: " + message.value9);
        System.out.println("    PoleTablicyHALO10: " + message.value10);
        System.out.println("    PoleTablicyHALO11: " + message.value11);
        System.out.println("    PoleTablicyHALO12: " + message.value12);
        System.out.println("    PoleTablicyHALO13: " + message.value13);
        System.out.println("    PoleTablicyHALO14: " + message.value14);
        System.out.println("    PoleTablicyHALO15: " + message.value15);
    }

    /**
     * The lines are printed in alphabetical label order, not field order. valueN holds the amount
     * and intValueN the percentage of the same setting. For example, value2 and intValue2 are the
     * maximum discount as an amount and as a percentage.
     */
    @Override
    public void setDiscountsSettings(MixedBlockRecord message) {
        System.out.println("    [setDiscountsSettings]");
        System.out.println("    Maksymalny_narzut_kwotowy: " + message.value4);
        System.out.println("    Maksymalny_narzut_procentowy: " + message.intValue4);
        System.out.println("    Maksymalny_rabat_kwotowy: " + message.value2);
        System.out.println("    Maksymalny_rabat_procentowy: " + message.intValue2);
        System.out.println("    Standardowy_narzut_kwotowy: " + message.value3);
        System.out.println("    Standardowy_narzut_procentowy: " + message.intValue3);
        System.out.println("    Standardowy_rabat_kwotowy: " + message.value1);
        System.out.println("    Standardowy_rabat_procentowy: " + message.intValue1);
    }

    /**
     * Prints text1 as the name, intValue1 as the discount or markup number, intValue2 as the type
     * and value1 as the value.
     */
    @Override
    public void setRebate(StationIdRecord message) {
        System.out.println("    [setRebate]");
        System.out.println("    Nazwa_rabatu: " + message.text1);
        System.out.println("    Nr_rabatu_narzutu: " + message.intValue1);
        System.out.println("    Typ_rabatu: " + message.intValue2);
        System.out.println("    Wartosc_rabatu: " + message.value1);
    }

    /**
     * The threshold amounts value5 to value12 pair with the threshold percentages intValue5 to
     * intValue12 by position: value5 goes with intValue5 as threshold 1, and value12 with
     * intValue12 as threshold 8. The three bit groups at the end give the assignment, the days and
     * the hours.
     */
    @Override
    public void setRebateEx(ExtendedRecord message) {
        System.out.println("    [setRebateEx]");
        System.out.println("    Data_konca_waznosci_rabatu: " + message.text3);
        System.out.println("    Data_poczatku_waznosci_rabatu: " + message.text2);
        System.out.println("    Ilosc_Gratis: " + message.value3);
        System.out.println("    Ilosc_Grupy: " + message.value2);
        System.out.println("    Kwota_Progowa: " + message.value4);
        System.out.println("    Kwota_Progowa_1: " + message.value5);
        System.out.println("    Kwota_Progowa_2: " + message.value6);
        System.out.println("    Kwota_Progowa_3: " + message.value7);
        System.out.println("    Kwota_Progowa_4: " + message.value8);
        System.out.println("    Kwota_Progowa_5: " + message.value9);
        System.out.println("    Kwota_Progowa_6: " + message.value10);
        System.out.println("    Kwota_Progowa_7: " + message.value11);
        System.out.println("    Kwota_Progowa_8: " + message.value12);
        System.out.println("    Maks_Procent_Rabatu: " + message.intValue4);
        System.out.println("    Nazwa_rabatu: " + message.text1);
        System.out.println("    Nr_rabatu_narzutu: " + message.intValue1);
        System.out.println("    Procent_Rabatu: " + message.intValue3);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_1: " + message.intValue5);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_2: " + message.intValue6);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_3: " + message.intValue7);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_4: " + message.intValue8);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_5: " + message.intValue9);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_6: " + message.intValue10);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_7: " + message.intValue11);
        System.out.println("    Procent_Rabatu_do_kwoty_progowej_8: " + message.intValue12);
        System.out.println("    Typ_rabatu: " + message.intValue2);
        System.out.println("    Wartosc_rabatu: " + message.value1);
        System.out.println("    Dni_obowiazywania_rabatu: " + message.bits2);
        System.out.println("    Godziny_obowiazywania_rabatu: " + message.bits3);
        System.out.println("    Przypisanie_rabatu: " + message.bits1);
    }

    /**
     * The second field is printed as the linked code, above the first field as the base code.
     */
    @Override
    public void setLinkedPluCode(AddressPair message) {
        System.out.println("    [setLinkedPLUCode]");
        System.out.println("    Kod_dowiazany: " + message.second);
        System.out.println("    Kod_podstawowy: " + message.first);
    }

    /**
     * minValue is printed as the default price and maxValue as the quantity multiple. code and
     * name are the linked and base codes.
     */
    @Override
    public void setLinkedPluCodeEx00(AddressedValues message) {
        System.out.println("    [setLinkedPLUCodeEx00]");
        System.out.println("    Cena_domyslna: " + message.minValue);
        System.out.println("    Kod_dowiazany: " + message.code);
        System.out.println("    Kod_podstawowy: " + message.name);
        System.out.println("    Krotnosc_ilosci: " + message.maxValue);
    }

    /**
     * intValue1 is the action, intValue2 the department and intValue3 the HALO value. Price, tax
     * rate and flags arrive as the texts text2 to text4.
     */
    @Override
    public void setPluGroup(CodedRecord message) {
        System.out.println("    [setPLUGroup]");
        System.out.println("    Akcja: " + message.intValue1);
        System.out.println("    Cena: " + message.text2);
        System.out.println("    Flagi: " + message.text4);
        System.out.println("    HALO: " + message.intValue3);
        System.out.println("    Nazwa: " + message.text1);
        System.out.println("    Numer_dzialu: " + message.intValue2);
        System.out.println("    Stawka_PTU: " + message.text3);
    }

    /**
     * Prints the action, the list name and the list number.
     */
    @Override
    public void setPluLists(ShortTextRecord message) {
        System.out.println("    [setPLULists]");
        System.out.println("    Akcja: " + message.intValue1);
        System.out.println("    Nazwa_listy: " + message.text1);
        System.out.println("    Numer_listy: " + message.intValue2);
    }

    /**
     * Prints the action and note number, then the text body before the title, which is text2
     * before text1.
     */
    @Override
    public void setPluNotes(LongTextRecord message) {
        System.out.println("    [setPLUNotes]");
        System.out.println("    Akcja: " + message.intValue1);
        System.out.println("    Numer_opisu: " + message.intValue2);
        System.out.println("    Opis: " + message.text2);
        System.out.println("    Tytul_opisu: " + message.text1);
    }

    /**
     * Uses the same field layout and print order as setPluNotes, applied to a TextPairRecord.
     */
    @Override
    public void setCashPayNotes(TextPairRecord message) {
        System.out.println("    [setCashPayNotes]");
        System.out.println("    Akcja: " + message.intValue1);
        System.out.println("    Numer_opisu: " + message.intValue2);
        System.out.println("    Opis: " + message.text2);
        System.out.println("    Tytul_opisu: " + message.text1);
    }

    /**
     * Ten product fields are printed under their labels. quantity is shown as the department and
     * location as the flags, so field names do not match the printed roles.
     */
    @Override
    public void setPlu(PriceRecord message) {
        System.out.println("    [setPLU]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Cena: " + message.amount);
        System.out.println("    Dzial: " + message.quantity);
        System.out.println("    Flagi: " + message.location);
        System.out.println("    HALO: " + message.period);
        System.out.println("    Kod_towaru: " + message.code);
        System.out.println("    Nazwa: " + message.name);
        System.out.println("    Precyzja: " + message.level);
        System.out.println("    Stawka_PTU: " + message.status);
        System.out.println("    Tandem: " + message.note);
    }

    @Override
    public void setPluEx(StockRecordV1 message) {
        System.out.println("    [setPLUEx]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Cena: " + message.amount);
        System.out.println("    Dzial: " + message.period);
        System.out.println("    Flagi: " + message.flags);
        System.out.println("    HALO: " + message.cycle);
        System.out.println("    Ilosc_na_magazynie: " + message.ratio);
        System.out.println("    Jednostka_miar: " + message.quantity);
        System.out.println("    Kod_klawisza: " + message.extra);
        System.out.println("    Kod_towaru: " + message.code);
        // replaceAll replaces every ÿ character in the description with a space. Because it is
        // called on description directly, a null description throws NullPointerException here,
        // after the lines above have already printed.
        System.out.println("    Nazwa: " + message.description.replaceAll("ÿ", " "));
        System.out.println("    Pozycja_towaru: " + message.name);
        System.out.println("    Precyzja: " + message.level);
        System.out.println("    Stawka_PTU: " + message.status);
        System.out.println("    Tandem: " + message.note);
    }

    /**
     * Prints channel as the unit index and code as the unit name.
     */
    @Override
    public void setQuantityUnits(CodeRecord message) {
        System.out.println("    [setQuantityUnits]");
        System.out.println("    Indeks_jednostki: " + message.channel);
        System.out.println("    Nazwa_jednostki: " + message.code);
    }

    /**
     * Prints the action, list index, position on the list, PLU code and name.
     */
    @Override
    public void setPluListItems(ItemRecord message) {
        System.out.println("    [setPLUListItems]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Indeks_listy: " + message.quantity);
        System.out.println("    Indeks_na_liscie: " + message.period);
        System.out.println("    Kod_PLU: " + message.code);
        System.out.println("    Nazwa: " + message.name);
    }

    /**
     * Same layout as setPluEx, plus extraTwo as the default discount. Unlike setPluEx, the
     * description is printed as received, with no ÿ replacement.
     */
    @Override
    public void setPluEx03(StockRecordV2 message) {
        System.out.println("    [setPLUEx03]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Cena: " + message.amount);
        System.out.println("    Dzial: " + message.period);
        System.out.println("    Flagi: " + message.flags);
        System.out.println("    HALO: " + message.cycle);
        System.out.println("    Ilosc_na_magazynie: " + message.ratio);
        System.out.println("    Jednostka_miar: " + message.quantity);
        System.out.println("    Kod_klawisza: " + message.extra);
        System.out.println("    Kod_towaru: " + message.code);
        System.out.println("    Nazwa: " + message.description);
        System.out.println("    Pozycja_towaru: " + message.name);
        System.out.println("    Precyzja: " + message.level);
        System.out.println("    Rabat_domyslny: " + message.extraTwo);
        System.out.println("    Stawka_PTU: " + message.status);
        System.out.println("    Tandem: " + message.note);
    }

    /**
     * Extends setPluEx03 with extraThree as the product description. Here too the name is printed
     * without the character replacement.
     */
    @Override
    public void setPluEx04(StockRecordV3 message) {
        System.out.println("    [setPLUEx04]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Cena: " + message.amount);
        System.out.println("    Dzial: " + message.period);
        System.out.println("    Flagi: " + message.flags);
        System.out.println("    HALO: " + message.cycle);
        System.out.println("    Ilosc_na_magazynie: " + message.ratio);
        System.out.println("    Jednostka_miar: " + message.quantity);
        System.out.println("    Kod_klawisza: " + message.extra);
        System.out.println("    Kod_towaru: " + message.code);
        System.out.println("    Nazwa: " + message.description);
        System.out.println("    Opis_towaru: " + message.extraThree);
        System.out.println("    Pozycja_towaru: " + message.name);
        System.out.println("    Precyzja: " + message.level);
        System.out.println("    Rabat_domyslny: " + message.extraTwo);
        System.out.println("    Stawka_PTU: " + message.status);
        System.out.println("    Tandem: " + message.note);
    }

    /**
     * step is printed as the date length, group as the card id length, start as the date position
     * and end as the discount id position.
     */
    @Override
    public void setDiscountCardDef(MixedIndexRecord message) {
        System.out.println("    [setDiscountCardDef]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Dlugosc_daty: " + message.step);
        System.out.println("    Dlugosc_identyfikatora_karty_rabatowej: " + message.group);
        System.out.println("    Pozycja_daty_na_karcie: " + message.start);
        System.out.println("    Pozycja_identyfikatora_rabatu_na_karcie: " + message.end);
        System.out.println("    Tablica_rabatow: " + message.text);
        System.out.println("    Wzorzec_identyfikatora_karty: " + message.code);
    }

    /**
     * Prints code as the product code and channel as the key code number.
     */
    @Override
    public void setKeysCode(ShortRecord message) {
        System.out.println("    [setKeysCode]");
        System.out.println("    Kod_towaru: " + message.code);
        System.out.println("    Numer_kodu: " + message.channel);
    }

    /**
     * Adds quantity as the key kind on top of setKeysCode's code and channel.
     */
    @Override
    public void setKeysCodeEx00(LinkRecord message) {
        System.out.println("    [setKeysCodeEx00]");
        System.out.println("    Kod_towaru_Kod_Funkcji: " + message.code);
        System.out.println("    Numer_kodu_klawisza: " + message.channel);
        System.out.println("    Rodzaj_klawisza: " + message.quantity);
    }

    /**
     * Prints minValue as the default price, maxValue as the default quantity, count as the key
     * options and slot as the key kind.
     */
    @Override
    public void setKeysCodeEx01(ChannelConfig message) {
        System.out.println("    [setKeysCodeEx01]");
        System.out.println("    Cena_domyslna: " + message.minValue);
        System.out.println("    Ilosc_domyslna: " + message.maxValue);
        System.out.println("    Kod_towaru_Kod_Funkcji: " + message.label);
        System.out.println("    Numer_kodu_klawisza: " + message.channel);
        System.out.println("    Opcje_klawisza_kodu: " + message.count);
        System.out.println("    Rodzaj_klawisza: " + message.slot);
    }

    /**
     * Prints the single value as the printout number.
     */
    @Override
    public void setReceipt(RealValue message) {
        System.out.println("    [setReceipt]");
        System.out.println("    Nr_wydruku: " + message.value);
    }

    /**
     * Prints six rates, A to F. getTaxRates6 returns null, so what is set here cannot be read
     * back.
     */
    @Override
    public void setTaxRates6(ZoneLabels message) {
        System.out.println("    [setTaxRates6]");
        System.out.println("    Stawka_A: " + message.first);
        System.out.println("    Stawka_B: " + message.second);
        System.out.println("    Stawka_C: " + message.third);
        System.out.println("    Stawka_D: " + message.fourth);
        System.out.println("    Stawka_E: " + message.fifth);
        System.out.println("    Stawka_F: " + message.sixth);
    }

    /**
     * Prints label as the time and code as the date. getClock builds its own pair from the current
     * time instead of reading these values.
     */
    @Override
    public void setClock(CodeLabelPair message) {
        System.out.println("    [setClock]");
        System.out.println("    Czas: " + message.label);
        System.out.println("    Data: " + message.code);
    }

    /**
     * Prints the tag as the tax id number.
     */
    @Override
    public void setTaxId(SingleTag message) {
        System.out.println("    [setTaxID]");
        System.out.println("    Numer_NIP: " + message.tag);
    }

    /**
     * Prints the digit as the register number. getEcrNo keeps returning 2 whatever is set here.
     */
    @Override
    public void setEcrNo(DigitCode message) {
        System.out.println("    [setECRNo]");
        System.out.println("    Numer_kasy: " + message.digit);
    }

    /**
     * Prints index as the fiscal state, code1 as the name, code2 to code4 as the three version
     * parts, code5 as the flags, and the min, max and nominal values as Online1 to Online3.
     */
    @Override
    public void setEcrStatusReport(FullStatus message) {
        System.out.println("    [setECRStatusReport]");
        System.out.println("    Fiskalnosc_urzadzenia: " + message.index);
        System.out.println("    Flagi: " + message.code5);
        System.out.println("    Nazwa: " + message.code1);
        System.out.println("    Online1: " + message.minValue);
        System.out.println("    Online2: " + message.maxValue);
        System.out.println("    Online3: " + message.nominal);
        System.out.println("    Wersja1: " + message.code2);
        System.out.println("    Wersja2: " + message.code3);
        System.out.println("    Wersja3: " + message.code4);
    }

    /**
     * A new DigitCode(2) is built on each call, independent of setEcrNo.
     */
    @Override
    public DigitCode getEcrNo() throws FiscalException2 {
        return new DigitCode(2);
    }

    @Override
    public FullStatus getEcrStatusReport() throws FiscalException2 {
        // The second argument is computed as 3600.00 * 100, giving 360000.0. The string arguments
        // are fixed, so every call answers with the same report contents in a new object.
        return new FullStatus(0, 3600.00 * 100, 1.0, 2.0, "PS4000E", "200", "200", "LT286", "000");
    }

    @Override
    public ConfigRecord getTaxRates7() throws FiscalException2 {
        // Seven fixed strings, created anew on each call. They do not depend on anything passed to
        // setTaxRates7.
        return new ConfigRecord("2300", "0800", "0500", "0000", "0000", "0000", "FFFF");
    }

    /**
     * Both strings come from the same Date, so the date and the time cannot straddle a minute or
     * day boundary between them. The formatters are local to the call; SimpleDateFormat is not
     * thread-safe, so they are not shared between calls.
     */
    @Override
    public CodeLabelPair getClock() throws FiscalException2 {
        Date data = Calendar.getInstance().getTime();
        Format formatter = new SimpleDateFormat("yyyyMMdd");
        // yyyyMMdd gives eight digits: year, month, then day. HHmm gives four digits on a 24-hour
        // clock, so 14:05 becomes "1405". Both use the JVM's default time zone.
        String stringData = formatter.format(data);
        Format formatter2 = new SimpleDateFormat("HHmm");
        String stringGodina = formatter2.format(data);
        return new CodeLabelPair(stringData, stringGodina);
    }

    @Override
    public RecordWrapper getStateA() {
        // Returns the session's current value cast to RecordWrapper. A null value passes the cast.
        // Any other type that is not a RecordWrapper throws ClassCastException here.
        return (RecordWrapper) receiptSession.current();
    }

    @Override
    public StatusRecord getStateB() {
        // Reads the same session value as getStateA but casts it to StatusRecord. The two getters
        // succeed only for values of their own target type.
        return  (StatusRecord) receiptSession.current();
    }

    /**
     * Prints channel as the action, slot as the payment number, label as the description, index as
     * the type and flags as the options.
     */
    @Override
    public void setPaymentEx00(FlagSet2 message) {
        System.out.println("    [setPaymentEX00]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Numer_platnosci: " + message.slot);
        System.out.println("    Opis_platnosci: " + message.label);
        System.out.println("    Typ_platnosci: " + message.index);
        System.out.println("    Opcje: " + message.flags);
    }

    /**
     * Like setPaymentEx00, but group is printed as the payment number and threshold as the
     * currency rate.
     */
    @Override
    public void setPaymentEx01(PortConfig message) {
        System.out.println("    [setPaymentEX01]");
        System.out.println("    Akcja: " + message.channel);
        System.out.println("    Kurs_waluty: " + message.threshold);
        System.out.println("    Numer_platnosci: " + message.group);
        System.out.println("    Opis_platnosci: " + message.label);
        System.out.println("    Typ_platnosci: " + message.index);
        System.out.println("    Opcje: " + message.flags);
    }

    @Override
    public void setPluChange(RouteInfo message) {
        System.out.println("    [setPLUChange]");
        System.out.println("    Cena: " + message.speed);
        System.out.println("    Dzial: " + message.count);
        System.out.println("    Flagi: " + message.code);
        System.out.println("    HALO: " + message.slot);
        System.out.println("    PLU: " + message.name);
        System.out.println("    Precyzja: " + message.mode);
        System.out.println("    Tandem: " + message.note);
    }

    /**
     * After the four codes for options 25 to 28, five masks cover option ranges 1 to 8, 9 to 16,
     * 17 to 21, 29 to 36 and 37 to 38.
     */
    @Override
    public void setFlagsEx(ZoneConfig message) {
        System.out.println("    [setFlagsEx]");
        System.out.println("    Opcja_25: " + message.codeA);
        System.out.println("    Opcja_26: " + message.codeB);
        System.out.println("    Opcja_27: " + message.codeC);
        System.out.println("    Opcja_28: " + message.codeD);
        System.out.println("    Opcja_1_8: " + message.mask1);
        System.out.println("    Opcja_9_16: " + message.mask2);
        System.out.println("    Opcja_17_21: " + message.mask3);
        System.out.println("    Opcja_29_36: " + message.mask4);
        System.out.println("    Opcja_37_38: " + message.mask5);
    }

    @Override
    public ScalarRecord getDefaultSettings() throws FiscalException2 {
        // One sign string is followed by 25 fixed doubles. Most of them are 0.00; the rest are
        // 600, 150, 1000, 500 and 4.0. A new record is built on each call.
        return new ScalarRecord("+",600.00, 0.00, 150.00, 0.00, 0.00, 0.00, 1000.00, 500.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 4.0, 0.00, 0.00 , 0.00, 0.00, 0.00, 0.00);
    }
    
    /**
     * Package-private and not final, so code in the same package may replace the session.
     * getStateA and getStateB would then read from the replacement.
     */
    ReportReadSession receiptSession = null;

    @Override
    public TransportSelector getOrderEx00() {
        // Returns null whatever setOrderEx00 printed, since no order data is kept.
        return null;
    }

    @Override
    public LegacyTransportSelector getOrderHeaderEx01() {
        // Returns null, like getOrderEx00, for the header variant.
        return null;
    }

    @Override
    public AmountRecord getEurRate() throws FiscalException2 {
        // The stored rate is computed as 4.2 * 100 on each call. It does not come from setEurRate.
        return new AmountRecord(4.2 * 100);
    }

    @Override
    public ShortCodeRecord getOptions() {
        // Returns null. The options printed by setOptions are not kept anywhere to be returned.
        return null;
    }

    @Override
    public FullRecord getOptionsEx() {
        return null;
    }

    @Override
    public DeviceRecord getAlert() {
        return null;
    }

    @Override
    public ItemListMessage getCustomMenuItems() {
        return null;
    }

    @Override
    public AddressMessage getNetworkSettings() {
        // Returns null. No network settings are kept after setNetworkSettings prints them.
        return null;
    }

    @Override
    public ProductMessage getNetworkServices() {
        return null;
    }

    @Override
    public CustomerMessage getFtpManagerSettings() {
        return null;
    }

    @Override
    public ConfigurationMessage getFtpManagerScheduleSettings() {
        return null;
    }

    @Override
    public FlagsMessage getFtpMessage() {
        return null;
    }

    @Override
    public DeviceConfig getOptionsEx2() {
        return null;
    }

    @Override
    public TotalRecord getCurrencyChange() {
        return null;
    }

    @Override
    public PortSettingsMessage getCurrencyInfoPrintMode() {
        return null;
    }

    @Override
    public NameRecord getHeader() {
        // Returns null, as do the header, footer, role and discount getters that follow.
        return null;
    }

    @Override
    public ChannelLabelRecord getHeaderEx() {
        return null;
    }

    @Override
    public DescriptionRecord getAdvertisementText() {
        return null;
    }

    @Override
    public SlotInfoRecord getRole() {
        return null;
    }

    @Override
    public SlotStatusRecord getRoleEx() {
        return null;
    }

    @Override
    public DoubleBlockRecord getHaloTable() {
        return null;
    }

    @Override
    public MixedBlockRecord getDiscountsSettings() {
        return null;
    }

    @Override
    public StationIdRecord getRebate() {
        return null;
    }

    @Override
    public ExtendedRecord getRebateEx() {
        return null;
    }

    @Override
    public AddressPair getLinkedPluCode() {
        return null;
    }

    @Override
    public AddressedValues getLinkedPluCodeEx00() {
        return null;
    }

    @Override
    public CodedRecord getPluGroup() {
        return null;
    }

    @Override
    public ShortTextRecord getPluLists() {
        return null;
    }

    @Override
    public LongTextRecord getPluNotes() {
        return null;
    }

    @Override
    public TextPairRecord getCashPayNotes() {
        return null;
    }

    @Override
    public PriceRecord getPlu() {
        // Returns null, as do all four PLU getters down to getPluEx04, so no product record can be
        // read back.
        return null;
    }

    @Override
    public StockRecordV1 getPluEx() {
        return null;
    }

    @Override
    public CodeRecord getQuantityUnits() {
        return null;
    }

    @Override
    public ItemRecord getPluListItems() {
        return null;
    }

    @Override
    public StockRecordV2 getPluEx03() {
        return null;
    }

    @Override
    public StockRecordV3 getPluEx04() {
        return null;
    }

    @Override
    public MixedIndexRecord getDiscountCardDef() {
        return null;
    }

    @Override
    public ShortRecord getKeysCode() {
        return null;
    }

    @Override
    public LinkRecord getKeysCodeEx00() {
        return null;
    }

    @Override
    public ChannelConfig getKeysCodeEx01() {
        return null;
    }

    @Override
    public ZoneLabels getTaxRates6() {
        return null;
    }

    @Override
    public FlagSet2 getPaymentEx00() {
        return null;
    }

    @Override
    public PortConfig getPaymentEx01() {
        return null;
    }

    @Override
    public ZoneConfig getFlagsEx() {
        // Returns null. setFlagsEx only prints what it receives.
        return null;
    }

    /**
     * The section getters always return null. They are presumably required by EcrDevice and
     * have no matching setter here.
     */
    @Override
    public ContainerRecord getSection1() {
        // Any caller using these results must expect null, because none of the getters builds a
        // record.
        return null;
    }

    @Override
    public ItemRecord2 getSection2() {
        return null;
    }

    @Override
    public LabelRecord getSection3() {
        return null;
    }

    @Override
    public FieldRecord getSection4() {
        return null;
    }

    @Override
    public ReportRecord getSection5() {
        return null;
    }

    @Override
    public AccountRecord2 getSection6() {
        return null;
    }

    @Override
    public CodeRecord2 getSection7() {
        return null;
    }

    @Override
    public BalanceRecord2 getSection8() {
        return null;
    }

    @Override
    public GroupRecord getSection9() {
        return null;
    }

    @Override
    public ForwardingHandler getSection10() {
        return null;
    }

    @Override
    public ForwardingCommand getSection11() {
        return null;
    }

    @Override
    public LimitRecord getSection12() {
        return null;
    }

    @Override
    public MemoRecord getSection13() {
        return null;
    }

    @Override
    public DetailRecord getSection14() {
        return null;
    }

    @Override
    public DetailedRecord getSection15() {
        return null;
    }

    @Override
    public ContactRecord getSection16() {
        return null;
    }

    @Override
    public SummaryRecord getSection17() {
        return null;
    }

    @Override
    public ExtendedRecord2 getSection18() {
        return null;
    }

    @Override
    public ForwardingRecordT getSection19() {
        return null;
    }

    @Override
    public BoundsRecord getSection20() {
        return null;
    }

    @Override
    public SegmentRecord getSection21() {
        return null;
    }

    @Override
    public TimedValue getSection22() {
        return null;
    }

    @Override
    public ShortRecord2 getSection23() {
        return null;
    }

    @Override
    public CompactRecord getSection24() {
        return null;
    }

    @Override
    public UnitRecord getSection25() {
        return null;
    }

    @Override
    public VersionRecord getSection26() {
        return null;
    }

    @Override
    public ForwardingRecordY getSection27() {
        return null;
    }

    @Override
    public ForwardingRecordZ getSection28() {
        return null;
    }

    @Override
    public ExporterDecoratorA getSection29() {
        return null;
    }

    @Override
    public ExporterDecoratorB getSection30() {
        return null;
    }

    @Override
    public ForwardingPrinter getSection31() {
        return null;
    }

    @Override
    public ForwardingWriter getSection32() {
        return null;
    }

    @Override
    public ExporterDecoratorC getSection33() {
        return null;
    }

    @Override
    public FormatDelegateB getSection34() {
        return null;
    }

    @Override
    public ExporterDecoratorD getSection35() {
        return null;
    }

    @Override
    public FormatDelegateC getSection36() {
        return null;
    }

    @Override
    public FormatDelegateA getSection37() {
        return null;
    }

    @Override
    public FormatDelegateD getSection38() {
        // This is the last of the section getters and, like the rest, hands back no object.
        return null;
    }

    /**
     * The report reads below return null, like the section getters: this handler keeps no report
     * data.
     */
    @Override
    public FrameConverter readCashReportExBasic() {
        // These reads return null even while handleStartPacket has a session open. The session's
        // contents are reachable only through getStateA and getStateB.
        return null;
    }

    @Override
    public FrameConverter readCashierReportEx00() {
        return null;
    }

    @Override
    public FrameConverter readDailyReport() {
        return null;
    }

    @Override
    public FrameConverter readDailyReportV2() {
        return null;
    }

    @Override
    public FrameConverter readLastDailyReport() {
        return null;
    }

    @Override
    public FrameConverter readLastDailyReportV2() {
        return null;
    }

    @Override
    public FrameConverter readPayment() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByDateReport() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByDateReportV2() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByDateReportV2Ex00() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByDateReportV2Ex01() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByNoReport() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByNoReportV2() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByNoReportV2Ex00() {
        return null;
    }

    @Override
    public FrameConverter readPeriodByNoReportV2Ex01() {
        return null;
    }

    @Override
    public FrameConverter readReceipt() {
        // readReceipt and its Basic, Ex01 and Old variants all answer with null, whatever receipt
        // mode the last start frame carried.
        return null;
    }

    @Override
    public FrameConverter readReceiptBasic() {
        return null;
    }

    @Override
    public FrameConverter readReceiptEx01() {
        return null;
    }

    @Override
    public FrameConverter readReceiptOld() {
        return null;
    }

    @Override
    public FrameConverter readSummaryByDateReport() {
        return null;
    }

    @Override
    public FrameConverter readSummaryByNoReport() {
        // The final report read likewise returns no FrameConverter.
        return null;
    }
}
