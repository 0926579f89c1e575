/*
 * Tests the filtering and arithmetic helpers on small DatabaseData series built from day offsets.
 * Total variation denoising is checked against a hand-solved step and then against the optimality
 * conditions on random data. divideNext and divide are checked on how they align dates. polyFit
 * and evalPoly are checked together: a fitted polynomial is evaluated over the data and projected
 * whole years past its newest date.
 */
package org.dalbevo.analysisutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDataPair;
import org.junit.Test;

public class AnalysisUtilTest
{
    /**
     * One day in milliseconds, so that day offsets become Date values measured from the epoch.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * A series with a value every step days from the epoch, starting at day first.
     */
    private static DatabaseData series(long first, long step, double... values)
    {
        DatabaseData data = new DatabaseData();
        for (int i = 0; i < values.length; i++)
        {
            data.getFinancials().add(new DatabaseDataPair(new Date((first + i * step) * DAY), values[i]));
        }
        return data;
    }

    /**
     * Reads entry i as a double, for comparing filtered or computed series by position.
     */
    private static double value(DatabaseData data, int i)
    {
        return data.getFinancials().get(i).getValueDouble();
    }

    @Test
    public void filterFlattensNoiseAndKeepsTheStep()
    {
        double[] values = new double[100];
        for (int i = 0; i < 100; i++)
        {
            // The series holds 2.0 for the first 50 samples and 1.0 after that, with plus or minus
            // 0.05 alternating on top, so the noise has a zero mean on each plateau.
            values[i] = (i < 50 ? 2.0 : 1.0) + (i % 2 == 0 ? -0.05 : 0.05);
        }
        DatabaseData input = series(0, 1, values);
        DatabaseData filtered = AnalysisUtilFilter.filterTotalVariationDenoising(input, 0.8);
        assertEquals(100, filtered.getFinancials().size());
        for (int i = 0; i < 100; i++)
        {
            assertEquals(input.getFinancials().get(i).getDate(), filtered.getFinancials().get(i).getDate());
            // each plateau is one constant, pulled towards the other by lambda over its length
            assertEquals(i < 50 ? 2.0 - 0.8 / 50 : 1.0 + 0.8 / 50, value(filtered, i), 1e-9);
        }
        // Sample 0 is still 2.0 - 0.05 = 1.95 after filtering, so the filter builds a new series
        // and leaves its input unchanged.
        assertEquals(1.95, value(input, 0), 1e-12);

        // on any input the result is the minimum: z(k) = sum of x - y up to k stays within lambda,
        // is lambda times the sign of each jump x(k+1) - x(k) and ends at 0
        Random random = new Random(7);
        for (int i = 0; i < 100; i++)
        {
            values[i] = random.nextInt(3) + random.nextGaussian();
        }
        filtered = AnalysisUtilFilter.filterTotalVariationDenoising(series(0, 1, values), 0.8);
        double z = 0.0;
        for (int k = 0; k < 100; k++)
        {
            z += value(filtered, k) - values[k];
            double jump = k < 99 ? value(filtered, k + 1) - value(filtered, k) : 0.0;
            assertTrue(Math.abs(z) <= 0.8 + 1e-9);
            // Where the filtered series jumps, z must equal plus or minus 0.8 with the jump's
            // sign; on flat stretches the expected value is z itself, so only the bound above is
            // checked there.
            assertEquals(Math.abs(jump) > 1e-12 ? 0.8 * Math.signum(jump) : z, z, 1e-9);
        }
        assertEquals(0.0, z, 1e-9);
    }

    @Test
    public void divideNextAndDivideAlignByDate()
    {
        // Shares of 500, 1000 and 1000 on days 0, 10 and 20 give ratios 1000/500 = 2 and 1000/1000
        // = 1, each dated at the later of its two entries.
        DatabaseData shares = series(0, 10, 500, 1000, 1000);
        DatabaseData next = AnalysisUtilMath.divideNext(shares);
        assertEquals(2, next.getFinancials().size());
        assertEquals(shares.getFinancials().get(1).getDate(), next.getFinancials().get(0).getDate());
        assertEquals(2.0, value(next, 0), 1e-12);
        assertEquals(1.0, value(next, 1), 1e-12);

        // only days 10 and 20 are in both
        DatabaseData quotient = AnalysisUtilMath.divide(series(0, 10, 8, 6, 9), series(10, 10, 2, 3, 4));
        assertEquals(2, quotient.getFinancials().size());
        assertEquals(new Date(10 * DAY), quotient.getFinancials().get(0).getDate());
        assertEquals(3.0, value(quotient, 0), 1e-12);
        assertEquals(3.0, value(quotient, 1), 1e-12);
        // A series with no entries has no pairs to divide, so the result is empty.
        assertTrue(AnalysisUtilMath.divideNext(new DatabaseData()).isEmpty());
    }

    @Test
    public void polyFitRecoversAPolynomialAndEvalPolyProjectsTheYears()
    {
        // yearly values of 1 + 2t + 3t^2, t in years of 365.25 days
        PolynomialFunction expected = new PolynomialFunction(new double[] {1, 2, 3});
        DatabaseData data = new DatabaseData();
        for (int t = 0; t < 6; t++)
        {
            // Each date is rounded to a whole millisecond, so t stays within a millisecond of a
            // whole number of years.
            data.getFinancials().add(new DatabaseDataPair(new Date(Math.round(t * 365.25 * DAY)), expected.value(t)));
        }
        PolynomialFunction fitted = AnalysisUtilMath.polyFit(data, 2);
        for (int i = 0; i < 3; i++)
        {
            assertEquals(expected.getCoefficients()[i], fitted.getCoefficients()[i], 1e-6);
        }
        DatabaseData projected = AnalysisUtilMath.evalPoly(data, fitted, 2);
        List<DatabaseDataPair> pairs = projected.getFinancials();
        // The six fitted dates plus two projected yearly dates give 8 entries.
        assertEquals(8, pairs.size());
        // The last entry must fall two calendar years after the newest data date, as Calendar
        // counts them in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(data.getNewestDataItem().getDate());
        cal.add(Calendar.YEAR, 2);
        assertEquals(cal.getTime(), pairs.get(7).getDate());
        for (DatabaseDataPair p : pairs)
        {
            // Every value, projected ones included, matches the true polynomial at its date in
            // years since the epoch, which is the time variable the fit uses.
            assertEquals(expected.value(p.getDate().getTime() / (365.25 * DAY)), p.getValueDouble(), 1e-6);
        }
    }
}
