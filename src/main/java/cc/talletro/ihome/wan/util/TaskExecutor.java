package cc.talletro.ihome.wan.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One pool for the SDK's background work: one-off tasks and fixed-rate tasks (the heartbeat),
 * which are removed by the same Runnable they were added with.
 */
public class TaskExecutor {
	private static TaskExecutor instance = new TaskExecutor();

	private final ScheduledThreadPoolExecutor executor;
	private final Map<Runnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<Runnable, ScheduledFuture<?>>();

	private TaskExecutor() {
		executor = new ScheduledThreadPoolExecutor(4, r -> {
			Thread t = new Thread(r, "TaskExecutor");
			t.setDaemon(true);
			return t;
		});
	}

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public void addScheduled(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
		removeScheduled(runnable);
		scheduled.put(runnable, executor.scheduleAtFixedRate(runnable, initialDelay, period, unit));
	}

	public void removeScheduled(Runnable runnable) {
		ScheduledFuture<?> future = scheduled.remove(runnable);
		if (future != null) {
			future.cancel(false);
		}
	}
}
