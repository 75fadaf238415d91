/*
 * Sets up one of ten hard-coded racetracks, picked by cRacetrack, using the bitmaps, world and
 * viewport held in cache. createWorld adds the track's static obstacles to cache.w and builds its
 * rotated checkpoint boxes. load clears the best sector records, takes the map size from the track
 * bitmap and traces the main and alternate routes pixel by pixel along coloured lines in the mask
 * bitmap, storing them as waypoints. isDriveable sorts a point by its mask colour and depends on
 * load having set maxX and maxY, which are 0 before that. draw copies the screen-sized part of the
 * track bitmap around the player's car onto the canvas.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;

public class racetrack
{
	// values returned by isDriveable
	public static final int STOPPER=-1;
	public static final int OFFROAD=0;
	public static final int STREET=1;
	
	//variables
	public int maxX=0;
	/**
	 * Bounds that isDriveable clamps coordinates into; load sets maxX and maxY to the track
	 * bitmap's width and height.
	 */
	public int maxY=0;

	/**
	 * Rebuilt by createWorld with four checkpoints on tracks 1, 2, 3, 6 and 7 and three on the
	 * others; it stays null if no track case has run.
	 */
	public checkpoint checkpoints[];
	/**
	 * Both route arrays start with room for 10000 points; load swaps them for arrays sized per
	 * track, and route points past the array length are counted but not stored.
	 */
	public waypoint wps[]=new waypoint[10000];
	public waypoint alternateWps[]=new waypoint[10000];
	public int cStage=0;
	public int cRace=0;
	/**
	 * Chooses the data that createWorld and load use; only the values 1 to 10 have data, and any
	 * other value leaves checkpoints and routes as they were.
	 */
	public int cRacetrack=0;
	public int raceType=0;
	/**
	 * One slot per sector; load resets each time to 0 and each car to -1.
	 */
	public long bestSectorTimes[]=new long[4];
	public short bestSectorCars[]=new short[4];
	/**
	 * One pixel of a traced route in track bitmap coordinates.
	 */
	public static class waypoint{
		public int x;
		public int y;
		public waypoint(int x, int y){
			this.x=x;
			this.y=y;
		}
	}
	/**
	 * A rectangle of width by height, centred on (x, y) and turned by angle, with corners a, b, c,
	 * d and point t worked out once in the constructor.
	 */
	public static class checkpoint{
		public double x=0;
		public double y=0;
		public double angle=0;
		protected double width=0.5;
		protected double height=3;
		/**
		 * Half sizes; thrust gets the same values, so t lands back on the centre.
		 */
		public double cmx;
		public double cmy;
		public double thrustX;
		public double thrustY;
		public double ax;
		public double ay;
		public double bx;
		public double by;
		public double cx;
		public double cy;
		public double dx;
		public double dy;
		public double tx;
		public double ty;
		public checkpoint(double x, double y, double width, double height, double angle){
			this.width=width;
			this.height=height;
			this.x=x;
			this.y=y;
			this.angle=angle;
			// Worked example for checkpoint(246, 94, 30, 188, 0): cmx=15, cmy=94, the midpoint of
			// edge ab is (246, 0), a=(231,0), b=(261,0), c=(261,188), d=(231,188) and t=(246,94).
			this.cmx=width/2;
			this.cmy=height/2;
			this.thrustX=width/2;
			this.thrustY=height/2;
			double sinA=Math.sin(this.angle);
			double cosA=Math.cos(this.angle);
			// Moving cmy from the centre against the turned y axis gives the midpoint of edge ab,
			// and stepping back cmx along the turned x axis from there gives corner a.
			double abMidX=this.x+this.cmy*sinA;
			double abMidY=this.y-this.cmy*cosA;
			this.ax=abMidX-this.cmx*cosA;
			this.ay=abMidY-this.cmx*sinA;
			this.bx=ax+cosA*width;
			this.by=ay+sinA*width;
			// c and d are b and a moved by height along the turned y axis (-sin, cos).
			this.cx=bx-sinA*height;
			this.cy=by+cosA*height;
			this.dx=ax-sinA*height;
			this.dy=ay+cosA*height;
			// t is a plus the thrust offset turned by angle; with thrust at half size this returns
			// to (x, y) up to rounding.
			this.tx=this.ax + this.thrustX*cosA - this.thrustY*sinA;
			this.ty=this.ay + this.thrustX*sinA + this.thrustY*cosA;
		}
		/**
		 * Tests whether a point lies inside the turned box. Using the constructor example,
		 * (250,100) maps to boxX=19 and boxY=100, and the edge distances 100, 11, 88 and 19 are
		 * all positive, so it is inside. (262,94) maps to boxX=31, so width-boxX=-1 and it is
		 * outside.
		 */
		public boolean contains(double ix, double iy){
			double ix0 = ix - x;
			double iy0 = iy - y;
			// Rotating by -angle and shifting by half the size maps the box onto 0..width by
			// 0..height, the same box as corners a to d.
			double boxX = Math.cos(-angle)*ix0 - Math.sin(-angle)*iy0;
			double boxY = Math.sin(-angle)*ix0 + Math.cos(-angle)*iy0;
			boxX+=cmx;
			boxY+=cmy;
			// smallest ends up as the least of the four distances to the box edges; the test is
			// strict, so a point on an edge counts as outside.
			double smallest = boxY;
			if (width-boxX < smallest) { smallest = width-boxX; }
			if (height-boxY < smallest) { smallest = height-boxY; }
			if (boxX < smallest) { smallest = boxX; }
			return smallest > 0;
		}
	}
	/**
	 * Both rectangles take their size from cache.resWidth and resHeight once, when this object is
	 * built, so those values must already be set; draw moves source every frame but target never
	 * changes.
	 */
	private Rect source=new Rect(400,400,(int)cache.resWidth+400,(int)cache.resHeight+400);
	private Rect target=new Rect(0,0,(int)cache.resWidth,(int)cache.resHeight);
	public int rounds=3;

	// angles are given in radians
	public void createWorld(){
			if (cRacetrack==1){
				cache.w.addStaticObject(4,647,204,1.8f,0.8f,5.061454830783555);
				cache.w.addStaticObject(5,760,362,1.8f,0.8f,5.235987755982989);
				cache.w.addStaticObject(6,883,518,1.8f,0.8f,5.323254218582705);
				cache.w.addStaticObject(7,460,880,1.8f,0.8f,0.08726646259971647);
				cache.w.addStaticObject(8,659,667,5.2f,0.2f,5.672320068981571);
				cache.w.addStaticObject(9,320,328,3.7f,0.2f,5.183627878423159);
				cache.w.addStaticObject(10,309,550,2.5f,0.2f,0.3839724354387525);
				this.checkpoints = new checkpoint[4];
				this.checkpoints[0]=new checkpoint(632, 476,301,30,2.443460952792061);
				this.checkpoints[1]=new checkpoint(246, 94,30,188,0);
				this.checkpoints[2]=new checkpoint(104, 603,208,30,0);
				this.checkpoints[3]=new checkpoint(864, 920,30,206,0);
			}
			if (cRacetrack==2){
				cache.w.addStaticObject(4,671,597,1.8f,0.8f,6.021385919380437);
				cache.w.addStaticObject(5,885,655,1.8f,0.8f,6.021385919380437);
				cache.w.addStaticObject(6,516,219,6.7f,0.2f,0.17453292519943295);
				cache.w.addStaticObject(7,528,810,6.7f,0.2f,6.108652381980153);
				cache.w.addStaticObject(8,190,514,4.3f,0.2f,1.5707963267948966);
				cache.w.addStaticObject(9,689,497,6.5f,0.2f,0.0);
				cache.w.addStaticObject(10,10,10,0.1f,0.1f,0.0);
				this.checkpoints = new checkpoint[4];
				this.checkpoints[0]=new checkpoint(95, 515,190,30,0);
				this.checkpoints[1]=new checkpoint(835, 946,30,148,0);
				this.checkpoints[2]=new checkpoint(287, 515,190,30,0);
				this.checkpoints[3]=new checkpoint(183, 146,30,292,0);
			}
			if (cRacetrack==3){
				cache.w.addStaticObject(4,822,787,1.8f,0.8f,1.9198621771937625);
				cache.w.addStaticObject(5,362,327,1.8f,0.8f,6.021385919380437);
				cache.w.addStaticObject(6,676,620,5.8f,0.2f,1.5707963267948966);
				cache.w.addStaticObject(7,596,284,6.1f,0.2f,6.108652381980153);
				cache.w.addStaticObject(8,275,571,4.8f,0.2f,0.06981317007977318);
				cache.w.addStaticObject(9,920,548,2.0f,0.2f,0.08726646259971647);
				cache.w.addStaticObject(10,10,10,0.1f,0.1f,0.0);
				this.checkpoints = new checkpoint[4];
				this.checkpoints[0]=new checkpoint(725, 150,30,309,0.3490658503988659);
				this.checkpoints[1]=new checkpoint(552, 412,30,280,0);
				this.checkpoints[2]=new checkpoint(691, 964,30,124,0);
				this.checkpoints[3]=new checkpoint(754, 549,144,30,0);
			}
			if (cRacetrack==4){
				cache.w.addStaticObject(4,353,514,1.8f,0.8f,2.6179938779914944);
				cache.w.addStaticObject(5,446,245,5.3f,0.2f,0.03490658503988659);
				cache.w.addStaticObject(6,710,546,5.8f,0.2f,1.605702911834783);
				cache.w.addStaticObject(7,10,980,0.1f,0.1f,0.0);
				cache.w.addStaticObject(8,30,980,0.1f,0.1f,0.0);
				cache.w.addStaticObject(9,50,980,0.1f,0.1f,0.0);
				cache.w.addStaticObject(10,70,980,0.1f,0.1f,0.0);
				// Tracks 4, 5, 8, 9 and 10 have three checkpoints, so code reading this array has
				// to use checkpoints.length and not assume four.
				this.checkpoints = new checkpoint[3];
				this.checkpoints[0]=new checkpoint(409, 122,30,244,0);
				this.checkpoints[1]=new checkpoint(552, 531,308,35,0);
				this.checkpoints[2]=new checkpoint(868, 526,308,35,0);
			}
			if (cRacetrack==5){
				cache.w.addStaticObject(4,609,407,1.8f,0.8f,5.410520681182422);
				cache.w.addStaticObject(5,750,572,1.8f,0.8f,5.288347633542818);
				cache.w.addStaticObject(6,851,792,1.8f,0.8f,1.8325957145940461);
				cache.w.addStaticObject(7,406,627,6.0f,0.2f,2.303834612632515);
				cache.w.addStaticObject(8,392,256,5.0f,0.2f,3.717551306747922);
				cache.w.addStaticObject(9,30,10,0.1f,0.1f,0.0);
				cache.w.addStaticObject(10,10,10,0.1f,0.1f,0.0);
				this.checkpoints = new checkpoint[3];
				this.checkpoints[0]=new checkpoint(208, 733,412,30,5.672320068981571);
				this.checkpoints[1]=new checkpoint(493, 437,367,30,5.497787143782138);
				this.checkpoints[2]=new checkpoint(263, 127,30,354,5.497787143782138);
			}
			if (cRacetrack==6){
				cache.w.addStaticObject(4,196,398,1.8f,0.8f,1.7976891295541593);
				cache.w.addStaticObject(5,235,603,1.8f,0.8f,1.7976891295541593);
				cache.w.addStaticObject(6,551,179,5.8f,0.2f,0.13962634015954636);
				cache.w.addStaticObject(7,856,400,4.7f,0.2f,1.6231562043547263);
				cache.w.addStaticObject(8,715,673,6.8f,0.2f,1.7453292519943295);
				cache.w.addStaticObject(9,295,515,5.8f,0.2f,1.7453292519943295);
				cache.w.addStaticObject(10,10,10,0.1f,0.1f,0.0);
				this.checkpoints = new checkpoint[4];
				this.checkpoints[0]=new checkpoint(493, 95, 30,178,0);
				this.checkpoints[1]=new checkpoint(949, 619, 144,30,0);
				this.checkpoints[2]=new checkpoint(647, 244, 30,160,0);
				this.checkpoints[3]=new checkpoint(357, 914, 30,216,0);
			}
			if (cRacetrack==7){
				cache.w.addStaticObject(4,910,572,1.8f,0.8f,2.356194490192345);
				cache.w.addStaticObject(5,156,908,1.8f,0.8f,5.8468529941810035);
				cache.w.addStaticObject(6,213,471,4.1f,0.2f,0.05235987755982988);
				cache.w.addStaticObject(7,852,448,3.0f,0.2f,0.05235987755982988);
				cache.w.addStaticObject(8,496,243,6.0f,0.2f,0.05235987755982988);
				cache.w.addStaticObject(9,558,483,4.5f,0.2f,1.6231562043547263);
				cache.w.addStaticObject(10,527,724,6.4f,0.2f,6.19591884457987);
				this.checkpoints = new checkpoint[4];
				this.checkpoints[0]=new checkpoint(254, 124, 30,256,5.934119456780721);
				this.checkpoints[1]=new checkpoint(782, 339, 30,221,0);
				this.checkpoints[2]=new checkpoint(838, 889, 30,269,0);
				this.checkpoints[3]=new checkpoint(215, 592, 30,221,0);
			}
			if (cRacetrack==8){
				cache.w.addStaticObject(4,96,458,1.8f,0.8f,2.007128639793479);
				cache.w.addStaticObject(5,182,662,1.8f,0.8f,2.007128639793479);
				cache.w.addStaticObject(6,599,810,1.8f,0.8f,2.356194490192345);
				cache.w.addStaticObject(7,818,475,1.8f,0.8f,2.356194490192345);
				cache.w.addStaticObject(8,330,427,4.5f,0.2f,1.8325957145940461);
				cache.w.addStaticObject(9,588,249,3.81f,0.2f,0.06981317007977318);
				cache.w.addStaticObject(10,574,511,8.3f,0.2f,2.2689280275926285);
				this.checkpoints = new checkpoint[3];
				this.checkpoints[0] = new checkpoint(486, 121, 241,30,1.6580627893946132);
				this.checkpoints[1] = new checkpoint(307, 659, 130, 30,2.9670597283903604);
				this.checkpoints[2] = new checkpoint(706, 474, 252,30,2.356194490192345);
			}
			if (cRacetrack==9){
				cache.w.addStaticObject(4,185,311,1.8f,0.8f,1.8325957145940461);
				cache.w.addStaticObject(5,334,531,1.8f,0.8f,0.5235987755982988);
				cache.w.addStaticObject(6,502,387,6.8f,0.2f,3.4033920413889422);
				cache.w.addStaticObject(7,863,450,4.9f,0.2f,1.6406094968746698);
				cache.w.addStaticObject(8,777,765,2.4f,0.2f,3.5779249665883754);
				cache.w.addStaticObject(9,399,736,5.3f,0.2f,3.5779249665883754);
				cache.w.addStaticObject(10,10,10,0.1f,0.1f,0.0);
				this.checkpoints = new checkpoint[3];
				this.checkpoints[0] = new checkpoint(583, 180, 354,30,1.3962634015954636);
				this.checkpoints[1] = new checkpoint(471, 544, 285,30,1.2217304763960306);
				this.checkpoints[2] = new checkpoint(887, 885, 296,30,1.2217304763960306);
			}
			if (cRacetrack==10){
				cache.w.addStaticObject(4,110,140,1.8f,0.8f,0.6632251157578452);
				cache.w.addStaticObject(5,725,718,1.8f,0.8f,0.17453292519943295);
				cache.w.addStaticObject(6,620,173,3.8f,0.2f,3.385938748868999);
				cache.w.addStaticObject(7,308,304,2.8f,0.2f,3.787364476827695);
				cache.w.addStaticObject(8,223,579,3.5f,0.2f,1.780235837034216);
				cache.w.addStaticObject(9,558,664,5.7f,0.2f,3.4033920413889422);
				cache.w.addStaticObject(10,707,367,6.0f,0.2f,3.385938748868999);
				this.checkpoints = new checkpoint[3];
				this.checkpoints[0] = new checkpoint(445, 104, 204,30,1.3962634015954636);
				this.checkpoints[1] = new checkpoint(469, 562, 240, 30,1.2217304763960306);
				this.checkpoints[2] = new checkpoint(267, 891, 30,262,0);
			}
	}
	/**
	 * Clamps the point to the map, for example x=-3.5 becomes 0 and x=maxX+2 becomes maxX-1, and
	 * the int casts then drop the fraction, so 12.9 reads pixel 12.
	 */
	public int isDriveable(float x, float y){
		if (x<0){x=0;}
		if (y<0){y=0;}
		if (x>=maxX){x=maxX-1;}
		if (y>=maxY){y=maxY-1;}
		
		int col=cache.racetrack_mask.getPixel((int)x, (int)y);
		// Colours must match exactly; the route line colours count as road here, so a car on a
		// traced line reads as STREET.
		if (col==0xffffffff || col==0xff0000ff || col==0xff00ff00 || col==0xff00ffff){
			return racetrack.STREET;
		}else if(col==0xffff0000){
			return racetrack.STOPPER;
		}else{
			return racetrack.OFFROAD;
		}
	}
	/**
	 * Needs cache.racetrack and cache.racetrack_mask loaded and cRacetrack set; the start pixels
	 * and array sizes below are fixed for each track's mask.
	 */
	public void load(){	
		for (int n=0;n<4;n++){
			bestSectorTimes[n]=0;
			bestSectorCars[n]=-1;	
		}
		maxX=cache.racetrack.getWidth();
		maxY=cache.racetrack.getHeight();
		// (startX, startY) is where a trace begins and must end, (cX, cY) is the current pixel and
		// (lX, lY) the one before. Tracks 2, 4 and 5 set a previous pixel next to the start so the
		// first step cannot go that way. The other tracks leave it at (0,0), which is not a
		// neighbour of their start.
		int startX=0;
		int startY=0;
		int cX=0;
		int cY=0;
		int lX=0;
		int lY=0;
		if (cRacetrack==1){
			startX=686;
			startY=451;
			cX=686;
			cY=451;
			// If a trace gives more points than the array length, the extra points are not stored;
			// if it gives fewer, the last entries stay null.
			wps=new waypoint[2577];
			alternateWps=new waypoint[2345];
		}else if (cRacetrack==2){
			startX=92;
			startY=487;
			cX=92;
			cY=487;
			lX=92;
			lY=486;
			wps=new waypoint[4036];
			alternateWps=new waypoint[4394];
		}else if (cRacetrack==3){
			startX=736;
			startY=165;
			cX=736;
			cY=165;
			wps=new waypoint[3182];
			alternateWps=new waypoint[3424];
		}else if (cRacetrack==4){
			startX=421;
			startY=33;
			cX=421;
			cY=33;
			lX=422;
			lY=32;
			wps=new waypoint[2839];
			alternateWps=new waypoint[3124];
		}else if (cRacetrack==5){
			startX=218;
			startY=705;
			cX=218;
			cY=705;
			lX=217;
			lY=704;
			wps=new waypoint[2325];
			alternateWps=new waypoint[2387];
		}else if (cRacetrack==6){
			startX=507;
			startY=88;
			cX=507;
			cY=88;
			wps=new waypoint[3912];
			alternateWps=new waypoint[4264];
		}else if (cRacetrack==7){
			startX=287;
			startY=159;
			cX=287;
			cY=159;
			wps=new waypoint[3435];
			alternateWps=new waypoint[3224];
		}else if (cRacetrack==8){
			startX=502;
			startY=113;
			cX=502;
			cY=113;
			wps=new waypoint[2874];
			alternateWps=new waypoint[2791];
		}else if (cRacetrack==9){
			startX=602;
			startY=192;
			cX=602;
			cY=192;
			wps=new waypoint[3115];
			alternateWps=new waypoint[3120];
		}else if (cRacetrack==10){
			startX=460;
			startY=99;
			cX=460;
			cY=99;
			wps=new waypoint[3568];
			alternateWps=new waypoint[3312];
		}
		int waypoints=0;
		boolean walking=true;
		// follow the blue/cyan line of the mask, never stepping back onto the previous pixel
		while(walking){
			if (waypoints<wps.length){
				wps[waypoints]=new waypoint(cX,cY);
			}
			// links vor
			if (!((cX-1==lX) && (cY-1==lY)) && (cache.racetrack_mask.getPixel(cX-1, cY-1)==0xff0000ff || cache.racetrack_mask.getPixel(cX-1, cY-1)==0xff00ffff)){
				// The previous pixel is saved before the move so the next pass cannot step
				// straight back.
				lX=cX;lY=cY;
				cX-=1;
				cY-=1;
				waypoints++;
			}else{
				// mittig vor
				if (!((cX==lX) && (cY-1==lY)) && (cache.racetrack_mask.getPixel(cX, cY-1)==0xff0000ff || cache.racetrack_mask.getPixel(cX, cY-1)==0xff00ffff)){
					lX=cX;lY=cY;
					cY-=1;
					waypoints++;
				}else{
					// rechts vor
					if (!((cX+1==lX) && (cY-1==lY)) && (cache.racetrack_mask.getPixel(cX+1, cY-1)==0xff0000ff || cache.racetrack_mask.getPixel(cX+1, cY-1)==0xff00ffff)){
						lX=cX;lY=cY;
						cX+=1;
						cY-=1;
						waypoints++;
					}else{
						// links
						if (!((cX-1==lX) && (cY==lY)) && (cache.racetrack_mask.getPixel(cX-1, cY)==0xff0000ff || cache.racetrack_mask.getPixel(cX-1, cY)==0xff00ffff)){
							lX=cX;lY=cY;
							cX-=1;
							waypoints++;
						}else{
							// rechts
							if (!((cX+1==lX) && (cY==lY)) && (cache.racetrack_mask.getPixel(cX+1, cY)==0xff0000ff || cache.racetrack_mask.getPixel(cX+1, cY)==0xff00ffff)){
								lX=cX;lY=cY;
								cX+=1;
								waypoints++;
							}else{
								// links hinten
								if (!((cX-1==lX) && (cY+1==lY)) && (cache.racetrack_mask.getPixel(cX-1, cY+1)==0xff0000ff || cache.racetrack_mask.getPixel(cX-1, cY+1)==0xff00ffff)){
									lX=cX;lY=cY;
									cX-=1;
									cY+=1;
									waypoints++;
								}else{
									// mittig hinten
									if (!((cX==lX) && (cY+1==lY)) && (cache.racetrack_mask.getPixel(cX, cY+1)==0xff0000ff || cache.racetrack_mask.getPixel(cX, cY+1)==0xff00ffff)){
										lX=cX;lY=cY;
										cY+=1;
										waypoints++;
									}else{
										// rechts hinten
										if (!((cX+1==lX) && (cY+1==lY)) && (cache.racetrack_mask.getPixel(cX+1, cY+1)==0xff0000ff || cache.racetrack_mask.getPixel(cX+1, cY+1)==0xff00ffff)){
											lX=cX;lY=cY;
											cX+=1;
											cY+=1;
											waypoints++;
										}else{
											// At a dead end the walk stops early, keeping only the
											// points stored so far.
											System.out.println("Error finding Route on "+cX+"x"+cY);
											walking=false;
										}
									}

								}

							}
						}

					}
				}
				

			}
			// The check comes after the step, so the loop ends before the start pixel would be
			// stored a second time; a closed loop of N pixels fills indices 0 to N-1 and counts N.
			if (cX==startX && cY==startY){walking=false;}

		}
		System.out.println("routing points found: "+waypoints);
		// Clears the state for the alternate walk; tracks without their own previous pixel use
		// (0,0) again.
		lX=0;
		lY=0;
		waypoints=0;
		walking=true;
		
		if (cRacetrack==1){
			startX=647;
			startY=484;
			cX=647;
			cY=484;

		}else if (cRacetrack==2){
			startX=146;
			startY=487;
			cX=146;
			cY=487;
			lX=146;
			lY=486;
		}else if (cRacetrack==3){
			startX=751;
			startY=121;
			cX=751;
			cY=121;

		}
		else if (cRacetrack==4){
			// The previous pixel (426,83) lies right of the start, which stops the first step from
			// going right.
			startX=425;
			startY=83;
			lX=426;
			lY=83;
			cX=425;
			cY=83;
		}
		else if (cRacetrack==5){
			startX=265;
			startY=667;
			cX=265;
			cY=667;
			lX=264;
			lY=666;
		}
		else if (cRacetrack==6){
			startX=512;
			startY=130;
			cX=512;
			cY=130;
		}
		else if (cRacetrack==7){
			startX=272;
			startY=125;
			cX=272;
			cY=125;
		}
		else if (cRacetrack==8){
			startX=496;
			startY=160;
			cX=496;
			cY=160;
		}
		else if (cRacetrack==9){
			startX=593;
			startY=145;
			cX=593;
			cY=145;
		}
		else if (cRacetrack==10){
			startX=475;
			startY=153;
			cX=475;
			cY=153;
		}
		// follow the green/cyan line of the mask for the alternate route
		while(walking){
			if (waypoints<alternateWps.length){
				alternateWps[waypoints]=new waypoint(cX,cY);
			}
			// links vor
			if (!((cX-1==lX) && (cY-1==lY)) && (cache.racetrack_mask.getPixel(cX-1, cY-1)==0xff00ff00 || cache.racetrack_mask.getPixel(cX-1, cY-1)==0xff00ffff)){
				lX=cX;lY=cY;
				cX-=1;
				cY-=1;
				waypoints++;
			}else{
				// mittig vor
				if (!((cX==lX) && (cY-1==lY)) && (cache.racetrack_mask.getPixel(cX, cY-1)==0xff00ff00 || cache.racetrack_mask.getPixel(cX, cY-1)==0xff00ffff)){
					lX=cX;lY=cY;
					cY-=1;
					waypoints++;
				}else{
					// rechts vor
					if (!((cX+1==lX) && (cY-1==lY)) && (cache.racetrack_mask.getPixel(cX+1, cY-1)==0xff00ff00 || cache.racetrack_mask.getPixel(cX+1, cY-1)==0xff00ffff)){
						lX=cX;lY=cY;
						cX+=1;
						cY-=1;
						waypoints++;
					}else{
						// links
						if (!((cX-1==lX) && (cY==lY)) && (cache.racetrack_mask.getPixel(cX-1, cY)==0xff00ff00 || cache.racetrack_mask.getPixel(cX-1, cY)==0xff00ffff)){
							lX=cX;lY=cY;
							cX-=1;
							waypoints++;
						}else{
							// rechts
							if (!((cX+1==lX) && (cY==lY)) && (cache.racetrack_mask.getPixel(cX+1, cY)==0xff00ff00 || cache.racetrack_mask.getPixel(cX+1, cY)==0xff00ffff)){
								lX=cX;lY=cY;
								cX+=1;
								waypoints++;
							}else{
								// links hinten
								if (!((cX-1==lX) && (cY+1==lY)) && (cache.racetrack_mask.getPixel(cX-1, cY+1)==0xff00ff00 || cache.racetrack_mask.getPixel(cX-1, cY+1)==0xff00ffff)){
									lX=cX;lY=cY;
									cX-=1;
									cY+=1;
									waypoints++;
								}else{
									// mittig hinten
									if (!((cX==lX) && (cY+1==lY)) && (cache.racetrack_mask.getPixel(cX, cY+1)==0xff00ff00 || cache.racetrack_mask.getPixel(cX, cY+1)==0xff00ffff)){
										lX=cX;lY=cY;
										cY+=1;
										waypoints++;
									}else{
										// rechts hinten
										if (!((cX+1==lX) && (cY+1==lY)) && (cache.racetrack_mask.getPixel(cX+1, cY+1)==0xff00ff00 || cache.racetrack_mask.getPixel(cX+1, cY+1)==0xff00ffff)){
											lX=cX;lY=cY;
											cX+=1;
											cY+=1;
											waypoints++;
										}else{
											System.out.println("Error finding Route on "+cX+"x"+cY);
											walking=false;
										}
									}

								}

							}
						}

					}
				}
				

			}
			if (cX==startX && cY==startY){walking=false;}

		}
		System.out.println("alternate routing points found: "+waypoints);
		
	}

	/**
	 * Moves the source window to the player's car position less the viewport offset, at screen
	 * size. For example, bezX=1000, moveX=300 and resWidth=800 give left 700 and right 1500.
	 * Because source and target are the same size, the bitmap is copied without scaling.
	 */
	public void draw(Canvas canvas, Paint pen){
		source.set(
                (int)(cache.viewport.playerCar.bezX-cache.viewport.moveX),
				(int)(cache.viewport.playerCar.bezY-cache.viewport.moveY),
				(int)(cache.viewport.playerCar.bezX+cache.resWidth-cache.viewport.moveX),
				(int)(cache.viewport.playerCar.bezY+cache.resHeight-cache.viewport.moveY)
		);
		canvas.drawBitmap(cache.racetrack, source,target, pen);	
	}
}
