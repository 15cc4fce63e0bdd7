/*
 * Copies a map's values into a new list, in the map's iteration order.
 */
package cc.talletro.ihome.wan.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionsUtil {

	public static <T> List<T> mapConvertToList(Map<String, T> map) {
		return new ArrayList<T>(map.values());
	}
}
