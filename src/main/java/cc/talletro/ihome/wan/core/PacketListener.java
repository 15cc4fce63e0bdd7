package cc.talletro.ihome.wan.core;

/**
 * Gets every incoming packet no waiting request took.
 */
public interface PacketListener {
	void processPacket(Packet packet);
}
