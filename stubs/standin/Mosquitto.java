/*
 * Launches mosquitto on a temporary loopback-only anonymous config, polling the port up to 100
 * times; throws with the broker's log if it never opens.
 */
package standin;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts Debian's mosquitto (/usr/sbin/mosquitto) as a child process: the MQTT broker of the
 * gateway WAN SDK's MQTT mode and of its push-only MQTT connection, on 127.0.0.1 only.
 */
public final class Mosquitto {
	private static final String BINARY = "/usr/sbin/mosquitto";

	private Mosquitto() {
	}

	public static void start(int port) throws Exception {
		if (!new File(BINARY).canExecute()) {
			throw new IllegalStateException(BINARY + " missing: apt-get install mosquitto");
		}
		File dir = Files.createTempDirectory("mosquitto").toFile();
		File conf = new File(dir, "mosquitto.conf");
		Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n")
				.getBytes(StandardCharsets.UTF_8));
		Process process = new ProcessBuilder(BINARY, "-c", conf.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "mosquitto.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress("127.0.0.1", port), 200);
				return;
			} catch (Exception notYet) {
				if (!process.isAlive()) {
					break;
				}
				Thread.sleep(50);
			}
		}
		throw new IllegalStateException("mosquitto did not start: " + new String(
				Files.readAllBytes(new File(dir, "mosquitto.log").toPath()), StandardCharsets.UTF_8));
	}
}
