package org.dalbevo.database;

/**
 * Names of the series the database holds for a symbol.
 */
public class DatabaseDefinitions
{
    /**
     * A series name, stored as its text in the table series_value.
     */
    public enum DatabaseName
    {
        PriceUnadjusted,
        PriceAdjusted,
        SharesOutstanding,
        SharesOutstandingAdjusted,
        Income,
        FreeCashFlow,
        Revenue,
        StocksIssued,
        ROIC,
        GrossMargin,
        EarningsToCapex,
        ROE,
        OperatingMargin,
        PE,
        PB,
        EarningsToLongTermDebt
    }
}
