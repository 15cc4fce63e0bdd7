/*
 * Sends packets on a thread of its own: addPacket queues a packet and releases a semaphore permit,
 * and run wakes on each permit and drains the queue. Each packet's JSON text is encoded through
 * the connection when its encrypt flag is set, then written as one CRLF-terminated UTF-8 line and
 * flushed. Write errors other than a local "socket closed" report a RESULT_EXCEPTION disconnect.
 * shutdown interrupts the thread, which ends its wait on the semaphore.
 */
package cc.talletro.ihome.wan.core.socket;

import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.util.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * @description WriterThread
 */
public class WriterThread extends Thread {

	private Writer writer;
	private LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
	/**
	 * One initial permit lets the first pass run at once; spare permits only cause passes that
	 * find the queue empty.
	 */
	private Semaphore semaphore = new Semaphore(1);
	private SocketConnection connection;

	public WriterThread(Socket socket, SocketConnection connection)
			throws UnsupportedEncodingException, IOException {
		initWriter(socket, connection);
	}

	public void initWriter(Socket socket, SocketConnection connection)
			throws UnsupportedEncodingException, IOException {
		this.connection = connection;
		writer = new BufferedWriter(new OutputStreamWriter(
				socket.getOutputStream(), "utf-8"));
	}

	private void sendPacket(Packet packet) {
		try {
			String msg = packet.getJsonObject().toString();
			Logger.debug("write -->" + msg);
			if (packet.isEncrpt()) {
				msg = connection.encode(msg);
			}
			// The CRLF ending is what the receiver's readLine splits on.
			writer.write(msg + "\r\n");
			writer.flush();
		} catch (SocketException se) {
			// A locally closed socket is not reported as a disconnect.
			if(se.getMessage() == null || !se.getMessage().toLowerCase().startsWith("socket closed")){
				Logger.debug("write thread execpetion");
				this.connection.fireDisconnected(SocketConnection.RESULT_EXCEPTION);
			}
		} catch (IOException e) {
			Logger.debug("write thread execpetion");
			this.connection.fireDisconnected(SocketConnection.RESULT_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		Logger.debug("writethread: start Thread");
		try {
			while (!this.isInterrupted()) {
				// Interruption makes acquire throw InterruptedException, which the outer catch
				// takes, ending the thread.
				semaphore.acquire();
				while (!queue.isEmpty()) {
					Packet packet = queue.poll();
					// Packets without a JSON body, or taken while disconnected, are discarded.
					if (packet != null && packet.getJsonObject() != null) {
						if (connection.isConnected()) {
							sendPacket(packet);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Logger.debug("writethread: stop Thread");
		}
	}

	public void addPacket(Packet packet) {
		// The packet is queued before the permit is released, so the woken loop finds it.
		this.queue.offer(packet);
		semaphore.release();
	}

	public void startup() {
		this.start();
	}

	public void shutdown() {
		if (writer != null) {
			// Only the reference is dropped; the socket is closed by SocketConnection.close.
			writer = null;
		}
		this.interrupt();
	}

}
