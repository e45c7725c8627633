/*
 * Exposes night and calendar text to PlaceholderAPI under the identifier CoolNightSky, as
 * %CoolNightSky_is_night%, %CoolNightSky_month_of_year% and %CoolNightSky_event_of_year%.
 * onPlaceholderRequest maps each parameter to a plugin text lookup or to isNight. persist keeps
 * the expansion registered when PlaceholderAPI reloads.
 */
package de.gallalor.coolnightsky.utils;

import de.gallalor.coolnightsky.CoolNightSky;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class SkyPlaceholderHandler extends PlaceholderExpansion {

    private CoolNightSky plugin;

    public SkyPlaceholderHandler(CoolNightSky plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getAuthor() {
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @Override
    public String getIdentifier() {
        return "CoolNightSky";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    /**
     * Returns 'N/S' for a missing player or an unknown parameter. Parameters match
     * case-insensitively, and any exception in a lookup becomes an error text instead of
     * propagating.
     */
    public String onPlaceholderRequest(Player player, String params) {
        String returnString = "N/S";
        if (player == null) { return returnString; }
        int dia = (int) ((player.getWorld().getFullTime() / 24000) % 365);
        try {
            switch (params.toLowerCase()) {
	            case "is_night" -> { returnString = isNight(player); }
                case "month_of_year" -> { returnString = plugin.MeteorShowerEventDescription(dia, false); }
                case "event_of_year" -> { returnString = plugin.MeteorShowerEventDescription(dia, true); }
            }
        } catch (Exception e) {
            returnString = "Exception, plz report";
        }

        return returnString;
    }

    /**
     * The bounds are inclusive: a time of day of 23000 reads as night ('1'), and 23001 reads as
     * day.
     */
    private String isNight(Player player) {
        //Night spans the time of day ticks 13000 to 23000
        if (player.getWorld().getTime() >= 13000 && player.getWorld().getTime() <= 23000) { return "1"; } //String boolean for use in configs
        return "0";
    }

}
