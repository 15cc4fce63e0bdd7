/*
 * Receives connect events, and disconnects with a result and configurations.
 */
package cc.talletro.ihome.wan.core;

import java.util.List;

public interface ConnectionListener {
	void disconnected(int result, List<Configuration> configurations);

	void connected();
}
