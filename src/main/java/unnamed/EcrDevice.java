/*
 * Declares what a cash-register device offers to the code that drives it; FtpManager receives one
 * from Session3. Apart from the date and the start, reset and confirm calls, most record types
 * come as a setter and a getter of the same type. Numbered sections and two states are read
 * through getters alone, and reports are read as FrameConverter frames. The interface sets no
 * order of calls and holds no state.
 */
package unnamed;

import java.util.Date;

/**
 * Cash-register device contract used by the FTP task processor (TaskProcessor). Most members set
 * or get one record type, and only the methods that declare FiscalException2 report device errors.
 */
public interface EcrDevice {
    void setDate(Date newDate);

    Date getDate();

    /**
     * Both packet handlers declare FiscalException2, whose code and Polish description name the
     * device error. For example, code 01 describes a task type that does not match the start
     * packet's type.
     */
    void handleStartPacket(CommandFrame characterReplacementTable) throws FiscalException2;

    void handleResetPacket(ClearRequest ptuConfig) throws FiscalException2;

    void confirmData();

    /**
     * Most setters have a getter of the same record type further down, such as setSellerInfo and
     * getSellerInfo with IndexedText. No setter declares an exception, so a rejected value cannot
     * reach the caller as FiscalException2.
     */
    void setSellerInfo(IndexedText characterReplacementData);

    void setOrderEx00(TransportSelector magazineInfo);

    void setOrderHeaderEx01(LegacyTransportSelector nameConfig);

    void setTaxRates7(ConfigRecord portConfig);

    void setEurRate(AmountRecord networkConfig);

    void setOptions(ShortCodeRecord responseSettings);

    void setOptionsEx(FullRecord generalSettings);

    void setAlert(DeviceRecord daySettings);

    void setCustomMenuItems(ItemListMessage programNetworkInfo);

    void setNetworkSettings(AddressMessage ipRange);

    void setNetworkServices(ProductMessage freeRecords);

    void setFtpManagerSettings(CustomerMessage slotAllocation);

    void setFtpManagerScheduleSettings(ConfigurationMessage settlementData);

    void setFtpMessage(FlagsMessage slotSettings);

    void setOptionsEx2(DeviceConfig slotSizeSettings);

    void setCurrencyChange(TotalRecord slotTimeData);

    void setCurrencyInfoPrintMode(PortSettingsMessage timeSettings1);

    void setHeader(NameRecord timeSettings2);

    void setHeaderEx(ChannelLabelRecord unknownSettings);

    void setAdvertisementText(DescriptionRecord guiDate);

    void setCashier(IndexRecord guiTime);

    void setCashierEx(SlotRecord reportData);

    void setRole(SlotInfoRecord tollData);

    void setRoleEx(SlotStatusRecord recordsInformation);

    void setHaloTable(DoubleBlockRecord settingsData);

    void setDiscountsSettings(MixedBlockRecord timeData);

    void setRebate(StationIdRecord dateData);

    void setRebateEx(ExtendedRecord assignment);

    void setLinkedPluCode(AddressPair directoriesInformation);

    void setLinkedPluCodeEx00(AddressedValues directoryInformation);

    void setPluGroup(CodedRecord unknownDirectoryInformation);

    void setPluLists(ShortTextRecord recordInformation);

    void setPluNotes(LongTextRecord unknownRecordInformation);

    void setCashPayNotes(TextPairRecord dealerIdSettings);

    void setPlu(PriceRecord dealerIdInformation);

    void setPluEx(StockRecordV1 bytesSettings);

    void setQuantityUnits(CodeRecord freeSettings);

    void setPluListItems(ItemRecord stock);

    void setPluEx03(StockRecordV2 dirSettings);

    void setPluEx04(StockRecordV3 dirInformation);

    void setDiscountCardDef(MixedIndexRecord zoneSettings);

    void setKeysCode(ShortRecord operatorData);

    void setKeysCodeEx00(LinkRecord disposer1Data);

    void setKeysCodeEx01(ChannelConfig disposer2Data);

    /**
     * setReceipt, setTaxId and setPluChange have no getter returning RealValue, SingleTag or
     * RouteInfo, so what they write cannot be read back through the record getters.
     */
    void setReceipt(RealValue terminalId);

    void setTaxRates6(ZoneLabels terminalCounter);

    void setClock(CodeLabelPair unknownData);

    void setTaxId(SingleTag cashSaleData);

    void setEcrNo(DigitCode taxSaleData);

    void setEcrStatusReport(FullStatus dashboard);

    void setPaymentEx00(FlagSet2 unknownData2);

    void setPaymentEx01(PortConfig getMessageSettings);

    void setPluChange(RouteInfo pagersInformation);

    void setFlagsEx(ZoneConfig pager);

    IndexedText getSellerInfo();

    TransportSelector getOrderEx00();

    LegacyTransportSelector getOrderHeaderEx01();

    /**
     * Seven getters declare FiscalException2: this one, getEurRate, getCashier, getClock,
     * getEcrStatusReport, getEcrNo and getDefaultSettings. Where one of these has a setter, the
     * setter declares nothing, so only reading these values can fail with a device error code.
     */
    ConfigRecord getTaxRates7() throws FiscalException2;

    AmountRecord getEurRate() throws FiscalException2;

    ShortCodeRecord getOptions();

    FullRecord getOptionsEx();

    DeviceRecord getAlert();

    ItemListMessage getCustomMenuItems();

    AddressMessage getNetworkSettings();

    ProductMessage getNetworkServices();

    CustomerMessage getFtpManagerSettings();

    ConfigurationMessage getFtpManagerScheduleSettings();

    FlagsMessage getFtpMessage();

    DeviceConfig getOptionsEx2();

    TotalRecord getCurrencyChange();

    PortSettingsMessage getCurrencyInfoPrintMode();

    NameRecord getHeader();

    ChannelLabelRecord getHeaderEx();

    DescriptionRecord getAdvertisementText();

    IndexRecord getCashier() throws FiscalException2;

    SlotRecord getCashierEx();

    SlotInfoRecord getRole();

    SlotStatusRecord getRoleEx();

    DoubleBlockRecord getHaloTable();

    MixedBlockRecord getDiscountsSettings();

    StationIdRecord getRebate();

    ExtendedRecord getRebateEx();

    AddressPair getLinkedPluCode();

    AddressedValues getLinkedPluCodeEx00();

    CodedRecord getPluGroup();

    ShortTextRecord getPluLists();

    LongTextRecord getPluNotes();

    TextPairRecord getCashPayNotes();

    PriceRecord getPlu();

    StockRecordV1 getPluEx();

    CodeRecord getQuantityUnits();

    ItemRecord getPluListItems();

    StockRecordV2 getPluEx03();

    StockRecordV3 getPluEx04();

    MixedIndexRecord getDiscountCardDef();

    ShortRecord getKeysCode();

    LinkRecord getKeysCodeEx00();

    ChannelConfig getKeysCodeEx01();

    ZoneLabels getTaxRates6();

    CodeLabelPair getClock() throws FiscalException2;

    FullStatus getEcrStatusReport() throws FiscalException2;

    DigitCode getEcrNo() throws FiscalException2;

    FlagSet2 getPaymentEx00();

    PortConfig getPaymentEx01();

    ZoneConfig getFlagsEx();

    /**
     * getSection1 through getSection38 each appear once, in no numeric order. They, getStateA and
     * getStateB have no setters, so these values are read-only through this interface.
     */
    DetailRecord getSection14();

    GroupRecord getSection9();

    LabelRecord getSection3();

    AccountRecord2 getSection6();

    CodeRecord2 getSection7();

    BalanceRecord2 getSection8();

    ForwardingHandler getSection10();

    RecordWrapper getStateA();

    ForwardingCommand getSection11();

    LimitRecord getSection12();

    MemoRecord getSection13();

    ReportRecord getSection5();

    DetailedRecord getSection15();

    ContactRecord getSection16();

    SummaryRecord getSection17();

    ExtendedRecord2 getSection18();

    ForwardingRecordT getSection19();

    BoundsRecord getSection20();

    SegmentRecord getSection21();

    TimedValue getSection22();

    ShortRecord2 getSection23();

    CompactRecord getSection24();

    UnitRecord getSection25();

    VersionRecord getSection26();

    ForwardingRecordY getSection27();

    ForwardingRecordZ getSection28();

    ExporterDecoratorA getSection29();

    ExporterDecoratorB getSection30();

    ForwardingPrinter getSection31();

    ForwardingWriter getSection32();

    ExporterDecoratorC getSection33();

    FormatDelegateB getSection34();

    ExporterDecoratorD getSection35();

    FormatDelegateC getSection36();

    FormatDelegateA getSection37();

    FormatDelegateD getSection38();

    StatusRecord getStateB();

    ScalarRecord getDefaultSettings() throws FiscalException2;

    ContainerRecord getSection1();

    ItemRecord2 getSection2();

    FieldRecord getSection4();

    /**
     * Reports read by TaskProcessor that have no record type of their own here; each returns the
     * report as a frame, or null when the device holds none.
     */
    FrameConverter readCashReportExBasic();

    FrameConverter readCashierReportEx00();

    FrameConverter readDailyReport();

    FrameConverter readDailyReportV2();

    FrameConverter readLastDailyReport();

    FrameConverter readLastDailyReportV2();

    FrameConverter readPayment();

    /**
     * Period reports, by date and by number, each have plain, V2, V2Ex00 and V2Ex01 reads. Daily
     * reports have plain, V2, last and last V2 reads.
     */
    FrameConverter readPeriodByDateReport();

    FrameConverter readPeriodByDateReportV2();

    FrameConverter readPeriodByDateReportV2Ex00();

    FrameConverter readPeriodByDateReportV2Ex01();

    FrameConverter readPeriodByNoReport();

    FrameConverter readPeriodByNoReportV2();

    FrameConverter readPeriodByNoReportV2Ex00();

    FrameConverter readPeriodByNoReportV2Ex01();

    FrameConverter readReceipt();

    FrameConverter readReceiptBasic();

    FrameConverter readReceiptEx01();

    FrameConverter readReceiptOld();

    FrameConverter readSummaryByDateReport();

    FrameConverter readSummaryByNoReport();
}
