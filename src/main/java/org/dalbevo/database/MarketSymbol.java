package org.dalbevo.database;

/**
 * A stock by its FT symbol, and the currency that money values are asked for in.
 */
public class MarketSymbol
{
    private final String ftSymbol;
    private String currency;

    public MarketSymbol(String ftSymbol)
    {
        this.ftSymbol = ftSymbol;
    }

    public String getFTSymbol()
    {
        return ftSymbol;
    }

    /**
     * The ISO 4217 code later queries convert money values to; null leaves them as stored.
     */
    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String code)
    {
        this.currency = code;
    }
}
