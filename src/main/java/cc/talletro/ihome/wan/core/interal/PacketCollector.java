/*
 * Holds packets that pass a PacketFilter in a bounded queue so that a sending thread can wait for
 * them. The receiving side calls processPacket, which keeps only the newest packets once the queue
 * is full, and the waiting side calls pollResult.
 */
package cc.talletro.ihome.wan.core.interal;

import cc.talletro.ihome.wan.core.Packet;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PacketCollector {
	private PacketFilter packetFilter;
	private ArrayBlockingQueue<Packet> resultQueue;
	/**
	 * Once set, the timed pollResult stops at its next check; nothing resets it.
	 */
	private volatile boolean cancelled = false;

	public void cancel() {
		if (!cancelled) {
			cancelled = true;
		}
	}

	public PacketFilter getPacketFilter() {
		return packetFilter;
	}

	protected PacketCollector(PacketFilter packetFilter, int maxSize) {
		this.packetFilter = packetFilter;
		resultQueue = new ArrayBlockingQueue<Packet>(maxSize);
	}

	public PacketCollector(PacketFilter packetFilter) {
		this(packetFilter, 1);
	}

	public Packet pollResult() {
		return resultQueue.poll();
	}

	/**
	 * Waits up to timeout milliseconds and returns null if nothing arrived or the collector was
	 * cancelled meanwhile. An interrupt is rethrown unchecked.
	 */
	public Packet pollResult(long timeout) {
		try {
			long end = System.currentTimeMillis() + timeout;
			Packet packet = null;
			while (packet == null && !cancelled && System.currentTimeMillis() < end) {
				// Waits in slices of at most 50 ms so the cancel flag and the deadline are checked
				// again; a timeout of 10000 ms allows about 200 slices.
				packet = resultQueue.poll(Math.min(timeout, 50), TimeUnit.MILLISECONDS);
			}
			return packet;
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean processPacket(Packet packet) {
		boolean result = false;
		if (packet == null) {
			result = false;
		} else {
			// A null filter accepts every non-null packet.
			if (packetFilter == null
					|| packetFilter.accept(packet)) {
				// When the queue is full the oldest entry is removed until the offer succeeds;
				// with the default capacity of 1, a newer reply replaces one that was not read.
				while (!resultQueue.offer(packet)) {
					resultQueue.poll();
				}
				result = true;
			}
		}
		return result;

	}

}
