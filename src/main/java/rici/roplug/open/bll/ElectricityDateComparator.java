/*
 * Sorts SocketElectricityData entries in ascending order of their date string read as an integer;
 * the SocketBLL constructor argument is ignored.
 */
package rici.roplug.open.bll;

import java.util.Comparator;

import rici.roplug.open.bll.bean.SocketElectricityData;

final class ElectricityDateComparator implements Comparator {

    ElectricityDateComparator(SocketBLL prm_socketBLL) { }

    /*
     * (非 Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        SocketElectricityData deviceInfo_lhs = (SocketElectricityData) lhs;
        SocketElectricityData deviceInfo_rhs = (SocketElectricityData) rhs;

        // Each date must parse as a base-10 integer; a null or non-numeric date throws
        // NumberFormatException and stops the sort.
        int group_lhs = Integer.valueOf(deviceInfo_lhs.getDate());
        int group_rhs = Integer.valueOf(deviceInfo_rhs.getDate());

        return group_lhs - group_rhs;
    }

}
