/*
 * Fetches the unadjusted and adjusted shares-outstanding series for one symbol and appends each
 * non-empty one to the caller's list, unadjusted first. It posts a status-bar message for each
 * missing series.
 */
package org.dalbevo.analysisfunctionsdefault;

import java.io.Serializable;
import java.util.List;

import org.dalbevo.analysiscontroller.AnalysisFunction;
import org.dalbevo.analysiscontroller.AnalysisGraphData;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.statusbar.NotifyStatusbar;

public class ShowSharesOutstanding implements AnalysisFunction, Serializable {

    private static final long serialVersionUID = 5095510811404871485L;

    public String getName() {
        return "Show Shares Outstanding";
    }

    public Group getGroup() {
        return Group.QUICK_FINANCIALS;
    }

    public void function(List<AnalysisGraphData> data, Database db, MarketSymbol symbol) {
        DatabaseData shares = db.getData(symbol, DatabaseName.SharesOutstanding);
        if(shares.isEmpty()) {
            NotifyStatusbar.displayText("No Shares Unadjusted.");
        } else {
            // The unadjusted series uses the plain dotted option and never gets the hold flag.
            AnalysisGraphData d = new AnalysisGraphData(shares, "Shares Unadjusted", symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED);
            data.add(d);
        }
        DatabaseData sharesAdj = db.getData(symbol, DatabaseName.SharesOutstandingAdjusted);
        if(sharesAdj.isEmpty()) {
            NotifyStatusbar.displayText("No Shares Adjusted.");
        } else {
            AnalysisGraphData d = new AnalysisGraphData(sharesAdj, "Shares Adjusted", symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            // Hold is set only if the list already has an entry, either the unadjusted series just
            // added or one the caller passed in. With an empty list and no unadjusted data, the
            // adjusted series goes in without it.
            if(!data.isEmpty()) {
                d.setPropertyHold(true);
            }
            data.add(d);
        }
    }

    public void configureFunction() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
