/*
 * Holds the fixed career data of 25 stages, each with three opponent cars, a suggested player car
 * and three or four races, and loads each race's track images. The static stages table is built
 * when the class is first initialized: each entry calls the stageData constructor, which picks
 * cars from cardatas.carList and creates its raceData objects. A raceData then reads its mask and
 * track bitmaps from the racetracks folder through cache.mngr, and the stage's snow and dirt flags
 * pick the image variant. cardatas.carList must already hold entries 0 to 14 when this class
 * initializes, or building stages throws.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weltanix.weloveapps.android.speedcontrol_light.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only groups static nested types, string-id constants and the stages table; it keeps no instance
 * state of its own.
 */
public class racedatas {
	/**
	 * Each race type is an R.string resource id, not a small ordinal, so raceType can be used
	 * directly to look up the type's display name, and comparisons must use these constants rather
	 * than fixed numbers.
	 */
	public final static int RACETYPE_ROUND = R.string.RACETYPE_ROUND;
	public final static int RACETYPE_RADAR = R.string.RACETYPE_RADAR;
	public final static int RACETYPE_FASTESTTIME = R.string.RACETYPE_FASTESTTIME;
	public final static int RACETYPE_SPEEDSECTOR = R.string.RACETYPE_SPEEDSECTOR;
	
	/**
	 * These car types are also R.string ids, in the same id space as the race types.
	 */
	public final static int CARTYPE_NORMAL = R.string.CARTYPE_NORMAL;
	public final static int CARTYPE_SUV = R.string.CARTYPE_SUV;
	
	/**
	 * The ground kinds are R.string ids too; in raceData the ground is carried by the isSnow and
	 * isSUV flags rather than by these values.
	 */
	public final static int GROUND_ASPHALT = R.string.GROUND_ASPHALT;
	public final static int GROUND_SNOW = R.string.GROUND_SNOW;
	public final static int GROUND_DIRT = R.string.GROUND_DIRT;
	
	/**
	 * One career stage: a fixed opponent field and list of races, chosen in the constructor by
	 * type.
	 */
	public static class stageData {
		/**
		 * Selects the hard-coded layout; in the stages table it always equals the entry's index,
		 * so stages[i].type is i.
		 */
		public int type = 0;
		
		/**
		 * Stage-level prizes, separate from each race's price fields; the table passes, for
		 * example, 15000, 10000 and 5000 for stage 6.
		 */
		public int win1st = 0;
		public int win2nd = 0;
		public int win3rd = 0;
	
		/**
		 * Passed on to every race of the stage, where they choose the snow or dirt track image.
		 */
		public boolean isSUV = false;
		public boolean isSnow = false;
		
		/**
		 * Number of filled slots at the front of races, 3 or 4 for types 0 to 24; slots from
		 * racecount on stay null, so loops over races must stop here rather than at races.length.
		 */
		public int racecount = 0;
		
		/**
		 * Starts false; nothing in this class sets it.
		 */
		public boolean solved = false;
		
		/**
		 * Assigned the carList entry itself, not a copy, so any change made through this field
		 * also changes the catalogue entry and every stage that shares it.
		 */
		public cardatas.carData suitablePlayer;
		public cardatas.carData opp1;
		public cardatas.carData opp2;
		public cardatas.carData opp3;
		
		/**
		 * Four slots, the most any layout fills; three-race layouts leave races[3] null.
		 */
		public raceData[] races = new raceData[4];
		
		/**
		 * type selects the hard-coded layout. A type outside 0..24 leaves the opponents,
		 * suitablePlayer and every race null, with racecount 0. An opponent whose color is set here
		 * is a copy of its cardatas.carList entry, so the entry and the other opponents keep their
		 * own colors. isSUV comes before isSnow in this signature but after it in raceData's.
		 */
		public stageData(int type, int win1st, int win2nd, int win3rd, boolean isSUV, boolean isSnow) {
			this.type = type;
			this.win1st = win1st;
			this.win2nd = win2nd;
			this.win3rd = win3rd;
			
			this.isSUV = isSUV;
			this.isSnow = isSnow;
			
			// Worked example: stages[0] gets three copies of carList[0] in different colors and
			// three races on track 1, first 3 reversed laps, then 3 forward laps, then a
			// fastest-time race of 4 laps, each paying 2500, 1000 and 500.
			if (this.type == 0) {
				opp1 = cardatas.carList[0].copy(); opp1.color = "blue";
				opp2 = cardatas.carList[0].copy(); opp2.color = "yellow";
				opp3 = cardatas.carList[0].copy(); opp3.color = "white";
				suitablePlayer = cardatas.carList[1];
				
				races[0] = new raceData(1, 3, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(1, 3, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[2] = new raceData(1, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				
				racecount = 3;
			}
			
			// All three races are 3 forward laps of round racing, on tracks 1, 4 and 5.
			if (this.type == 1) {
				opp1 = cardatas.carList[0].copy(); opp1.color = "blue";
				opp2 = cardatas.carList[0].copy(); opp2.color = "yellow";
				opp3 = cardatas.carList[0].copy(); opp3.color = "white";
				// These reassignments leave all three opponents on carList[0]; the colored copies
				// just above are dropped.
				opp1 = cardatas.carList[0];
				opp2 = cardatas.carList[0];
				opp3 = cardatas.carList[0];
				suitablePlayer = cardatas.carList[1];
				
				races[0] = new raceData(1, 3, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(4, 3, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[2] = new raceData(5, 3, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);

				racecount = 3;
			}
			
			// Every race in this layout is a reversed radar race over 3 laps.
			if (this.type == 2) {
				opp1 = cardatas.carList[1].copy(); opp1.color = "black";
				opp2 = cardatas.carList[0].copy(); opp2.color = "yellow";
				opp3 = cardatas.carList[0].copy(); opp3.color = "white";
				// As in type 1, the opponents end on carList[0] and the colored copies are dropped.
				opp1 = cardatas.carList[0];
				opp2 = cardatas.carList[0];
				opp3 = cardatas.carList[0];
				suitablePlayer = cardatas.carList[2];
				
				races[0] = new raceData(1, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[1] = new raceData(4, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[2] = new raceData(5, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);

				racecount = 3;
			}
			
			if (this.type == 3) {
				opp1 = cardatas.carList[1].copy(); opp1.color = "black";
				opp2 = cardatas.carList[1].copy(); opp2.color = "red";
				opp3 = cardatas.carList[0].copy(); opp3.color = "white";
				// The final opponents are carList[0]; the colored copies above are dropped.
				opp1 = cardatas.carList[0];
				opp2 = cardatas.carList[0];
				opp3 = cardatas.carList[0];
				suitablePlayer = cardatas.carList[2];
				
				races[0] = new raceData(4, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[1] = new raceData(4, 4, true, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(1, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);

				racecount = 3;
			}
			
			// First layout that fills all four slots, so races[3] is set and racecount is 4; the
			// opponents are colored copies of carList[2] and carList[1].
			if (this.type == 4) {
				opp1 = cardatas.carList[2].copy(); opp1.color = "green";
				opp2 = cardatas.carList[1].copy(); opp2.color = "black";
				opp3 = cardatas.carList[1].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[4];
				
				races[0] = new raceData(2, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[1] = new raceData(3, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(2, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[3] = new raceData(4, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);

				racecount = 4;
			}
			
			// stages[5] passes isSUV true, so each of these races requests the "_dirt" image of
			// its track.
			if (this.type == 5) {
				opp1 = cardatas.carList[5].copy(); opp1.color = "red";
				opp2 = cardatas.carList[5].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[3].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[9];
				
				races[0] = new raceData(1, 4, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(4, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[2] = new raceData(5, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[3] = new raceData(7, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);

				racecount = 4;
			}
			
			// The suggested car is again carList[4], as in type 4, against opponents built from
			// carList[2] and carList[1].
			if (this.type == 6) {
				opp1 = cardatas.carList[2].copy(); opp1.color = "black";
				opp2 = cardatas.carList[2].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[1].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[4];
				
				races[0] = new raceData(2, 5, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(3, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[2] = new raceData(4, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[3] = new raceData(1, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// stages[7] passes isSnow true, so these three track-1 races load
			// "racetracks/rt1_snow.jpg".
			if (this.type == 7) {
				opp1 = cardatas.carList[2].copy(); opp1.color = "black";
				opp2 = cardatas.carList[2].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[1].copy(); opp3.color = "red";
				// The final opponents are carList[0]; the colored copies above are dropped.
				opp1 = cardatas.carList[0];
				opp2 = cardatas.carList[0];
				opp3 = cardatas.carList[0];
				suitablePlayer = cardatas.carList[4];
				
				races[0] = new raceData(1, 5, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(1, 5, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[2] = new raceData(1, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				
				racecount = 3;
			}
			
			// Types 8 and 10 share the same opponent copies and suggested car but race on
			// different tracks.
			if (this.type == 8) {
				opp1 = cardatas.carList[4].copy(); opp1.color = "white";
				opp2 = cardatas.carList[4].copy(); opp2.color = "black";
				opp3 = cardatas.carList[2].copy(); opp3.color = "green";
				suitablePlayer = cardatas.carList[6];
				
				races[0] = new raceData(8, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[1] = new raceData(8, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[2] = new raceData(3, 5, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[3] = new raceData(7, 5, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// Same opponents and suggested car as type 5, but stages[9] is a dirt stage with a
			// different race list.
			if (this.type == 9) {
				opp1 = cardatas.carList[5].copy(); opp1.color = "red";
				opp2 = cardatas.carList[5].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[3].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[9];
				
				races[0] = new raceData(1, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[1] = new raceData(3, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[2] = new raceData(7, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[3] = new raceData(1, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				
				racecount = 4;
			}
			
			if (this.type == 10) {
				opp1 = cardatas.carList[4].copy(); opp1.color = "white";
				opp2 = cardatas.carList[4].copy(); opp2.color = "black";
				opp3 = cardatas.carList[2].copy(); opp3.color = "green";
				suitablePlayer = cardatas.carList[6];
				
				races[0] = new raceData(3, 6, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(4, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(1, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[3] = new raceData(7, 6, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// All three opponents are copies of carList[4] that differ only in color.
			if (this.type == 11) {
				opp1 = cardatas.carList[4].copy(); opp1.color = "red";
				opp2 = cardatas.carList[4].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[4].copy(); opp3.color = "white";
				suitablePlayer = cardatas.carList[6];
				
				races[0] = new raceData(10, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[1] = new raceData(1, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(10, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[3] = new raceData(1, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// Types 12 to 15 use the same opponent models, colors and suggested car and differ
			// only in their races.
			if (this.type == 12) {
				opp1 = cardatas.carList[8].copy(); opp1.color = "red";
				opp2 = cardatas.carList[6].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[7].copy(); opp3.color = "white";
				suitablePlayer = cardatas.carList[10];
				
				races[0] = new raceData(3, 6, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(3, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(7, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[3] = new raceData(7, 6, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 4;
			}
			
			if (this.type == 13) {
				opp1 = cardatas.carList[8].copy(); opp1.color = "red";
				opp2 = cardatas.carList[6].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[7].copy(); opp3.color = "white";
				suitablePlayer = cardatas.carList[10];
				
				races[0] = new raceData(8, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[1] = new raceData(8, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[2] = new raceData(3, 6, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[3] = new raceData(7, 6, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// Three races only, with 7-lap round races on tracks 3 and 7; stages[14] passes isSnow
			// true.
			if (this.type == 14) {
				opp1 = cardatas.carList[8].copy(); opp1.color = "red";
				opp2 = cardatas.carList[6].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[7].copy(); opp3.color = "white";
				suitablePlayer = cardatas.carList[10];
				
				races[0] = new raceData(3, 7, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(8, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[2] = new raceData(7, 7, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 3;
			}
			
			if (this.type == 15) {
				opp1 = cardatas.carList[8].copy(); opp1.color = "red";
				opp2 = cardatas.carList[6].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[7].copy(); opp3.color = "white";
				suitablePlayer = cardatas.carList[10];
				
				races[0] = new raceData(3, 7, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(3, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[2] = new raceData(7, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				
				racecount = 3;
			}
			
			// Types 16 and 19 to 21 share this opponent field, copies of carList[12], [11] and
			// [10], with carList[13] as the suggested car.
			if (this.type == 16) {
				opp1 = cardatas.carList[12].copy(); opp1.color = "black";
				opp2 = cardatas.carList[11].copy(); opp2.color = "yellow";
				opp3 = cardatas.carList[10].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[13];
				
				races[0] = new raceData(5, 7, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(5, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[2] = new raceData(5, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[3] = new raceData(7, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// The suggested car, carList[9], is the same model that opp1 and opp2 are copied from.
			if (this.type == 17) {
				opp1 = cardatas.carList[9].copy(); opp1.color = "black";
				opp2 = cardatas.carList[9].copy(); opp2.color = "white";
				opp3 = cardatas.carList[5].copy(); opp3.color = "green";
				suitablePlayer = cardatas.carList[9];
				
				races[0] = new raceData(10, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[1] = new raceData(2, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[2] = new raceData(7, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[3] = new raceData(6, 8, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// This race list is the same as the one in type 23; stages[18] is a dirt stage.
			if (this.type == 18) {
				opp1 = cardatas.carList[9].copy(); opp1.color = "black";
				opp2 = cardatas.carList[9].copy(); opp2.color = "white";
				opp3 = cardatas.carList[5].copy(); opp3.color = "green";
				suitablePlayer = cardatas.carList[9];
				
				races[0] = new raceData(6, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[1] = new raceData(6, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(9, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[3] = new raceData(6, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				
				racecount = 4;
			}
			
			if (this.type == 19) {
				opp1 = cardatas.carList[12].copy(); opp1.color = "black";
				opp2 = cardatas.carList[11].copy(); opp2.color = "yellow";
				opp3 = cardatas.carList[10].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[13];
				
				races[0] = new raceData(10, 8, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(2, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(10, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[3] = new raceData(2, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// The four races here match type 17's list exactly, track, laps, direction and race
			// type included.
			if (this.type == 20) {
				opp1 = cardatas.carList[12].copy(); opp1.color = "black";
				opp2 = cardatas.carList[11].copy(); opp2.color = "yellow";
				opp3 = cardatas.carList[10].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[13];
				
				races[0] = new raceData(10, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[1] = new raceData(2, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[2] = new raceData(7, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[3] = new raceData(6, 8, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 4;
			}
			
			if (this.type == 21) {
				opp1 = cardatas.carList[12].copy(); opp1.color = "black";
				opp2 = cardatas.carList[11].copy(); opp2.color = "yellow";
				opp3 = cardatas.carList[10].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[13];
				
				races[0] = new raceData(7, 3, true, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[1] = new raceData(6, 9, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[2] = new raceData(7, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[3] = new raceData(6, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				
				racecount = 4;
			}
			
			// Three round races of 9, 9 and 3 laps; stages[22] passes isSnow true, so all three
			// use snow images.
			if (this.type == 22) {
				opp1 = cardatas.carList[14].copy(); opp1.color = "yellow";
				opp2 = cardatas.carList[13].copy(); opp2.color = "green";
				opp3 = cardatas.carList[13].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[14];
				
				races[0] = new raceData(8, 9, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[1] = new raceData(7, 9, false, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				races[2] = new raceData(8, 3, true, 2500, 1000, 500, RACETYPE_ROUND, isSnow, isSUV);
				
				racecount = 3;
			}
			
			// Same four races as type 18, against copies of carList[14] and carList[13].
			if (this.type == 23) {
				opp1 = cardatas.carList[14].copy(); opp1.color = "yellow";
				opp2 = cardatas.carList[14].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[13].copy(); opp3.color = "red";
				suitablePlayer = cardatas.carList[14];
				
				races[0] = new raceData(6, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[1] = new raceData(6, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(9, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[3] = new raceData(6, 4, true, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				
				racecount = 4;
			}
			
			if (this.type == 24) {
				opp1 = cardatas.carList[14].copy(); opp1.color = "yellow";
				opp2 = cardatas.carList[14].copy(); opp2.color = "blue";
				opp3 = cardatas.carList[14].copy(); opp3.color = "black";
				
				// Each opponent is its own copy of carList[14], so each is 1 faster than the
				// catalogue car, which stays as it is for suitablePlayer and the showroom.
				opp1.topSpeed += 1f;
				opp2.topSpeed += 1f;
				opp3.topSpeed += 1f;
				suitablePlayer = cardatas.carList[14];
				
				races[0] = new raceData(9, 3, false, 2500, 1000, 500, RACETYPE_RADAR, isSnow, isSUV);
				races[1] = new raceData(9, 4, false, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				races[2] = new raceData(6, 4, false, 2500, 1000, 500, RACETYPE_FASTESTTIME, isSnow, isSUV);
				races[3] = new raceData(9, 4, true, 2500, 1000, 500, RACETYPE_SPEEDSECTOR, isSnow, isSUV);
				
				racecount = 4;
			}
		}
	}
	
	/**
	 * One race of a stage: its track number, laps, direction, race type and prizes, plus the
	 * ground flags that choose which image to load.
	 */
	public static class raceData {
		/**
		 * Used only as the number in the image file names, for example 7 gives "rt7".
		 */
		public int racetrack = 0;
		public int rounds = 0;
		/**
		 * Filled from the constructor's win parameters; every race in the stages table pays 2500,
		 * 1000 and 500.
		 */
		public int price1st = 0;
		public int price2nd = 0;
		public int price3rd = 0;
		/**
		 * Holds one of the RACETYPE_ string ids.
		 */
		public int raceType = 0;
		public boolean otherWayRound = false;
		
		public boolean isSnow = false;
		public boolean isSUV = false;
		
		/**
		 * These result fields start at zero or false and are not changed by anything in this
		 * class.
		 */
		public boolean solved = false;
		public short lastPlace = 0;
		public long bestTime = 0l;
		
		/**
		 * isSnow comes before isSUV here; stageData passes them in this order even though its own
		 * signature has them the other way round.
		 */
		public raceData(int track, int rounds, boolean otherWayRound, int win1st, int win2nd, int win3rd, int raceType, boolean isSnow, boolean isSUV) {
			this.racetrack = track;
			this.rounds = rounds;
			this.price1st = win1st;
			this.price2nd = win2nd;
			this.price3rd = win3rd;
			this.raceType = raceType;
			this.otherWayRound = otherWayRound;
			
			this.isSnow = isSnow;
			this.isSUV = isSUV;
		}
		
		/**
		 * Returns a new Bitmap on each call; the mask has no snow or dirt variant, so it depends
		 * only on racetrack.
		 */
		public Bitmap getMask() {
			Bitmap bitmap = null;
            // The try-with-resources closes the stream whether decoding succeeds or not; for track
            // 7 the path is "racetracks/rt7_m.png".
            try (InputStream ins = cache.mngr.open("racetracks/rt" + this.racetrack + "_m.png")) {
                bitmap = BitmapFactory.decodeStream(ins);
            } 
            catch (IOException e) {
                e.printStackTrace();
            }
            
            return bitmap;
		}
		
		/**
		 * Builds the image name from the track number and the two ground flags and decodes a new
		 * Bitmap on each call, returning null when the file cannot be opened.
		 */
		public Bitmap getRacetrack() {
	        // "_snow" is appended before "_dirt": track 1 in snowy stage 7 gives
	        // "racetracks/rt1_snow.jpg", track 1 in dirt stage 5 gives "racetracks/rt1_dirt.jpg",
	        // and both flags set would ask for "rt1_snow_dirt.jpg".
	        try (InputStream ins = cache.mngr.open("racetracks/rt" + this.racetrack + (this.isSnow ? "_snow" : "") + (this.isSUV ? "_dirt" : "") + ".jpg")) {
	            return BitmapFactory.decodeStream(ins);
	        } 
	        catch (IOException e) {
	            e.printStackTrace();
	        }
	        
	        return null;
	    }
	}
	
	/**
	 * Three int ids kept under the names mask, track and thumb.
	 */
	public static class raceTrackInfo {
		public int mask = 0;
		public int track = 0;
		public int thumb = 0;
		
		/**
		 * The parameter order is track, mask, thumb, unlike the field order; the assignments go by
		 * name, so callers must pass track first.
		 */
		public raceTrackInfo(int track, int mask, int thumb) {
			this.mask = mask;
			this.track = track;
			this.thumb = thumb;
		}
	}
	
	public static void getRaceRessources(int stage, int race) {
	}
	
	/**
	 * Built once when the class initializes; the array reference is final, but its stages, their
	 * races and the shared carList entries stay mutable. Prizes for first place rise from 10000 to
	 * 15000 at stage 6 and to 20000 at stage 15, dirt stages are 5, 9, 17 and 18, and snow stages
	 * are 7, 14 and 22.
	 */
	public static final stageData[] stages = {
		new stageData(0, 10000, 10000, 5000, false, false),
		new stageData(1, 10000, 10000, 5000, false, false),
		new stageData(2, 10000, 10000, 5000, false, false),
		new stageData(3, 10000, 10000, 5000, false, false),
		new stageData(4, 10000, 10000, 5000, false, false),
		new stageData(5, 10000, 10000, 5000, true, false),
		
		new stageData(6, 15000, 10000, 5000, false, false),
		new stageData(7, 15000, 10000, 5000, false, true),
		new stageData(8, 15000, 10000, 5000, false, false),
		new stageData(9, 15000, 10000, 5000, true, false),
		new stageData(10, 15000, 10000, 5000, false, false),
		new stageData(11, 15000, 10000, 5000, false, false),
		
		new stageData(12, 15000, 10000, 5000, false, false),
		new stageData(13, 15000, 10000, 5000, false, false),
		new stageData(14, 15000, 10000, 5000, false, true),
		
		new stageData(15, 20000, 10000, 5000, false, false),
		new stageData(16, 20000, 10000, 5000, false, false),
		new stageData(17, 20000, 10000, 5000, true, false),
		
		new stageData(18, 20000, 10000, 5000, true, false),
		new stageData(19, 20000, 10000, 5000, false, false),
		new stageData(20, 20000, 10000, 5000, false, false),
		
		new stageData(21, 20000, 10000, 5000, false, false),
		new stageData(22, 20000, 10000, 5000, false, true),
		new stageData(23, 20000, 10000, 5000, false, false),
		
		new stageData(24, 20000, 10000, 5000, false, false),
	};
}
