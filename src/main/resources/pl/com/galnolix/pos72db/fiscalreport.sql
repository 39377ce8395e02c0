-- FiscalReport table of the PC-POS Premium database: the columns the program's SQL uses; FiscalReportId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE FiscalReport (
    ExternalId VARCHAR(100),
    FiscalReportId SERIAL,
    Creation TIMESTAMP,
    FiscalReportNumber INTEGER,
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    OperatorId INTEGER,
    PosId INTEGER,
    ReceiptCount INTEGER,
    ReportDate TIMESTAMP,
    Type INTEGER,
    PRIMARY KEY (FiscalReportId, PosId)
);
