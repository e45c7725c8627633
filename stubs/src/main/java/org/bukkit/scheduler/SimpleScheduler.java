/*
 * Stand-in for the server's scheduler: each tick runs the tasks that are due, in the order they
 * were made. An exception in a task is logged and never leaves the tick.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Queues tasks with a due tick; each tick() call advances the clock, runs due uncancelled tasks
 * from a snapshot, reschedules repeating ones, cancels one-shots, then drops cancelled tasks.
 */
public class SimpleScheduler implements BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	private final class Task implements BukkitTask {

		private final int id = ++lastId;
		private final Plugin plugin;
		private final Runnable runnable;
		private final long period;
		private long due;
		private boolean cancelled;

		private Task(Plugin plugin, Runnable runnable, long delay, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.period = period;
			due = currentTick + Math.max(1, delay);
		}

		public void cancel() { cancelled = true; }
	}

	private BukkitTask add(Task task) {
		tasks.add(task);
		return task;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) { return add(new Task(plugin, task, 0, 0)); }
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(new Task(plugin, task, delay, 0)); }

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(new Task(plugin, task, delay, Math.max(1, period)));
	}

	public void cancelTasks(Plugin plugin) {
		tasks.stream().filter(t -> t.plugin == plugin).forEach(Task::cancel);
	}

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.cancelled || task.due > currentTick) {
				continue;
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().print("[SEVERE] Task #" + task.id + " for " + task.plugin.getDescription().getName()
						+ " generated an exception: " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
			}
			if (task.period > 0) {
				task.due += task.period;
			} else {
				task.cancel();
			}
		}
		tasks.removeIf(t -> t.cancelled);
	}
}
