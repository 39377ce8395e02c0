-- CodeDefinitionElement table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE CodeDefinitionElement (
    Brand INTEGER,
    CDId INTEGER,
    Length INTEGER,
    Ordinal INTEGER,
    Text VARCHAR(1000)
);
