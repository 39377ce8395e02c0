-- Bank table of the PC-POS Premium database: the columns the program's SQL uses; BankId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Bank (
    BankId SERIAL,
    Adres VARCHAR(100),
    Creation TIMESTAMP,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Nazwa VARCHAR(100),
    NrRozliBank VARCHAR(100),
    PRIMARY KEY (BankId)
);
