/*
 * Fetches free cash flow, income, revenue and stocks issued for a symbol and adds each non-empty
 * series to the graph list in that order. An empty series posts its own status bar message and is
 * skipped without stopping the rest. Every series after free cash flow is marked hold and
 * normalized whenever the list already holds an entry, whether that entry came from this method or
 * from the caller.
 */
package org.dalbevo.analysisfunctionsdefault;

import java.io.Serializable;
import java.util.List;

import org.dalbevo.analysiscontroller.AnalysisFunction;
import org.dalbevo.analysiscontroller.AnalysisGraphData;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.statusbar.NotifyStatusbar;

/**
 * The class has no instance fields, so a serialized instance carries only its class identity and
 * this fixed serialVersionUID.
 */
public class ShowIncomeFcfShares implements AnalysisFunction, Serializable
{
    private static final long serialVersionUID = 5095510811404871485L;

    @Override
    public String getName()
    {
        return "Show Income, FCF, Revenue and Shares Outstanding";
    }

    @Override
    public Group getGroup()
    {
        return Group.QUICK_FINANCIALS;
    }

    @Override
    public void function(List<AnalysisGraphData> data, Database db, MarketSymbol symbol)
    {
        // Load fcf from database
        DatabaseData fcf = db.getData(symbol, DatabaseDefinitions.DatabaseName.FreeCashFlow);
        if (fcf.isEmpty())
        {
            NotifyStatusbar.displayText("No FCF information available.");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(fcf, "FCF [¤]", 
                symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED);
            // This entry never gets hold or normalization, even when the caller's list already has
            // entries.
            data.add(d);
        }

        // Load income from database
        DatabaseData income = db.getData(symbol, DatabaseDefinitions.DatabaseName.Income);
        if (income.isEmpty())
        {
            NotifyStatusbar.displayText("No Income information available.");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(income, "Income [¤]", 
                symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            // If free cash flow was missing and the caller's list was empty, income becomes the
            // first entry and keeps both properties off.
            if (!data.isEmpty())
            {
                d.setPropertyHold(true);
                d.setPropertyNormalized(true);
            }
            data.add(d);
        }

        // Load revenue from database
        DatabaseData revenue = db.getData(symbol, DatabaseDefinitions.DatabaseName.Revenue);
        if (revenue.isEmpty())
        {
            NotifyStatusbar.displayText("No Revenue information available.");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(revenue, "Revenue [¤]", 
                symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            // The same check as for income applies, so revenue is the first entry, without hold or
            // normalization, only when both earlier series were missing and the list started
            // empty.
            if (!data.isEmpty())
            {
                d.setPropertyHold(true);
                d.setPropertyNormalized(true);
            }
            data.add(d);
        }
        
        // Load stocks issued
        DatabaseData issued = db.getData(symbol, DatabaseDefinitions.DatabaseName.StocksIssued);
        if (issued.isEmpty())
        {
            NotifyStatusbar.displayText("No Stocks issues information available.");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(issued, "Stock Issued [¤]", 
                symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            // Stocks issued follows the same rule, so it is flagged only when any earlier entry
            // exists in the list.
            if (!data.isEmpty())
            {
                d.setPropertyHold(true);
                d.setPropertyNormalized(true);
            }
            data.add(d);
        }
    }

    /**
     * Always throws UnsupportedOperationException, so callers must not use it to configure this
     * function.
     */
    @Override
    public void configureFunction()
    {
        // Nothing to configure for this demo
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
