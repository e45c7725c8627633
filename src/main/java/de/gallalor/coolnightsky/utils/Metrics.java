/*
 * A thin layer over bstats-bukkit, keeping the calls that CoolNightSky.startMetrics makes.
 */
package de.gallalor.coolnightsky.utils;

import java.util.concurrent.Callable;

import org.bstats.charts.CustomChart;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Constructing it creates the bStats Metrics for this plugin and service id at once; charts added
 * later all go to that one instance.
 */
public class Metrics {

	private final org.bstats.bukkit.Metrics metrics;

	public Metrics(JavaPlugin plugin, int serviceId) {
		metrics = new org.bstats.bukkit.Metrics(plugin, serviceId);
	}

	public void addCustomChart(CustomChart chart) {
		metrics.addCustomChart(chart);
	}

	/**
	 * Adds no behaviour; the chart id and callable pass unchanged to bStats.
	 */
	public static class SimplePie extends org.bstats.charts.SimplePie {

		public SimplePie(String chartId, Callable<String> callable) {
			super(chartId, callable);
		}
	}
}
