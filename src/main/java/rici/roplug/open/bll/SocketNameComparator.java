/*
 * Sorts SocketInfo entries by device name in alphabetical order, ignoring case; the SocketBLL
 * constructor argument is ignored.
 */
package rici.roplug.open.bll;

import java.util.Comparator;

import rici.roplug.open.bll.bean.SocketInfo;

final class SocketNameComparator implements Comparator {

    SocketNameComparator(SocketBLL prm_socketBLL) { }

    /*
     * (非 Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        SocketInfo deviceInfo_lhs = (SocketInfo) lhs;
        SocketInfo deviceInfo_rhs = (SocketInfo) rhs;

        // Both entries need non-null device info and names, or the comparison throws
        // NullPointerException; names equal apart from case compare as 0.
        String group_lhs = deviceInfo_lhs.getDeviceInfo().getDeviceName();
        String group_rhs = deviceInfo_rhs.getDeviceInfo().getDeviceName();

        return group_lhs.compareToIgnoreCase(group_rhs);
    }

}
