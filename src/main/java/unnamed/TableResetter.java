/*
 * Runs a fixed sequence of static per-class setup calls against one connection. Each call gets the
 * same connection and false. Nothing is caught, so the first call that throws ends the sequence
 * and the classes after it are not reached.
 */
package unnamed;

public class TableResetter {
    /**
     * The calls run in the order written, so a caller relying on a later class being set up
     * depends on every earlier call succeeding. The method keeps no state of its own; calling it
     * again repeats every call. The calls are of mixed kinds, loading flags, checking or detecting
     * tables and columns, or initializing, but all take the same two arguments.
     */
    public static void resetAllTables(DbConnection connection) throws DataException {
        CodeRepository.loadFlags(connection, false);
        Vat.loadFlags(connection, false);
        AdditionalCode.loadFlags(connection, false);
        ShopProductCode.loadFlags(connection, false);
        Asort.loadFlags(connection, false);
        RegulaStore.checkTable(connection, false);
        RegulaDok.refreshColumnFlags(connection, false);
        RegulaDokSzczeg.checkTable(connection, false);
        StoreRuleDocumentDetail.load(connection, false);
        RegulaDocItem.checkTable(connection, false);
        RegulaDocItemDetail.checkTable(connection, false);
        DocumentTextPosition.checkTableExists(connection, false);
        // The four log classes are initialized back to back, between the document-text check and
        // the DocBonus check.
        TypeDefLog.initialize(connection, false);
        OperationLog.initialize(connection, false);
        ValueChangeNumLog.initialize(connection, false);
        ValueChangeTextLog.initialize(connection, false);
        DocBonus.checkTableExists(connection, false);
        Counterparty.loadFlags(connection, false);
        DepositDocument.loadFlags(connection, false);
        RegulaParItem.checkTable(connection, false);
        RegulaParItemDetail.checkTable(connection, false);
        RegulaPar.checkTable(connection, false);
        RegulaParSzczeg.checkTable(connection, false);
        SklepRegulaParSzczegRecord.detectTable(connection, false);
        PosPaymentForm.initTable(connection, false);
        CashRegisterPaymentMethod.checkTableExists(connection, false);
        FiscalReportCopy.load(connection, false);
        ProductComponent.loadEnabled(connection, false);
        TemplateComponent.initialize(connection, false);
        Country.loadFlags(connection, false);
        StockLot3.load(connection, false);
        DocExchangeRate.checkTableExists(connection, false);
        RegulaAsort.refreshTableExists(connection, false);
        StoreAgreementRecord.loadTableFlags(connection, false);
        OperationType.loadEnabled(connection, false);
        KontrTypOs.initialize(connection, false);
        ControlEvent.checkSchema(connection, false);
        ContractorConsent.load(connection, false);
        Article.detectMainProductColumn(connection, false);
        ShopArticle.detectOptionalColumns(connection, false);
        RegulaKod.checkTable(connection, false);
        Payment2.ensureTable(connection, false);
        StorePayment.load(connection, false);
        DocBankAccount.checkTableExists(connection, false);
        HarmonyRelation.loadTableFlag(connection, false);
        HarmonyCycle.loadTableFlag(connection, false);
        CodeDefinition.loadTableFlag(connection, false);
        CodeDefinitionComponent.checkTableExists(connection, false);
        ShopCodeDefinition.loadFlags(connection, false);
        ShopIngredientCodeDef.load(connection, false);
        RozliczaRecord.detectTaxSettlement(connection, false);
        BankAccount.loadSchemaInfo(connection, false);
        BankAccountContractor.loadSchemaInfo(connection, false);
        Bank.loadFlags(connection, false);
        Receipt10.loadFlags(connection, false);
        HarmonogramEntry.loadOptionalColumns(connection, false);
        ProductPrice.detectTaxRateColumn(connection, false);
        Phrase.initTable(connection, false);
        ProductLoss.checkTable(connection, false);
        SaleItem2.detectGtuGroup(connection, false);
        StoreReceiptItemParam.load(connection, false);
        CashRegister.checkUniqueNumberSupport(connection, false);
        ShopCashRegister.loadFlags(connection, false);
        ProductIntParam.checkTable(connection, false);
        ShopProductIntParam.load(connection, false);
        // KthParam is initialized before ParamValue and KthValue, in that order, as the final
        // steps.
        KthParam.initialize(connection, false);
        ParamValue.loadFlags(connection, false);
        KthValue.initialize(connection, false);
    }
}
