package de.valmevel.norming;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This Class provides four methods for finding the relative rank 
 * of a given score in a given population.
 * 
 */

public class Rank 
{		
	
	//---------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public static final  int BLOM =0;
	/**
	 * The mode constants are compared by value in getRank; any other int falls back to RANKIT
	 * there rather than failing.
	 */
	public static final  int RANKIT=1;
	public static final  int TUKEY=2;
	public static final  int VAN_DER_WARDEN=3;

	//---------------------------------------------------------------------------------------------------------------------------------------------------------
	
	/* 
	*	getRankByIndex returns the relative rank of the value at the given index 
	*	of the given list, using the given mode
	*/
	
	public static double getRankByIndex(List<Integer> valueList, int index,int mode){
		// The value is read before getRank sorts the list, so the index refers to the caller's
		// original order.
		return getRank(valueList,valueList.get(index).intValue(),mode);
	}
	
	
	/* 
	*	getRankByIndex returns the relative rank of the value at the given index 
	*	of the given list. Uses RankIt
	*/
	
	public static double getRankByIndex(List<Integer> valueList, int index) {
		return getRank(valueList,valueList.get(index).intValue(),RANKIT);
	}
	
	
	/* 
	*	getRank returns the relative rank of a given value in the given list using rankit
	*/
	
	public static double getRank(List<Integer> valueList, int targetValue){
		return getRank(valueList,targetValue,RANKIT);	
	}
	
	
	/* 
	*	getRank returns the relative rank of a given value in the given list
	*	If list is empty or does not contain target value, NaN is returned.
	*	Note that the given list gets sorted.
	*/
	
	public static double getRank(List<Integer> valueList, int targetValue,int mode){
		//Calculates the relative rank of a value in a given population
		if(valueList.size()==0 || !valueList.contains(targetValue)){
			return Double.NaN;
		}
		// The rank builds up as twice the average position: it starts at 1 and is halved at the
		// end.
		double rank=1;
		ArrayList<Integer> distinctValues=new ArrayList<Integer>();
		// This sorts the caller's list in place, so its order changes after any call.
		Collections.sort(valueList);				
		HashMap<Integer, Integer> map = new HashMap<Integer,Integer>();
		// On the sorted list, this counts each distinct value and records the distinct values in
		// ascending order.
		for(int i=0;i<valueList.size();i++){				
			if(map.containsKey(valueList.get(i))){
				map.put(valueList.get(i),  map.get(valueList.get(i))+1);
			}else{
				map.put(valueList.get(i),1);
				distinctValues.add(valueList.get(i));
			}
		}
		Collections.sort(distinctValues);
		int value=distinctValues.get(0);
		int i=0;
		// Sum twice the frequencies of all values below the target, then average over the tied positions
		while(value<targetValue){				
			rank+=2*map.get(value);
			i++;
			value=distinctValues.get(i);
		}			
		rank=(rank+map.get(value))/2;
		
		// Every formula receives the full population size n, including ties. In main, RANKIT gives
		// (16-0.5)/16 = 0.96875.
		if(mode==RANKIT) return rankit(rank,valueList.size());
		if(mode==BLOM) return blom(rank,valueList.size());
		if(mode==TUKEY) return tukey(rank,valueList.size());
		if(mode==VAN_DER_WARDEN) return vanderwarden(rank,valueList.size());
		else return rankit(rank,valueList.size());	
	}
	
	
	//---------------------------------------------------------------------------------------------------------------------------------------------------------
	
	/* 
	*	formulas for relative ranks
	*/
	
	private static double vanderwarden(double rank, double n){
		// This is rank/(n+1), which stays strictly between 0 and 1 for ranks 1 to n.
		return rank/(n+1);
	}
	
 
	private static double rankit(double rank, double n){
		// Rankit is (rank-0.5)/n. For a single value with n=1 it gives 0.5.
		return (rank-0.5)/n;
	}
	
	private static double blom(double rank, double n){
		// Blom is (rank-3/8)/(n+1/4).
		return (rank-3.0/8)/(n+0.25);
	}
	
	private static double tukey(double rank, double n){
		return (rank-(float)1/3)/(n+(float)1/3);
	}
	
	
	//---------------------------------------------------------------------------------------------------------------------------------------------------------
	
	/* 
	*	Simple Main for testing the Class
	*/
	
	public static void main(String[] args) {	
		// The list below holds 16 values: three 1s, four 2s, six 3s, two 4s and one 5.
		int targetValue=5;
		ArrayList<Integer> valueList=new ArrayList<Integer>();
		valueList.add(1);	
		valueList.add(1);
		valueList.add(1);
		valueList.add(2);
		valueList.add(2);	
		valueList.add(2);
		valueList.add(2);
		valueList.add(3);
		valueList.add(3);
		valueList.add(3);
		valueList.add(3);
		valueList.add(3);
		valueList.add(4);
		valueList.add(4);
		valueList.add(3);
		valueList.add(5);
		System.out.println("Target-Value: "+targetValue);		
		System.out.println("List size: "+valueList.size());		
		System.out.println("\n--------------------------\n----- Relative Ranks -----\n--------------------------");
		System.out.println("Blom: "+getRank(valueList,targetValue,BLOM));
		System.out.println("RANKIT: "+getRank(valueList,targetValue,RANKIT));
		System.out.println("Tukey: "+getRank(valueList,targetValue,TUKEY));
		System.out.println("Van der Warden: "+getRank(valueList,targetValue,VAN_DER_WARDEN));
	}	
	//---------------------------------------------------------------------------------------------------------------------------------------------------------
	
}
