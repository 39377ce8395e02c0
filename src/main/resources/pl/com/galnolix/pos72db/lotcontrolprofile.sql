-- LotControlProfile table of the PC-POS Premium database: the columns the program's SQL uses; LotProfileId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE LotControlProfile (
    LotProfileId SERIAL,
    CreateLotOnDelivery INTEGER,
    Creation TIMESTAMP,
    Description1 VARCHAR(255),
    Description2 VARCHAR(255),
    Description3 VARCHAR(255),
    Description4 VARCHAR(255),
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    LotNumberUniqueCheck INTEGER,
    LotSupportType INTEGER,
    Name VARCHAR(255),
    SelectLotOnDeliveryCorrection INTEGER,
    SelectLotOnOutcome INTEGER,
    SelectLotOnReceipt INTEGER,
    PRIMARY KEY (LotProfileId)
);
