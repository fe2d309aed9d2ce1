package de.valmevel.norming;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** 
 * The rank converter receives raw data or relative ranks and uses those
 * to calculate relative ranks and empirical T-Values which will then
 * be cached for further use. 
 * 
 */

public class RankConverter {

	/**
	 * Each array is index-aligned with the input. Entry i belongs to the same case in every array.
	 */
	private final double[] empiricalTValue; //array with the empirical T values
	private final double[] relativeRank; //array with the relatives ranks
	private final int[] group; // Groups, either given or default
	/**
	 * This stays null when only ranks are given. The getRelativeRank lookups then return NaN.
	 */
	private int[] rawValue=null; // Raw Values

	
	//Constructor with given group and array with the rank
	public RankConverter (int[] group, double[] relativeRank) {
		this.empiricalTValue = new double [relativeRank.length]; // empty array for empirical T values
		this.group=group;
		this.relativeRank=relativeRank;
		this.computeEmpiricalTValue(); // Calculate Values
	}
	
	//Constructor with given group, array with the rank as well as the T values
	public RankConverter (int[] group, double[] relativeRank, double[] empiricalTValue) {
		// The arrays are taken as given; no T values are computed and no lengths are checked.
		this.empiricalTValue = empiricalTValue;
		this.group=group;
		this.relativeRank = relativeRank;
	}
	
	//Constructor with given group, raw data and a specified mode in Integer
	public RankConverter (int[] group, int[] rawvalue, int mode) {
		this.empiricalTValue = new double [rawvalue.length]; // empty array for empirical T values
		this.relativeRank=new double [rawvalue.length];
		this.group=group;
		// The arrays are stored, not copied. Changes made by the caller later will show through,
		// and the getters expose them the same way.
		this.rawValue=rawvalue;
		this.computeRelativeRanks(group, rawvalue,mode); // calculating relative ranks
		this.computeEmpiricalTValue();
	}
	
	//Constructor with given raw data and a specified mode in Integer
	public RankConverter (int[] rawvalue, int mode) {
		this.empiricalTValue = new double [rawvalue.length]; // empty array for empirical T values
		this.relativeRank=new double [rawvalue.length];	
		// Every case is put in the single group 0, so all values are ranked together.
		group=new int[rawvalue.length]; // Create group array with rawvalue length
		for(int i=0;i<group.length;i++){
			group[i]=0;
		}
		this.rawValue=rawvalue;
		this.computeRelativeRanks(group, rawvalue,mode); 
		this.computeEmpiricalTValue(); 
	}
	
	
	//Constructor with given raw data. Mode=BLOM
	public RankConverter (int[] rawvalue) {
		this.empiricalTValue = new double [rawvalue.length];
		this.relativeRank=new double [rawvalue.length];
		group=new int[rawvalue.length]; // Create group array with rawvalue length
		for(int i=0;i<group.length;i++){
			group[i]=0;
		}
		this.rawValue=rawvalue;
		// Without a mode, this uses Blom's formula. The other constructors default to whatever
		// mode is passed.
		this.computeRelativeRanks(group,rawvalue,Rank.BLOM);
		this.computeEmpiricalTValue();
	}
	
	
	//Calculates the empirical T value from the standard-normal distribution (input: relative rank, output: T value)
	private void computeEmpiricalTValue() {
		double t;
		// Equal relative ranks give equal T values. The cache avoids repeating the inverse normal
		// calculation for tied ranks.
		HashMap<Double,Double>tMap=new HashMap<Double,Double>();
		for (int i = 0; i < relativeRank.length; i++) {
			if(!tMap.containsKey(relativeRank[i])){
			// This gives the T scale, 50 + 10z. A rank of 0.5 gives z = 0 and T = 50.
			t = NormalDistribution.getInverseCumulativeDistribution(relativeRank[i]) * 10 + 50;
			tMap.put(relativeRank[i],t);
			empiricalTValue[i] = t;
			}else{
			empiricalTValue[i] = tMap.get(relativeRank[i]);	
			}
		}
	}
	
	//Calculates with metrical raw data the rank within each group of the norm-sample
	private void computeRelativeRanks(int[] group, int[] rawValues,int mode) {//input: raw data, output: relative rank distribution
		ArrayList<Integer> groupList=new ArrayList<Integer>();
		for(int i=0;i<rawValues.length;i++){
			// The distinct group ids are collected in ascending order. Each group is ranked only
			// against its own members.
			if(!groupList.contains(group[i])){
				groupList.add(group[i]);
			}
		}
		Collections.sort(groupList);
		for(int i=0;i<groupList.size();i++){
			HashMap<Integer,Double> rankMap = new HashMap<>();
			ArrayList<Integer> valueList=new ArrayList<Integer>();
			for(int j=0;j<rawValues.length;j++){
				if(group[j]==groupList.get(i)){
				valueList.add(rawValues[j]);
				}
			}
			for (int j = 0; j < rawValues.length; j++) {
				if(group[j]==groupList.get(i)){
					// Tied raw values share one rank, so getRank runs once per distinct value in
					// each group. It sorts valueList as it runs, which leaves rawValues untouched.
					if (!rankMap.containsKey(rawValues[j])) {
					rankMap.put(rawValues[j], Rank.getRank(valueList,rawValues[j],mode));
					}
					if(rankMap.get(rawValues[j])!=null){
					relativeRank[j] = rankMap.get(rawValues[j]);
					}
				}
			}
		}
	}
	
	public int[] getGroup() {
		return group;
	}
	
	public double[] getEmpiricalTValue() {
		return empiricalTValue;
	}
	
	public double[] getRelativeRank() {
		return relativeRank;
	}
	
	//Computes a rank value for a certain combination of raw value and group
	public double getRelativeRank(int group, int raw){
		double rank=0;
		if(rawValue==null) return Double.NaN;
		HashMap<Integer,Double> rankMap = new HashMap<>();
		for(int i=0;i<rawValue.length;i++){
			// Only the first occurrence of each raw value in the group is kept. Ties already share
			// one rank, so the choice does not matter.
			if(this.group[i]==group){
				if(!rankMap.containsKey(rawValue[i])){
					rankMap.put(rawValue[i], relativeRank[i]);
				}
			}
		}
		if(rankMap.containsKey(raw)){
			rank=rankMap.get(raw);
		}else{
			// fall back to the next lower raw value present in the data
			int r1=raw-1;
			int lowest=rankMap.isEmpty()?raw:Collections.min(rankMap.keySet()); // zero and negative scores count too
			while(r1>=lowest){
				if(rankMap.containsKey(r1)){
					rank=rankMap.get(r1);
					break;
				}else{
					r1--;
				}
			}
		}
		return rank;
	}	
		
	//Computes a rank value for a certain value of raw data; only defined for a single group
	public double getRelativeRank(int raw){	
		double rank = 0;
		if(rawValue==null) return Double.NaN;
		ArrayList<Integer> groupList=new ArrayList<Integer>();
		for(int i=0;i<group.length;i++){
			if(!groupList.contains(group[i])){
				groupList.add(group[i]);
			}
		}
		// With more than one group, a raw value could have several ranks, so this returns NaN.
		if(groupList.size()>1) return Double.NaN;
		HashMap<Integer,Double> rankMap = new HashMap<>();
		for(int i=0;i<rawValue.length;i++){
			// This keeps the last occurrence of each value. With a single group, every occurrence
			// carries the same rank.
			rankMap.put(rawValue[i], relativeRank[i]);
		}
		if(rankMap.containsKey(raw)){
			rank=rankMap.get(raw);
		}else{
			// fall back to the next lower raw value present in the data
			int r1=raw-1;
			int lowest=rankMap.isEmpty()?raw:Collections.min(rankMap.keySet()); // zero and negative scores count too
			while(r1>=lowest){
				if(rankMap.containsKey(r1)){
					rank=rankMap.get(r1);
					break;
				}else{
					r1--;
				}
			}
		}
		return rank;
	}	
	
	/* Little example of what this class should do
	 */
	
	public static void main(String[] args) {
		System.out.println("This function serves as a demo for the usage of the small library.");
		int[] rawValues={1,2,3,2,3,4,4,5,5,4,5,6,1,4,3,2,3,4,5,6,7,8,6,7,5,6,7,8,9,10};
		// This uses Blom ranking on a single group of 30 values.
		RankConverter rc=new RankConverter(rawValues);
		double[] tValues=rc.getEmpiricalTValue();
		double[] ranks=rc.getRelativeRank();
		System.out.println("Raw Values\tRelative Ranks\tT Values");
		for(int i=0;i<rawValues.length;i++){
			System.out.println(rawValues[i]+"\t"+ranks[i]+"\t"+tValues[i]);
		}
	}
}
