-- VatRate table of the PC-POS Premium database: the columns the program's SQL uses; VatRateId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE VatRate (
    VatRateId SERIAL,
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Value DECIMAL(19, 4),
    PRIMARY KEY (VatRateId)
);
