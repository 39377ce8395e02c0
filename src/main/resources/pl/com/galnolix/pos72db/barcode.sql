-- Barcode table of the POS database (pos72db.Barcode): a product's codes, Code and ProductId being the key.
CREATE TABLE Barcode (
    Code VARCHAR(40) NOT NULL,
    ProductId INTEGER NOT NULL,
    IsDefault INTEGER,
    Multiplier DECIMAL(15, 4),
    ProductName VARCHAR(120),
    PriceLevel INTEGER,
    PRIMARY KEY (Code, ProductId)
);
