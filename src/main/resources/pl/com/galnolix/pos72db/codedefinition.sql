-- CodeDefinition table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE CodeDefinition (
    CDId INTEGER,
    Creation TIMESTAMP,
    DateFrom TIMESTAMP,
    DateUntil TIMESTAMP,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Type INTEGER
);
