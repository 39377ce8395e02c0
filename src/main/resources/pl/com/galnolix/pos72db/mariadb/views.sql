-- Views of the PC-POS Premium database on MariaDB (DbVersionUpdater runs them after the table files, one
-- statement a line): a server with lower_case_table_names=0 tells table names by case, and the program's SQL
-- spells some tables otherwise than their files; each such spelling is a plain view over its table (one-table
-- views take INSERT, UPDATE and DELETE, LAST_INSERT_ID() gives the table's new id). PostgreSQL folds the names and needs none.
CREATE VIEW addreceiptOperator AS SELECT * FROM AddReceiptOperator;
CREATE VIEW barcode AS SELECT * FROM Barcode;
CREATE VIEW ccDescription AS SELECT * FROM CCDescription;
CREATE VIEW ccpayment AS SELECT * FROM CCPayment;
CREATE VIEW cashierclearing AS SELECT * FROM CashierClearing;
CREATE VIEW config AS SELECT * FROM Config;
CREATE VIEW customer AS SELECT * FROM Customer;
CREATE VIEW customerAccount AS SELECT * FROM CustomerAccount;
CREATE VIEW customerCard AS SELECT * FROM CustomerCard;
CREATE VIEW customercard AS SELECT * FROM CustomerCard;
CREATE VIEW discountLevel AS SELECT * FROM DiscountLevel;
CREATE VIEW discountlevel AS SELECT * FROM DiscountLevel;
CREATE VIEW fiscalReport AS SELECT * FROM FiscalReport;
CREATE VIEW fiscalreportvat AS SELECT * FROM FiscalReportVat;
CREATE VIEW lotStore AS SELECT * FROM LotStore;
CREATE VIEW operator AS SELECT * FROM Operator;
CREATE VIEW operatorSession AS SELECT * FROM OperatorSession;
CREATE VIEW operatorsession AS SELECT * FROM OperatorSession;
CREATE VIEW operatorShift AS SELECT * FROM OperatorShift;
CREATE VIEW paymentform AS SELECT * FROM PaymentForm;
CREATE VIEW pos AS SELECT * FROM Pos;
CREATE VIEW posDocCounter AS SELECT * FROM PosDocCounter;
CREATE VIEW posgroup AS SELECT * FROM PosGroup;
CREATE VIEW posproductgroup AS SELECT * FROM PosProductGroup;
CREATE VIEW product AS SELECT * FROM Product;
CREATE VIEW productgroup AS SELECT * FROM ProductGroup;
CREATE VIEW receipt AS SELECT * FROM Receipt;
CREATE VIEW receiptbill AS SELECT * FROM ReceiptBill;
CREATE VIEW receiptdescription AS SELECT * FROM ReceiptDescription;
CREATE VIEW receiptItem AS SELECT * FROM ReceiptItem;
CREATE VIEW receiptitem AS SELECT * FROM ReceiptItem;
CREATE VIEW receiptpayment AS SELECT * FROM ReceiptPayment;
CREATE VIEW receiptToReceipt AS SELECT * FROM ReceiptToReceipt;
CREATE VIEW receipttoreceipt AS SELECT * FROM ReceiptToReceipt;
CREATE VIEW sessionevent AS SELECT * FROM SessionEvent;
CREATE VIEW Vatrate AS SELECT * FROM VatRate;
