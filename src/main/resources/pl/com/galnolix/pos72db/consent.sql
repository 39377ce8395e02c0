-- Consent table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE Consent (
    Comment VARCHAR(1000),
    ConsentId INTEGER,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Name VARCHAR(255),
    Purpose VARCHAR(1000),
    Version VARCHAR(100)
);
