/*
 * Reads the socket as UTF-8 text one line at a time, passes each line through the connection's
 * decode, parses it as JSON and wraps it in an "ACTION_READ" Packet. Each packet is offered to the
 * connection's collectors first and dispatched as processed only when no collector takes it. End
 * of stream closes the connection and reports a disconnect with -1, while a read timeout or an
 * unexpected socket error reports RESULT_EXCEPTION. shutdown interrupts the thread and drops the
 * reader so the loop stops at its next check.
 */
package cc.talletro.ihome.wan.core.socket;

import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.util.Logger;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * @description ReadThread
 */

public class ReaderThread extends Thread {

	private BufferedReader reader;
	private Connection connection;

	public ReaderThread(Socket socket, Connection connection)
			throws UnsupportedEncodingException, IOException {
		initReader(socket, connection);
	}

	public void initReader(Socket socket, Connection connection)
			throws UnsupportedEncodingException, IOException {
		this.connection = connection;
		// UTF-8 matches the encoding WriterThread uses for outgoing lines.
		reader = new BufferedReader(new InputStreamReader(
				socket.getInputStream(), "utf-8"));
	}

	@Override
	public void run() {
		Logger.debug("readthread:start Read Thread");
		try {
			readDataFromSocket();
		} catch (SocketTimeoutException t) {
			// With the read timeout SocketConnection sets, this fires after 180500 ms without data
			// and is treated as a lost link.
			Logger.debug("read thread execpetion");
			this.connection.fireDisconnected(SocketConnection.RESULT_EXCEPTION);
		} catch (SocketException se) {
			//connection is closing  
			if (se.getMessage() == null || !se.getMessage().toLowerCase().startsWith(("Socket Closed").toLowerCase())) {
				// Runs only when the message is absent or does not start with "socket closed"
				// (ignoring case), so a locally closed socket ends the thread without a second
				// disconnect report.
				Logger.debug("read thread execpetion");
				this.connection.fireDisconnected(SocketConnection.RESULT_EXCEPTION);
			}
		} catch (Exception e) {
		} finally {
			Logger.debug("readthread:over Read Thread");
		}
	}

	private void readDataFromSocket() throws IOException {
		String str;
		// Both conditions are set by shutdown, so a stopped reader leaves the loop after its
		// current readLine returns.
		while (!this.isInterrupted() && reader != null) {
			str = reader.readLine();
			if (null != str) {
				try {
					str = connection.decode(str);
					Logger.debug("read<--" + str);
					Packet packet = new Packet("ACTION_READ",
							JSON.parseObject(str));
					// A true return means a collector took the packet, so it is not also
					// dispatched as processed.
					if (!connection.firePacketCollector(packet)) {
						connection.firePacketProcessed(packet);
					}
				} catch (Exception e) {
					// A bad line is logged and skipped; the loop keeps reading.
					Logger.error(e.getMessage());
				}
			} else {
				// A null line means the peer closed the stream.
				this.connection.close();
				this.connection.fireDisconnected(-1);
				break;
			}
		}
	}

	public void startup() {
		this.start();
	}
	    
	public void shutdown() {
		if (reader != null) {
			reader = null;
		}
		this.interrupt();
	}

}
