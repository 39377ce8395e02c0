-- FiscalReport table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE FiscalReport (
    ExternalId VARCHAR(100),
    FiscalReportId INTEGER,
    FiscalReportNumber INTEGER,
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    OperatorId INTEGER,
    PosId INTEGER,
    ReceiptCount INTEGER,
    ReportDate TIMESTAMP
);
