/*
 * Declares the test a PacketCollector applies to decide whether to keep a packet.
 */
package cc.talletro.ihome.wan.core.interal;

import cc.talletro.ihome.wan.core.Packet;

public interface PacketFilter {
	boolean accept(Packet packet);
}
