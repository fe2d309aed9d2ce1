/*
 * Checks RankConverter from end to end. Raw scores are turned into relative ranks by a chosen
 * formula, whether pooled or per group, and ranks given directly are turned into T values through
 * the inverse normal. Single scores are looked up by falling back to the next lower score present,
 * and a lookup gives NaN when there is no raw population to search.
 */
package de.valmevel.norming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RankConverterTest {

	@Test
	public void rawScoresGetBlomRanksAndTValues() {
		// n=4, positions 1, 2.5, 2.5, 4: Blom (r-3/8)/(n+1/4)
		RankConverter rc=new RankConverter(new int[]{1,2,2,5});
		assertArrayEquals(new double[]{0.625/4.25, 0.5, 0.5, 3.625/4.25}, rc.getRelativeRank(), 1e-9);
		double[] t=rc.getEmpiricalTValue();
		// Phi(-1.0494)=0.1471, so T=50-10.494; the ranks lie symmetric about 0.5, so do the T values
		assertEquals(39.506, t[0], 0.01);
		assertEquals(50, t[1], 1e-9);
		assertEquals(50, t[2], 1e-9);
		// T is 50+10z and z is odd about p=0.5, so the ranks 0.625/4.25 and 3.625/4.25 give T
		// values that sum to 100.
		assertEquals(100, t[0]+t[3], 1e-6);
	}

	@Test
	public void eachGroupIsRankedAgainstItsOwnMembers() {
		// Rankit is (r-1/2)/n within each group: 5 and 9 are positions 1 and 2 of group 0, giving
		// 0.25 and 0.75, and 1 and 2 give the same in group 1.
		RankConverter rc=new RankConverter(new int[]{0,0,1,1}, new int[]{5,9,1,2}, Rank.RANKIT);
		assertArrayEquals(new double[]{0.25, 0.75, 0.25, 0.75}, rc.getRelativeRank(), 1e-9);
	}

	@Test
	public void givenRanksGiveTValues() {
		RankConverter rc=new RankConverter(new int[]{0,0}, new double[]{0.5,0.975});
		// z for 0.975 is 1.959964, so T is 50+19.59964.
		assertArrayEquals(new double[]{50, 69.59964}, rc.getEmpiricalTValue(), 1e-4);
	}

	@Test
	public void lookUpFallsBackToNextLowerScorePresent() {
		RankConverter rc=new RankConverter(new int[]{1,2,2,5});
		assertEquals(3.625/4.25, rc.getRelativeRank(5), 1e-9);
		// 4 is absent, so the rank of 2, the next lower score present, is returned.
		assertEquals(0.5, rc.getRelativeRank(4), 1e-9);
		RankConverter groups=new RankConverter(new int[]{0,0,1,1}, new int[]{5,9,1,2}, Rank.RANKIT);
		assertEquals(0.75, groups.getRelativeRank(1, 2), 1e-9);
		// 7 is absent from group 0, so it falls back to 5 there; the scores of group 1 are not
		// used.
		assertEquals(0.25, groups.getRelativeRank(0, 7), 1e-9);
		// scores of zero and below are present too
		assertEquals(0.25, new RankConverter(new int[]{-1,3}, Rank.RANKIT).getRelativeRank(2), 1e-9);
		assertEquals(0.25, new RankConverter(new int[]{0,0}, new int[]{0,3}, Rank.RANKIT).getRelativeRank(0, 2), 1e-9);
	}

	@Test
	public void lookUpGivesNaNWithoutRawScoresOrOverSeveralGroups() {
		RankConverter ranksOnly=new RankConverter(new int[]{0}, new double[]{0.5});
		assertTrue(Double.isNaN(ranksOnly.getRelativeRank(0, 1)));
		assertTrue(Double.isNaN(ranksOnly.getRelativeRank(1)));
		RankConverter groups=new RankConverter(new int[]{0,1}, new int[]{5,9}, Rank.RANKIT);
		// Without a group, a lookup over several groups gives NaN.
		assertTrue(Double.isNaN(groups.getRelativeRank(5)));
	}
}
