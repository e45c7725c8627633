/*
 * Refreshes the plugin's shared comet list from a downloaded HTML document. mainSkyUpdate fetches
 * the page and hands it to updateData, which replaces main.listObjects with the rows that
 * getCometsData parses out of the comets table. Any failure along the way is only logged at info
 * level.
 */
package de.gallalor.coolnightsky.utils;

import de.gallalor.coolnightsky.CoolNightSky;

import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TheSkyLive {

	CoolNightSky main;


	public TheSkyLive(CoolNightSky cool) {
		main = cool;
	}
	
	public void mainSkyUpdate() {
        try {
        	String url = main.getConfig().getString("cometDataUrl", "https://drive.google.com/uc?export=download&id=FILE_ID_PLACEHOLDER");
   		 
			// The bytes are decoded with the platform default charset.
			String html = new String(new URL (url).openStream().readAllBytes());
	        updateData(html);
	        main.getLogger().info("Comet data updated");
        } catch(Exception ex) {
        	main.getLogger().info("No Comet data to load: " + ex.getMessage());
        }
	}
	
	private synchronized void updateData(String html) throws IOException {
		// A null document, or one of 500 characters or fewer, leaves the existing list untouched.
		// Otherwise the list is cleared first, so a parse error thrown later leaves it holding
		// only the rows added before the error. synchronized only serializes calls made through
		// this instance.
		if(html == null || html.length() <= 500) { return; }
		main.listObjects.clear();

		getCometsData(html);
		
		for(int i=0; i<main.listObjects.size();i++) {
			TheSkyLiveObject object = main.listObjects.get(i);
		}
	}

	@SuppressWarnings("unused")
	private void getMeteorShowerData(String html) throws IOException {
		Pattern patron = Pattern.compile("<table id=\"meteorshowers_table\"(.*?)</table>", Pattern.DOTALL);
		Matcher mch = patron.matcher(html);
		int count = 1;
		while(mch.find()) {

			Pattern patron2 = Pattern.compile("<tr class=\"(.*?)</tr>", Pattern.DOTALL);
			Matcher mch2 = patron2.matcher(mch.group(1));

			while(mch2.find()) {
				Pattern patron3 = Pattern.compile("<td(.*?)</td>", Pattern.DOTALL);
				Matcher mch3 = patron3.matcher(mch2.group(1));
				int i = 0;
				TheSkyLiveObject newObj = new TheSkyLiveObject(2);

				while(mch3.find()) {

					String line = mch3.group(1).trim().replaceAll("\\s+", " ");
					String cell = line.split("<")[line.split("</").length - 1].split(">")[1];

					if(i == 0) { i++; continue; }
					else if(i == 1) { newObj.Name = cell;     }
					else if(i == 2) { newObj.peak = cell;     }
					else if(i == 3) { newObj.RA = cell;     }
					else if(i == 4) { newObj.DEC = cell;     }
					else if(i == 5) {  newObj.ZHR = Integer.parseInt(cell);    }
					else if(i > 5) {
						main.listObjects.add(newObj);
						break;
					}

					i++;
				}

				if(++count > 3) { break; }
			}
		}
	 }
	
	private void getCometsData(String html) throws IOException {
		Pattern patron = Pattern.compile("<table expanded=\"false\" id=\"comets_table\"(.*?)</table>", Pattern.DOTALL);
		Matcher mch = patron.matcher(html);
		// Counts examined rows without resetting between tables. A table stops at the row that
		// takes the count past 5, so the first table yields at most five rows, whether or not each
		// row produced an object.
		int count = 1;
		while(mch.find()) {
			Pattern patron2 = Pattern.compile("<tr class=(.*?)</tr>", Pattern.DOTALL);
			Matcher mch2 = patron2.matcher(mch.group(1));

			while(mch2.find()) {
				Pattern patron3 = Pattern.compile("<td(.*?)</td>", Pattern.DOTALL);
				Matcher mch3 = patron3.matcher(mch2.group(1));
				int i = 0;
				TheSkyLiveObject newObj = new TheSkyLiveObject(1);

				while(mch3.find()) {

					String line = mch3.group(1).trim().replaceAll("\\s+", " ");
					// Takes the text after the last opening tag: '>12.3' gives '12.3', and
					// 'class="c"><a href="h">Name</a>' gives 'Name'.
					String cell = line.split("<")[line.split("</").length - 1].split(">")[1];

					// Column 0 is skipped, and columns 1 to 3 give the name, RA and DEC. Column 4
					// gives the magnitude, and any text containing '-' gets 15. Column 6 gives the
					// trend: -1 for trending_down, 1 for trending_up, otherwise 0. A row is added
					// only when an eighth cell exists, and a non-numeric magnitude throws and ends
					// the whole update.
					if(i == 0) { i++; continue; }
					else if(i == 1) { newObj.Name = cell.trim();    }
					else if(i == 2) { newObj.RA = cell;    }
					else if(i == 3) { newObj.DEC = cell;     }
					else if(i == 4 && !cell.contains("-")) { newObj.Magnitude = Double.parseDouble(cell);  }

					/*** Any object not showing a visible magnitude gets poor visibility ***/
					else if(i == 4) { newObj.Magnitude = 15;  }
					else if(i == 6) {
						if(cell.equals("trending_down")) { newObj.approaching = -1; }
						else if(cell.equals("trending_up")) { newObj.approaching = 1; }
					}
					else if(i > 6) {
						main.listObjects.add(newObj);
						break;
					}

					i++;
				}

				if(++count > 5) { break; }
			}
		}
	}
}
