/*
 * Tests how getSplitRatio turns an observed ratio and a percent tolerance into a split ratio.
 * Where two tolerance ranges overlap, the ratio checked first wins, and a value outside every
 * range gives null.
 */
package org.dalbevo.analysisfunctionsdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.dalbevo.analysisfunctionsdefault.CheckSplitsDefinitions.SplitRatio;
import org.junit.Test;

public class CheckSplitsDefinitionsTest
{
    @Test
    public void overlappingRangesGoToTheFirstCheckedAndGapsToNull()
    {
        assertEquals(SplitRatio.RATIO_2_1, CheckSplitsDefinitions.getSplitRatio(2.1, 15.0));
        // 3.42 lies in 3:1 (2.55 to 3.45) and 4:1 (3.4 to 4.6)
        assertEquals(SplitRatio.RATIO_3_1, CheckSplitsDefinitions.getSplitRatio(3.42, 15.0));
        // at 20 percent 1.7 lies in 3:2 (1.2 to 1.8) and 2:1 (1.6 to 2.4)
        assertEquals(SplitRatio.RATIO_2_1, CheckSplitsDefinitions.getSplitRatio(1.7, 20.0));
        assertEquals(SplitRatio.RATIO_3_2, CheckSplitsDefinitions.getSplitRatio(1.5, 15.0));
        // At 15 percent, 5.0 is above the 4:1 range's top of 4.6 and 1.0 is below the 3:2 range's
        // bottom of 1.275, so no checked range holds either of them.
        assertNull(CheckSplitsDefinitions.getSplitRatio(5.0, 15.0));
        assertNull(CheckSplitsDefinitions.getSplitRatio(1.0, 15.0));
    }
}
