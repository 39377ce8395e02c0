-- CustomerCardFormat table of the PC-POS Premium database: the columns the program's SQL uses; CardFormatId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE CustomerCardFormat (
    CardFormatId SERIAL,
    CodeType INTEGER,
    ControlDigit VARCHAR(100),
    Creation TIMESTAMP,
    CustomerCode VARCHAR(100),
    Discount VARCHAR(100),
    ExpireDate TIMESTAMP,
    ExternalId VARCHAR(100),
    IsActive INTEGER,
    LastUpdate TIMESTAMP,
    Mask VARCHAR(255),
    Name VARCHAR(255),
    Prefix VARCHAR(100),
    PRIMARY KEY (CardFormatId)
);
