/*
 * Plain data holder for one sky object parsed from a remote table; comet rows use type 1, and
 * approaching is -1, 0 or 1.
 */
package de.gallalor.coolnightsky.utils;

public class TheSkyLiveObject
{
    public int type = 0;
    public String peak ="";
    public String RA ="";
    public String DEC ="";
    public int ZHR = 0;
    public double Magnitude = 0;
    public String Name ="";
    public int approaching = 0;

    public TheSkyLiveObject(int type2) {
    	this.type = type2;
	}
}
