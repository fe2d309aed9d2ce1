package de.valmevel.norming;

/**
 * Gives the inverse of the standard normal distribution function,
 * taken from Apache Commons Math.
 * 
 */

public class NormalDistribution {

	private static final org.apache.commons.math3.distribution.NormalDistribution STANDARD_NORMAL=
			new org.apache.commons.math3.distribution.NormalDistribution(0,1);

	//Returns z with Phi(z)=p for a cumulative probability p
	public static double getInverseCumulativeDistribution(double p) {
		// Only 0<p<1 gives a finite z; p of 0 or 1 gives an infinite one.
		return STANDARD_NORMAL.inverseCumulativeProbability(p);
	}
}
