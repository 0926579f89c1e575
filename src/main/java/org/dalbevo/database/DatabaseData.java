package org.dalbevo.database;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * One series in ascending date order, with the currency of its values (null for counts and
 * ratios).
 */
public class DatabaseData
{
    private final List<DatabaseDataPair> financials = new ArrayList<>();
    private Currency currency;

    public DatabaseData()
    {
    }

    public DatabaseData(Currency currency)
    {
        this.currency = currency;
    }

    public boolean isEmpty()
    {
        return financials.isEmpty();
    }

    /**
     * The pairs themselves: changing one changes this series.
     */
    public List<DatabaseDataPair> getFinancials()
    {
        return financials;
    }

    /**
     * Replaces this series with a deep copy of source, so that changing one leaves the other.
     */
    public void copy(DatabaseData source)
    {
        financials.clear();
        for (DatabaseDataPair p : source.financials)
        {
            financials.add(new DatabaseDataPair(p.getDate(), p.getValueDouble()));
        }
        currency = source.currency;
    }

    /**
     * The latest-dated pair, or null for an empty series.
     */
    public DatabaseDataPair getNewestDataItem()
    {
        return financials.isEmpty() ? null : financials.get(financials.size() - 1);
    }

    public Currency getCurrency()
    {
        return currency;
    }
}
