/*
 * Formats the current time with a caller-supplied SimpleDateFormat pattern; KeepliveThread uses it
 * for heartbeat timestamps.
 */
package com.norvoro.smartconf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    static String getFormatDate(String format)
    {
    	SimpleDateFormat sdf=new SimpleDateFormat(format);

    	Date exception=new Date(System.currentTimeMillis());
    	String str=sdf.format(exception);
    	return str;
    }

}
