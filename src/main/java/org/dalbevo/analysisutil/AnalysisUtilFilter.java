package org.dalbevo.analysisutil;

import java.util.List;

import org.dalbevo.database.DatabaseData;
import org.dalbevo.database.DatabaseDataPair;

/**
 * Filters on series. Each returns a new series with the input's dates and currency.
 */
public class AnalysisUtilFilter
{
    /**
     * 1-D total-variation denoising: the x minimising 1/2 sum (x - y)^2 + lambda sum |x(i+1) - x(i)|
     * over the values y in date order, by L. Condat's direct algorithm (IEEE Signal Processing
     * Letters, 2013). Noise on a plateau is flattened, a step between long plateaus stays.
     */
    public static DatabaseData filterTotalVariationDenoising(DatabaseData series, double lambda)
    {
        List<DatabaseDataPair> pairs = series.getFinancials();
        int n = pairs.size();
        double[] y = new double[n];
        for (int i = 0; i < n; i++)
        {
            y[i] = pairs.get(i).getValueDouble();
        }
        double[] x = new double[n];
        if (n > 0)
        {
            denoise(y, x, lambda);
        }
        DatabaseData result = new DatabaseData(series.getCurrency());
        for (int i = 0; i < n; i++)
        {
            result.getFinancials().add(new DatabaseDataPair(pairs.get(i).getDate(), x[i]));
        }
        return result;
    }

    /**
     * Writes the denoised values of y (at least one) into x. The segment from k0 is extended while
     * a constant between vmin and vmax still fits it; umin and umax are the running dual values,
     * kminus and kplus the last positions where vmin and vmax were set.
     */
    private static void denoise(double[] y, double[] x, double lambda)
    {
        int n = y.length;
        int k = 0;
        int k0 = 0;
        int kminus = 0;
        int kplus = 0;
        double umin = lambda;
        double umax = -lambda;
        double vmin = y[0] - lambda;
        double vmax = y[0] + lambda;
        while (true)
        {
            while (k == n - 1)
            {
                if (umin < 0.0)
                {
                    // the segment up to kminus ends lower than its end value allows
                    do
                    {
                        x[k0++] = vmin;
                    } while (k0 <= kminus);
                    k = kminus = k0;
                    vmin = y[k];
                    umin = lambda;
                    umax = vmin + umin - vmax;
                }
                else if (umax > 0.0)
                {
                    do
                    {
                        x[k0++] = vmax;
                    } while (k0 <= kplus);
                    k = kplus = k0;
                    vmax = y[k];
                    umax = -lambda;
                    umin = vmax + umax - vmin;
                }
                else
                {
                    vmin += umin / (k - k0 + 1);
                    do
                    {
                        x[k0++] = vmin;
                    } while (k0 <= k);
                    return;
                }
            }
            umin += y[k + 1] - vmin;
            if (umin < -lambda)
            {
                // a jump down: the segment up to kminus is done at vmin
                do
                {
                    x[k0++] = vmin;
                } while (k0 <= kminus);
                k = kminus = kplus = k0;
                vmin = y[k];
                vmax = vmin + 2.0 * lambda;
                umin = lambda;
                umax = -lambda;
                continue;
            }
            umax += y[k + 1] - vmax;
            if (umax > lambda)
            {
                // a jump up: the segment up to kplus is done at vmax
                do
                {
                    x[k0++] = vmax;
                } while (k0 <= kplus);
                k = kminus = kplus = k0;
                vmax = y[k];
                vmin = vmax - 2.0 * lambda;
                umin = lambda;
                umax = -lambda;
                continue;
            }
            k++;
            if (umin >= lambda)
            {
                kminus = k;
                vmin += (umin - lambda) / (kminus - k0 + 1);
                umin = lambda;
            }
            if (umax <= -lambda)
            {
                kplus = k;
                vmax += (umax + lambda) / (kplus - k0 + 1);
                umax = -lambda;
            }
        }
    }
}
