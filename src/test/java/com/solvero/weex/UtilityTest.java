/*
 * Checks that Utility.nextID hands out its pool of 5000 weex_id resources from weex_id_4999 down
 * to weex_id_0, each paired with its R.id value, and starts over at the top after the last one.
 * Starting from a fresh pool, the test's 5000 calls make call 5001 return the same pair as the
 * first.
 */
package com.solvero.weex;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.meltevia.che.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void handsOutIdsFromTheTopDownAndWrapsAfterTheWholePool() {
        Pair<String, Integer> first = Utility.nextID();
        assertEquals("weex_id_4999", first.first);
        assertEquals(R.id.weex_id_4999, (int) first.second);
        Pair<String, Integer> second = Utility.nextID();
        assertEquals("weex_id_4998", second.first);
        assertEquals(R.id.weex_id_4998, (int) second.second);
        Pair<String, Integer> last = null;
        // Calls 3 through 5000 bring the countdown down to weex_id_0.
        for (int i = 2; i < 5000; i++) {
            last = Utility.nextID();
        }
        assertEquals("weex_id_0", last.first);
        assertEquals(R.id.weex_id_0, (int) last.second);
        assertEquals(first, Utility.nextID());
    }
}
