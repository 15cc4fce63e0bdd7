/*
 * Heartbeat tick posted by RemoteServerConnecte.heartbeat(): it queues command 3000 for the
 * server, then calls heartbeat() to reschedule itself or reconnect.
 */
package rici.roplug.open.bll;

final class HeartbeatTask implements Runnable {

	HeartbeatTask(RemoteServerConnecte remoteServerConnecte) {
		super();
		this.remoteServerConnecte = remoteServerConnecte;
	}

	private RemoteServerConnecte remoteServerConnecte = null;

	@Override
	public final void run() {
		remoteServerConnecte.sendMessageToRemote(3000);
		remoteServerConnecte.heartbeat();
	}

}
