package org.dalbevo.analysisfunctionsdefault;

/**
 * Definitions for analysis function "CheckForStockSplitsPlotDebug"
 */
public class CheckSplitsDefinitions
{
    /**
     * Enum for all supported split ratios
     */
    public enum SplitRatio
    {

        /**
         * Each value is the factor by which the share count grows, e.g. 3:2 gives 1.5.
         */
        RATIO_3_2(1.5),
        RATIO_2_1(2.0),
        RATIO_3_1(3.0),
        RATIO_4_1(4.0),
        RATIO_7_1(7.0),
        RATIO_10_1(10.0);
        private final double value;

        SplitRatio(double value)
        {
            this.value = value;
        }

        public double getValue()
        {
            return value;
        }

        /**
         * Returns the lower limit of the SplitRatio with additional tolerance
         * given as percentage
         *
         * @param percentage tolerance in percentage
         * @return
         */
        public double getLowerLimit(Double percentage)
        {
            // Worked: RATIO_2_1 with 15 gives 2.0 - 0.3 = 1.7, and an upper limit of 2.3.
            return this.value - (this.value / 100.0 * percentage);
        }

        /**
         * Returns the upper limit of the SplitRatio with additional tolerance
         * given as percentage
         *
         * @param percentage tolerance in percentage
         * @return
         */
        public double getUpperLimit(Double percentage)
        {
            return this.value + (this.value / 100.0 * percentage);
        }
    }

    /**
     * Returns the matching SplitRatio or null if it does not exist within the
     * tolerance
     *
     * @param ratio ratio which is tested
     * @param tolerance the tolerance in percentage
     * @return
     */
    public static SplitRatio getSplitRatio(Double ratio, Double tolerance)
    {
        // Order decides overlaps, since the first range that holds the ratio wins and bounds are
        // exclusive. At 15 percent 3:1 spans 2.55 to 3.45 and 4:1 spans 3.4 to 4.6, so 3.42 yields
        // 3:1; at 20 percent 3:2 (1.2 to 1.8) lies partly inside 2:1 (1.6 to 2.4), so 1.7 yields
        // 2:1.
        if (SplitRatio.RATIO_2_1.getLowerLimit(tolerance) < ratio && SplitRatio.RATIO_2_1.getUpperLimit(tolerance) > ratio)
        {
            return SplitRatio.RATIO_2_1;
        }
        else if (SplitRatio.RATIO_3_1.getLowerLimit(tolerance) < ratio && SplitRatio.RATIO_3_1.getUpperLimit(tolerance) > ratio)
        {
            return SplitRatio.RATIO_3_1;
        }
        else if (SplitRatio.RATIO_4_1.getLowerLimit(tolerance) < ratio && SplitRatio.RATIO_4_1.getUpperLimit(tolerance) > ratio)
        {
            return SplitRatio.RATIO_4_1;
        }
        else if (SplitRatio.RATIO_3_2.getLowerLimit(tolerance) < ratio && SplitRatio.RATIO_3_2.getUpperLimit(tolerance) > ratio)
        {
            return SplitRatio.RATIO_3_2;
        }
        else if (SplitRatio.RATIO_7_1.getLowerLimit(tolerance) < ratio && SplitRatio.RATIO_7_1.getUpperLimit(tolerance) > ratio)
        {
            return SplitRatio.RATIO_7_1;
        }
        else if (SplitRatio.RATIO_10_1.getLowerLimit(tolerance) < ratio && SplitRatio.RATIO_10_1.getUpperLimit(tolerance) > ratio)
        {
            return SplitRatio.RATIO_10_1;
        }
        // Null for values near 1 and for gaps between ranges, e.g. 5.0 at 15 percent, which falls
        // between 4.6 and 5.95.
        return null;
    }
}
