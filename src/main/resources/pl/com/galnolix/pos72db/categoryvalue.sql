-- CategoryValue table of the PC-POS Premium database: the columns the program's SQL uses; CategoryValueId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT).
CREATE TABLE CategoryValue (
    CategoryValueId SERIAL,
    CategoryId INTEGER,
    ExternalId VARCHAR(100),
    Name VARCHAR(255),
    PRIMARY KEY (CategoryValueId)
);
