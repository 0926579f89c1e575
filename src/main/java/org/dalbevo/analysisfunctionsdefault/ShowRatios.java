/*
 * Fetches P/E, P/B and earnings to long-term debt for one symbol and appends each non-empty series
 * to the caller's list in that order. For each series that has no data, it posts a status-bar
 * message instead. Entries already in the list are kept.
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

public class ShowRatios implements AnalysisFunction, Serializable {

    private static final long serialVersionUID = 3526909762607606129L;

    public String getName() {
        return "Show P/E, P/B and Earnings to LT Debt";
    }

    public Group getGroup() {
        return Group.QUICK_FINANCIALS;
    }

    public void function(List<AnalysisGraphData> data, Database db, MarketSymbol Symbol) {

        DatabaseData pe = db.getData(Symbol, DatabaseName.PE);
        if(pe.isEmpty()) {
            NotifyStatusbar.displayText("No P/E information available.");
        } else {
            // P/E uses the plain dotted option and never gets the hold flag, whatever the list
            // already holds.
            AnalysisGraphData d = new AnalysisGraphData(pe, "P/E", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED);
            data.add(d);
        }

        DatabaseData pb = db.getData(Symbol, DatabaseName.PB);
        if(pb.isEmpty()) {
            NotifyStatusbar.displayText("No P/B information available.");
        } else {
            AnalysisGraphData d = new AnalysisGraphData(pb, "P/B", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
            // The flag depends on the list's current size, not on whether P/E was found. With an
            // empty list on entry and no P/E, P/B is added without it, while earnings to LT debt
            // then gets it.
            if(!data.isEmpty()) {
                d.setPropertyHold(true);
            }
            data.add(d);
        }

        DatabaseData EtoD = db.getData(Symbol, DatabaseName.EarningsToLongTermDebt);
        if(EtoD.isEmpty()) {
            NotifyStatusbar.displayText("No Earnings to Long Term Debt available.");
        } else {
            AnalysisGraphData d = new AnalysisGraphData(EtoD, "Earnings to LT Debt", Symbol, AnalysisGraphData.PlotOptions.SOLID_LINE_DOTTED_CHANGE_COLOR);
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
