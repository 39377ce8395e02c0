-- Currency table of the PC-POS Premium database: the columns the program's SQL uses; CurrencyId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Currency (
    CurrencyId SERIAL,
    Code VARCHAR(100),
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    HideOnPos INTEGER,
    IsActive INTEGER,
    IsDefault INTEGER,
    IsPayoutAllowed INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Rate DECIMAL(19, 6),
    PRIMARY KEY (CurrencyId)
);
