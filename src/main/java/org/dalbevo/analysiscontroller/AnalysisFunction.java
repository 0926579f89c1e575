package org.dalbevo.analysiscontroller;

import java.util.List;

import org.dalbevo.database.Database;
import org.dalbevo.database.MarketSymbol;

/**
 * An analysis the controller finds through the lookup: it loads series of one symbol from the
 * database and adds the chart series it computes to the caller's list.
 */
public interface AnalysisFunction
{
    /**
     * The menu group a function is listed under.
     */
    enum Group
    {
        QUICK_FINANCIALS,
        PROJECTIONS
    }

    String getName();

    Group getGroup();

    void function(List<AnalysisGraphData> data, Database db, MarketSymbol symbol);

    void configureFunction();
}
