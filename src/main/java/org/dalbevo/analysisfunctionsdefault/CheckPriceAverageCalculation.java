/*
 * Adds up to four series for a symbol to the graph list: adjusted price, income, a price average
 * fetched with the income series as reference, and shares outstanding. Each fetch is checked on
 * its own, and an empty result posts a status bar message and is skipped, so later series are
 * still fetched. The income, average and shares entries get the hold property whenever the list
 * already holds an entry, while the price entry never does.
 */
package org.dalbevo.analysisfunctionsdefault;

import java.util.List;

import org.dalbevo.analysiscontroller.AnalysisFunction;
import org.dalbevo.analysiscontroller.AnalysisGraphData;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.statusbar.NotifyStatusbar;

public class CheckPriceAverageCalculation implements AnalysisFunction
{
    @Override
    public String getName()
    {
        return "Check Price Average Calculation";
    }

    @Override
    public Group getGroup()
    {
        return Group.QUICK_FINANCIALS;
    }

    @Override
    public void function(List<AnalysisGraphData> data, Database db, MarketSymbol Symbol)
    {
        // Demo for getting financials
        DatabaseData price = db.getData(Symbol, DatabaseDefinitions.DatabaseName.PriceAdjusted);
        if (price.isEmpty())
        {
            NotifyStatusbar.displayText("No Price");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(price, "Price Adjusted [¤]", 
                Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE);
            data.add(d);
        }

        // Get income
        DatabaseData income = db.getData(Symbol, DatabaseDefinitions.DatabaseName.Income);
        if (income.isEmpty())
        {
            NotifyStatusbar.displayText("No Income");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(income, "Income [¤]", 
                Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            // The list may already hold entries from the caller as well as the price entry above,
            // so hold stays off only when this is the very first entry.
            if (!data.isEmpty())
            {
                d.setPropertyHold(true);
            }
            data.add(d);
        }
        
        // calculate the yearly price average (same dates as income)
        DatabaseData priceAvg = db.getData(Symbol, DatabaseDefinitions.DatabaseName.PriceAdjusted, income);
        // The income series is passed to this fetch whether or not it held data above; an empty
        // average result only posts a message and adds nothing.
        if (priceAvg.isEmpty())
        {
            NotifyStatusbar.displayText("No Price Average");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(priceAvg, "Price Yearly Average [¤]", 
                Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            if (!data.isEmpty())
            {
                d.setPropertyHold(true);
            }
            data.add(d);
        }

        // Get shares outstanding
        DatabaseData shares = db.getData(Symbol, DatabaseDefinitions.DatabaseName.SharesOutstanding);
        // Shares are fetched without the income reference, so their dates follow the shares series
        // itself rather than the income dates.
        if (shares.isEmpty())
        {
            NotifyStatusbar.displayText("No Shares");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(shares, "Shares", 
                Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            if (!data.isEmpty())
            {
                d.setPropertyHold(true);
            }
            data.add(d);
        }
    }

    /**
     * Always throws UnsupportedOperationException, since there are no settings to configure.
     */
    @Override
    public void configureFunction()
    {
        // Nothing to configure for this demo
         throw new UnsupportedOperationException("Not supported yet.");
    }
}
