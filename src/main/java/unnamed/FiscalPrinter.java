package unnamed;

import java.util.Date;

/**
 * Device contract. Most members set or get one record type, and only the methods that declare
 * FiscalException2 report device errors.
 */
public interface FiscalPrinter {
    void setDate(Date newDate);

    Date getDate();

    /**
     * Sends the frame to the device. A failure comes back as FiscalException2.
     */
    void sendCommandFrame(CommandFrame characterReplacementTable) throws FiscalException2;

    /**
     * Sends the clear request to the device. A failure comes back as FiscalException2.
     */
    void sendClearRequest(ClearRequest ptuConfig) throws FiscalException2;

    void reset();

    void setIndexedText(IndexedText characterReplacementData);

    void setTransportSelector(TransportSelector magazineInfo);

    void setLegacyTransportSelector(LegacyTransportSelector nameConfig);

    void setConfigRecord(ConfigRecord portConfig);

    void setAmountRecord(AmountRecord networkConfig);

    void setShortCodeRecord(ShortCodeRecord responseSettings);

    void setFullRecord(FullRecord generalSettings);

    void setDeviceRecord(DeviceRecord daySettings);

    void setItemListMessage(ItemListMessage programNetworkInfo);

    void setAddressMessage(AddressMessage ipRange);

    void setProductMessage(ProductMessage freeRecords);

    void setCustomerMessage(CustomerMessage slotAllocation);

    void setConfigurationMessage(ConfigurationMessage settlementData);

    void setFlagsMessage(FlagsMessage slotSettings);

    void setDeviceConfig(DeviceConfig slotSizeSettings);

    void setTotalRecord(TotalRecord slotTimeData);

    void setPortSettingsMessage(PortSettingsMessage timeSettings1);

    void setNameRecord(NameRecord timeSettings2);

    void setChannelLabelRecord(ChannelLabelRecord unknownSettings);

    void setDescriptionRecord(DescriptionRecord guiDate);

    void setIndexRecord(IndexRecord guiTime);

    void setSlotRecord(SlotRecord reportData);

    void setSlotInfoRecord(SlotInfoRecord tollData);

    void setSlotStatusRecord(SlotStatusRecord recordsInformation);

    void setDoubleBlockRecord(DoubleBlockRecord settingsData);

    void setMixedBlockRecord(MixedBlockRecord timeData);

    void setStationIdRecord(StationIdRecord dateData);

    void setExtendedRecord(ExtendedRecord assignment);

    void setAddressPair(AddressPair directoriesInformation);

    void setAddressedValues(AddressedValues directoryInformation);

    void setCodedRecord(CodedRecord unknownDirectoryInformation);

    void setShortTextRecord(ShortTextRecord recordInformation);

    void setLongTextRecord(LongTextRecord unknownRecordInformation);

    void setTextPairRecord(TextPairRecord dealerIdSettings);

    void setPriceRecord(PriceRecord dealerIdInformation);

    void setStockRecordV1(StockRecordV1 bytesSettings);

    void setCodeRecord(CodeRecord freeSettings);

    void setItemRecord(ItemRecord stock);

    void setStockRecordV2(StockRecordV2 dirSettings);

    void setStockRecordV3(StockRecordV3 dirInformation);

    void setMixedIndexRecord(MixedIndexRecord zoneSettings);

    void setShortRecord(ShortRecord operatorData);

    void setLinkRecord(LinkRecord disposer1Data);

    void setChannelConfig(ChannelConfig disposer2Data);

    void setRealValue(RealValue terminalId);

    void setZoneLabels(ZoneLabels terminalCounter);

    void setCodeLabelPair(CodeLabelPair unknownData);

    void setSingleTag(SingleTag cashSaleData);

    void setDigitCode(DigitCode taxSaleData);

    void setFullStatus(FullStatus dashboard);

    void setFlagSet2(FlagSet2 unknownData2);

    void setPortConfig(PortConfig getMessageSettings);

    void setRouteInfo(RouteInfo pagersInformation);

    void setZoneConfig(ZoneConfig pager);

    IndexedText getIndexedText();

    TransportSelector getTransportSelector();

    LegacyTransportSelector getLegacyTransportSelector();

    /**
     * This getter and the others that declare FiscalException2 may fail with a device error code,
     * unlike the plain getters.
     */
    ConfigRecord getConfigRecord() throws FiscalException2;

    AmountRecord getAmountRecord() throws FiscalException2;

    ShortCodeRecord getShortCodeRecord();

    FullRecord getFullRecord();

    DeviceRecord getDeviceRecord();

    ItemListMessage getItemListMessage();

    AddressMessage getAddressMessage();

    ProductMessage getProductMessage();

    CustomerMessage getCustomerMessage();

    ConfigurationMessage getConfigurationMessage();

    FlagsMessage getFlagsMessage();

    DeviceConfig getDeviceConfig();

    TotalRecord getTotalRecord();

    PortSettingsMessage getPortSettingsMessage();

    NameRecord getNameRecord();

    ChannelLabelRecord getChannelLabelRecord();

    DescriptionRecord getDescriptionRecord();

    IndexRecord getIndexRecord() throws FiscalException2;

    SlotRecord getSlotRecord();

    SlotInfoRecord getSlotInfoRecord();

    SlotStatusRecord getSlotStatusRecord();

    DoubleBlockRecord getDoubleBlockRecord();

    MixedBlockRecord getMixedBlockRecord();

    StationIdRecord getStationIdRecord();

    ExtendedRecord getExtendedRecord();

    AddressPair getAddressPair();

    AddressedValues getAddressedValues();

    CodedRecord getCodedRecord();

    ShortTextRecord getShortTextRecord();

    LongTextRecord getLongTextRecord();

    TextPairRecord getTextPairRecord();

    PriceRecord getPriceRecord();

    StockRecordV1 getStockRecordV1();

    CodeRecord getCodeRecord();

    ItemRecord getItemRecord();

    StockRecordV2 getStockRecordV2();

    StockRecordV3 getStockRecordV3();

    MixedIndexRecord getMixedIndexRecord();

    ShortRecord getShortRecord();

    LinkRecord getLinkRecord();

    ChannelConfig getChannelConfig();

    ZoneLabels getZoneLabels();

    CodeLabelPair getCodeLabelPair() throws FiscalException2;

    FullStatus getFullStatus() throws FiscalException2;

    DigitCode getDigitCode() throws FiscalException2;

    FlagSet2 getFlagSet2();

    PortConfig getPortConfig();

    ZoneConfig getZoneConfig();

    /**
     * The records from here on have getters only and no matching setter.
     */
    DetailRecord getDetailRecord();

    GroupRecord getGroupRecord();

    LabelRecord getLabelRecord();

    EntryRecord getEntryRecord();

    ParameterRecord getParameterRecord();

    AccountRecord2 getAccountRecord2();

    CodeRecord2 getCodeRecord2();

    BalanceRecord2 getBalanceRecord2();

    GroupListRecord getGroupListRecord();

    ForwardingHandler getForwardingHandler();

    RecordWrapper getRecordWrapper();

    ForwardingCommand getForwardingCommand();

    LimitRecord getLimitRecord();

    MemoRecord getMemoRecord();

    ReportRecord getReportRecord();

    CounterRecord getCounterRecord();

    DetailedRecord getDetailedRecord();

    ContactRecord getContactRecord();

    SummaryRecord getSummaryRecord();

    TransactionRecord getTransactionRecord() throws FiscalException2;

    ExtendedRecord2 getExtendedRecord2();

    ForwardingRecordT getForwardingRecordT();

    BoundsRecord getBoundsRecord();

    SegmentRecord getSegmentRecord();

    TimedValue getTimedValue();

    ShortRecord2 getShortRecord2();

    CompactRecord getCompactRecord();

    UnitRecord getUnitRecord();

    VersionRecord getVersionRecord();

    ForwardingRecordY getForwardingRecordY();

    ForwardingRecordZ getForwardingRecordZ();

    ExporterDecoratorA getExporterDecoratorA();

    ExporterDecoratorB getExporterDecoratorB();

    ForwardingPrinter getForwardingPrinter();

    ForwardingWriter getForwardingWriter();

    ExporterDecoratorC getExporterDecoratorC();

    FormatDelegateB getFormatDelegateB();

    ExporterDecoratorD getExporterDecoratorD();

    FormatDelegateC getFormatDelegateC();

    FormatDelegateA getFormatDelegateA();

    FormatDelegateD getFormatDelegateD();
}
