/*
 * Checks Rank's four plotting-position formulas on a small population that holds a tie. It also
 * checks lookup by index in the caller's order, NaN for an empty list or an absent score, and
 * Rankit as the fallback mode.
 */
package de.valmevel.norming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RankTest {

	private static List<Integer> population() {
		// sorted 2,2,4,7: the two 2s share positions 1 and 2, so their rank is 1.5
		return new ArrayList<Integer>(Arrays.asList(4, 2, 2, 7));
	}

	@Test
	public void fourFormulasGiveTiedScoreItsAveragePosition() {
		assertEquals(1.125/4.25, Rank.getRank(population(), 2, Rank.BLOM), 1e-9);
		assertEquals(1.0/4, Rank.getRank(population(), 2, Rank.RANKIT), 1e-9);
		// Tukey is (r-1/3)/(n+1/3): (1.5-1/3)/(13/3) = 3.5/13 = 7/26.
		assertEquals(7.0/26, Rank.getRank(population(), 2, Rank.TUKEY), 1e-6);
		assertEquals(1.5/5, Rank.getRank(population(), 2, Rank.VAN_DER_WARDEN), 1e-9);
		// With no mode given the formula is Rankit: 7 is at position 4, so the rank is (4-0.5)/4.
		assertEquals(3.5/4, Rank.getRank(population(), 7), 1e-9);
	}

	@Test
	public void rankByIndexReadsCallersOriginalOrder() {
		// index 0 holds 4, at position 3 of 4
		assertEquals(2.5/4, Rank.getRankByIndex(population(), 0, Rank.RANKIT), 1e-9);
		assertEquals(2.5/4, Rank.getRankByIndex(population(), 0), 1e-9);
	}

	@Test
	public void emptyListOrMissingScoreGivesNaN() {
		assertTrue(Double.isNaN(Rank.getRank(new ArrayList<Integer>(), 2, Rank.BLOM)));
		// 3 is absent, and unlike a RankConverter lookup, no lower score is used in its place.
		assertTrue(Double.isNaN(Rank.getRank(population(), 3, Rank.BLOM)));
	}

	@Test
	public void unknownModeFallsBackToRankit() {
		// A mode outside the four constants gives the same 3.5/4 as the default.
		assertEquals(3.5/4, Rank.getRank(population(), 7, 99), 1e-9);
	}
}
