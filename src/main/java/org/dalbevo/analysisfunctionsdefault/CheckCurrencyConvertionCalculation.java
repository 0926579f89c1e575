/*
 * Plots a symbol's unadjusted price twice, once as fetched and once after the symbol's currency is
 * switched to CHF, so the two lines share one graph. Each fetch that comes back empty only posts a
 * status bar message and adds nothing, and the second fetch runs either way.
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

public class CheckCurrencyConvertionCalculation implements AnalysisFunction
{
    @Override
    public String getName()
    {
        return "Check Currency Conversion";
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
        DatabaseData priceUSD = db.getData(Symbol, DatabaseDefinitions.DatabaseName.PriceUnadjusted);
        if (priceUSD.isEmpty())
        {
            NotifyStatusbar.displayText("No Price");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(priceUSD, "Price [¤]", 
                Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE);
            data.add(d);
        }

        // Get price in different currency
        Symbol.setCurrency("CHF");
        // The setCurrency call above acts on the caller's symbol object, so this fetch and the
        // graph entry built below both use that object with CHF set.
        DatabaseData priceCHF = db.getData(Symbol, DatabaseDefinitions.DatabaseName.PriceUnadjusted);
        if (priceCHF.isEmpty())
        {
            NotifyStatusbar.displayText("No Price");
        }
        else
        {
            AnalysisGraphData d = new AnalysisGraphData(priceCHF, "Price [¤]", 
                Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_CHANGE_COLOR);
            // Hold is set here whether or not the first price entry was added, so it is set even
            // when nothing precedes this entry in the list.
            d.setPropertyHold(true);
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
