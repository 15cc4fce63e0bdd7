/*
 * Orders SocketInfo objects by savedElectric, highest first, by swapping the Float.compare
 * arguments, so 30 sorts before -55; a non-SocketInfo item fails the cast.
 */
package rici.roplug.open.common.util;

import java.util.Comparator;

import rici.roplug.open.bll.bean.SocketInfo;

public class SortComparator implements Comparator{
	@Override
	public int compare(Object lhs, Object rhs) {
		return compare((SocketInfo)lhs,(SocketInfo)rhs);
	}
	
	public int compare(SocketInfo lhs,SocketInfo rhs){
		float leftValue = lhs.getSavedElectric();
    	float rightValue = rhs.getSavedElectric();
		return Float.compare(rightValue, leftValue);
    }
}
