-- FiscalReportVat table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE FiscalReportVat (
    Brutto DECIMAL(19, 4),
    FiscalReportId INTEGER,
    PosId INTEGER,
    Vat DECIMAL(19, 4),
    VatRateValue DECIMAL(19, 4)
);
