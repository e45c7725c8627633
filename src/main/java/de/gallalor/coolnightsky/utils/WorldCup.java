/*
 * Fills the plugin's listWinners with team abbreviations from today's live matches, read from a
 * remote JSON list of rounds. The list is cleared first, so a failed download leaves it empty. An
 * error midway keeps the teams added so far, and errors are only printed to standard output.
 */
package de.gallalor.coolnightsky.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.gallalor.coolnightsky.CoolNightSky;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

public class WorldCup {

	 public void getStatus(CoolNightSky main) {
		 main.listWinners.clear();
		 try {
	         String response = new String(new URL (main.getConfig().getString("worldCupUrl", "https://play.fifa.com/json/fantasy/rounds.json")).openStream().readAllBytes(), StandardCharsets.UTF_8);
	         JsonArray rounds = JsonParser.parseString(response).getAsJsonArray();

	        String awaySquadAbbr;
	        String homeSquadAbbr;

	        for(JsonElement roundElement : rounds) {
	            JsonObject round = roundElement.getAsJsonObject();
	            if(!round.get("status").getAsString().equals("playing")) {continue;}

	            JsonArray tournaments = round.getAsJsonArray("tournaments");

	            for (JsonElement matchElement : tournaments) {
	                JsonObject tournament = matchElement.getAsJsonObject();
	                // Compares the first ten characters of the match date, the yyyy-MM-dd part,
	                // with today's UTC date taken from Instant.toString.
	                if (!tournament.get("date").getAsString().substring(0, 10).equals(Instant.now().toString().substring(0, 10))) {continue;}

	                awaySquadAbbr = tournament.get("awaySquadAbbr").getAsString();
	                homeSquadAbbr = tournament.get("homeSquadAbbr").getAsString();

	                // A finished knockout match adds only the winner, so a 2 to 1 result adds the
	                // home team, and a draw adds nobody. Group matches and unfinished matches add
	                // both teams.
	                if (tournament.get("period").getAsString().equals("full_time") && !round.get("stage").getAsString().equals("GROUP")) {
	                	int homeScore = Integer.parseInt(tournament.get("homeScore").getAsString());
	                	int awayScore = Integer.parseInt(tournament.get("awayScore").getAsString());

	                	if (homeScore > awayScore) { main.listWinners.add(homeSquadAbbr); }
	                	else if (homeScore < awayScore){ main.listWinners.add(awaySquadAbbr); }
	                }

	                else {
	                	main.listWinners.add(homeSquadAbbr);
	                	main.listWinners.add(awaySquadAbbr);
	                }
	            }
	          }
	    	} catch(Exception ex) {
	    		System.out.println("Testing 3  " + ex.getMessage());
	    	}
	    }

}
