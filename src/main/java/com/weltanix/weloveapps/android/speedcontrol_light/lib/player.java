/*
 * Holds the player's money and a five-slot garage of car records, and carries out shop actions on
 * them: buying, selling, repairing, recoloring and tuning. The cursor cPos selects the current
 * car. buyCar moves the cursor to the new slot, nextCar and prevCar step it around the garage, and
 * upgradeCar, sellCar, repairCar and switchCarColor act on garage[cPos]. Buying copies a template
 * from cardatas.carList and scales its upgrade prices. A successful upgrade stores a level and
 * calls recalcCar, which rebuilds speed, acceleration and steering from the template plus one
 * tuning bonus per part. Refused actions show a dialog through cache.askbox, and completed
 * purchases play a sound through cache.snd.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.lib;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.dialogue;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;

public class player {
	
	/**
	 * money begins at 50000, is lowered by buyCar, upgradeCar and repairCar, and is raised by
	 * sellCar. cPos is the index of the selected garage slot and also serves as buyCar's scan
	 * index.
	 */
	public int money, cPos;
	/**
	 * The constructor fixes five slots, and null marks an empty one. The nested stepping in
	 * nextCar and prevCar depends on exactly this length.
	 */
	public cardatas.carData[] garage;

	public cardatas.carData ccar;
	public player(){
		
		money = 50000;
		cPos = 0;
		
		garage = new cardatas.carData[5];
	}
	
	/**
	 * Places a copy of carList[cartype] in the first empty slot if the player can pay for it. On
	 * success cPos is left on that slot, so the new car becomes current. Affordability is checked
	 * only once the first empty slot is found, so a car that costs too much returns false without
	 * looking further.
	 */
	public boolean buyCar(int cartype){
		
		cPos = 0;
		while(cPos < garage.length){
			if(garage[cPos] == null){
				
				if(cardatas.carList[cartype].price <= money){
					money -= cardatas.carList[cartype].price;
				
					garage[cPos] = cardatas.carList[cartype].copy();
	
					
					// Upgrade prices scale with the car's price relative to 20000. For a 40000 car
					// the factor is 2.0, so a part listed at 1500 costs 3000, and the int cast
					// drops any fraction. The loop reads tuneDatas at every index of
					// pricesUpgrades, so tuneDatas must be at least that long.
					for(int x=0;x<garage[cPos].pricesUpgrades.length;x++){
						garage[cPos].pricesUpgrades[x] = (int) (cardatas.tuneDatas[x].price * (cardatas.carList[cartype].price / 20000.0));
						
						
					}
					
					
					// level 7 of each upgrade cannot be bought
					garage[cPos].pricesUpgrades[6] = -1;
					garage[cPos].pricesUpgrades[13] = -1;
					garage[cPos].pricesUpgrades[20] = -1;
					
					garage[cPos].pricesUpgrades[27] = -1;
					
					garage[cPos].pricesUpgrades[34] = -1;
					
					garage[cPos].pricesUpgrades[41] = -1;
					
					
					
					
					cache.snd.playPaidSound();
					return true;
				} else {
					cache.askbox.show(dialogue.TYPE_YOU_DONT_HAVE_ENOUGH_MONEY);
					return false;
				}
			}
		cPos++;
		}
		// Reached only when every slot is full; the cursor is reset to the first slot before the
		// dialog is shown.
		cPos = 0;
		cache.askbox.show(dialogue.TYPE_ONLY_5_CARS);
		return false;
		
	}
	
	/**
	 * True when any occupied slot holds a car of type 3, 5 or 9, the same types that nextCar and
	 * prevCar accept when their SUV flag is set.
	 */
	public boolean hasSUV(){
		for(int x=0;x<garage.length;x++){
			if(garage[x] != null && (garage[x].type == 3 || garage[x].type == 5 || garage[x].type == 9) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Steps cPos forward with wraparound until it rests on an occupied slot, limited to types 3, 5
	 * or 9 when SUV is true. The five nested steps cover the five slots, with the starting slot
	 * checked last. If nothing matches, cPos ends where it started, even if that slot is empty.
	 * Example: with slots 0 and 3 occupied and cPos 0, slots 1 and 2 are skipped and cPos stops at
	 * 3.
	 */
	public void nextCar(boolean SUV){
		cPos++;
		if(cPos >= garage.length) cPos = 0;
		if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
			cPos++;
			if(cPos >= garage.length) cPos = 0;
			if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
				cPos++;
				if(cPos >= garage.length) cPos = 0;
				if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
					cPos++;
					if(cPos >= garage.length) cPos = 0;
					if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
						cPos++;
						if(cPos >= garage.length) cPos = 0;
						if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
							if(cPos >= garage.length) cPos = 0;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors nextCar but steps backwards, wrapping from 0 to the last slot. With slots 0 and 3
	 * occupied and cPos 0, it visits 4 and then stops at 3.
	 */
	public void prevCar(boolean SUV){
		cPos--;
		if(cPos < 0) cPos = garage.length-1;
		if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
			cPos--;
			if(cPos < 0) cPos = garage.length-1;
			if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
				cPos--;
				if(cPos < 0) cPos = garage.length-1;
				if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
					cPos--;
					if(cPos < 0) cPos = garage.length-1;
					if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
						cPos--;
						if(cPos < 0) cPos = garage.length-1;
						if(garage[cPos] == null || (SUV && !(garage[cPos].type == 3 || garage[cPos].type == 5 || garage[cPos].type == 9 ))){
							if(cPos < 0) cPos = garage.length-1;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Buys level lvl of part group upgradething for the current car, which must not be null.
	 */
	public void upgradeCar(int upgradething, int lvl){
		int slot, kind;
		
		// Each upgrade kind owns seven consecutive price slots. For example, upgradething 2 at lvl
		// 3 gives 2*7 + 3 - 1 = 16. The blocks are not in TUNETYPE order, so the part's kind is
		// read from its type field.
		slot = upgradething*7 + lvl -1;
		kind = cardatas.tuneDatas[slot].type;
		
		// Negative prices, such as the -1 entries set in buyCar, mark levels that cannot be
		// bought, and these are ignored without a dialog.
		if(garage[cPos].pricesUpgrades[slot] < 0){
			return;
			
		}
		// A price of 0 marks a level already paid for, which can be chosen again for free,
		// including to return to a lower level.
		if(garage[cPos].pricesUpgrades[slot] > 0 && garage[cPos].pricesUpgrades[slot] > money) {
			cache.askbox.show(dialogue.TYPE_YOU_DONT_HAVE_ENOUGH_MONEY);
			return;
		}
		
		
		// The level field is overwritten, not raised, so choosing a lower level lowers the part.
		// The price is already known to be non-negative here, so each condition reduces to
		// matching the kind.
		if(kind == cardatas.tuneData.TUNETYPE_MOTOR && garage[cPos].pricesUpgrades[slot] >= 0) garage[cPos].motorLVL = (short) lvl;
		if(kind == cardatas.tuneData.TUNETYPE_REIFEN  && garage[cPos].pricesUpgrades[slot] >= 0) {garage[cPos].reifenLVL = (short) lvl;
		}
		
		if(kind == cardatas.tuneData.TUNETYPE_ANTRIEB  && garage[cPos].pricesUpgrades[slot] >= 0) garage[cPos].antriebLVL = (short) lvl;
		if(kind == cardatas.tuneData.TUNETYPE_AUFHAENGUNG && garage[cPos].pricesUpgrades[slot] >= 0) garage[cPos].aufhaengungLVL = (short) lvl;
		if(kind == cardatas.tuneData.TUNETYPE_TURBO  && garage[cPos].pricesUpgrades[slot] >= 0) garage[cPos].turboLVL = (short) lvl;
		if(kind == cardatas.tuneData.TUNETYPE_NOS  && garage[cPos].pricesUpgrades[slot] >= 0) garage[cPos].nitroLVL = (short) lvl;
		
		if(garage[cPos].pricesUpgrades[slot] > 0) money -=garage[cPos].pricesUpgrades[slot];
		
		// Stats must be rebuilt after the level change so that the new level's bonus is applied.
		recalcCar(cPos);
		// Zeroing the price records the purchase and makes later choices of this level free.
		garage[cPos].pricesUpgrades[slot] = 0;
		
		cache.snd.playPaidSound();
		
	}
	
	/**
	 * Refunds half the car's stored price, as the sell dialog shows.
	 */
	public void sellCar(){
		cache.snd.playKasseSound();
		// The price is read before the slot is cleared. Integer division drops an odd unit, so a
		// 25001 car refunds 12500.
		money +=getcurrentCarData().price/2;
		garage[cPos] = null;
		
		// Moves the cursor off the emptied slot. If no other car remains, nextCar wraps back and
		// cPos stays on the now-empty slot, so getcurrentCarData returns null.
		nextCar(false);
	}
	
	/**
	 * Repair cost is the price times the damage as a percentage: a 20000 car at 25 damage costs
	 * 5000.
	 */
	public void repairCar(){
		if( getcurrentCarData().price * (getcurrentCarData().damage/100f) > money) {
			cache.askbox.show(dialogue.TYPE_YOU_DONT_HAVE_ENOUGH_MONEY);
			} else {
				// The compound assignment converts the float result back to int by truncation, so
				// a fractional cost rounds the remaining money down. The check above reads the car
				// through this object and this line reads it through cache.p, so both agree only
				// while cache.p is this player.
				money -= cache.p.getcurrentCarData().price * (cache.p.getcurrentCarData().damage/100f);
				garage[cPos].damage = 0;
				cache.snd.playPaidSound();
			}
	}
	
	/**
	 * Rebuilds topSpeed, accel and steering from the carList template indexed by the car's type,
	 * plus at most one bonus per part, so repeated calls give the same result. Does nothing for an
	 * empty slot.
	 */
	public void recalcCar(int pos){
		if(garage[pos] == null) return;
		
		
		
		garage[pos].topSpeed = cardatas.carList[garage[pos].type].topSpeed;
		
		garage[pos].accel = cardatas.carList[garage[pos].type].accel;
		
		garage[pos].steering = cardatas.carList[garage[pos].type].steering;
		
		
		// Levels map to bonus entries in pairs: 1 and 2 use the block's first entry, 3 and 4 its
		// third, 5 and 6 its fifth, and 7 its seventh. Only that one entry is added, not the lower
		// ones. The motor uses block 0–6, so motorLVL 4 adds tuneDatas[2] once.
		if(garage[pos].motorLVL > 0){
			
			
			//LVL 1
			  if(garage[pos].motorLVL == 1 || garage[pos].motorLVL == 2){
				garage[pos].topSpeed +=   cardatas.tuneDatas[0].addTopSpeed ;
				
				garage[pos].accel += cardatas.tuneDatas[0].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[0].addSteer;
				
			}
			
			  //LVL 2
			if(garage[pos].motorLVL == 3 || garage[pos].motorLVL == 4){
				garage[pos].topSpeed +=   cardatas.tuneDatas[2].addTopSpeed ;
				
				garage[pos].accel +=  cardatas.tuneDatas[2].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[2].addSteer;
				
			}
			
			  //LVL 3
			if(garage[pos].motorLVL == 5|| garage[pos].motorLVL == 6){
				garage[pos].topSpeed +=   cardatas.tuneDatas[4].addTopSpeed;
				
				garage[pos].accel +=  cardatas.tuneDatas[4].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[4].addSteer;
				
			}
			  //LVL 4
			if(garage[pos].motorLVL == 7){
				garage[pos].topSpeed +=   cardatas.tuneDatas[6].addTopSpeed;
				
				garage[pos].accel +=   cardatas.tuneDatas[6].addAccel;
				
				garage[pos].steering +=   cardatas.tuneDatas[6].addSteer;
				
			}
		}
		
		
		
		// Same pairing for antriebLVL over block 7–13.
		if(garage[pos].antriebLVL > 0){
			
			
			//LVL 1
			  if(garage[pos].antriebLVL == 1 || garage[pos].antriebLVL == 2){
				garage[pos].topSpeed +=   cardatas.tuneDatas[7].addTopSpeed ;
				
				garage[pos].accel += cardatas.tuneDatas[7].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[7].addSteer;
				
			}
			
			  //LVL 2
			if(garage[pos].antriebLVL == 3 || garage[pos].antriebLVL == 4){
				garage[pos].topSpeed +=   cardatas.tuneDatas[9].addTopSpeed ;
				
				garage[pos].accel +=  cardatas.tuneDatas[9].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[9].addSteer;
				
			}
			
			  //LVL 3
			if(garage[pos].antriebLVL == 5|| garage[pos].antriebLVL == 6){
				garage[pos].topSpeed +=   cardatas.tuneDatas[11].addTopSpeed;
				
				garage[pos].accel +=  cardatas.tuneDatas[11].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[11].addSteer;
				
			}
			  //LVL 4
			if(garage[pos].antriebLVL == 7){
				garage[pos].topSpeed +=   cardatas.tuneDatas[13].addTopSpeed;
				
				garage[pos].accel +=   cardatas.tuneDatas[13].addAccel;
				
				garage[pos].steering +=   cardatas.tuneDatas[13].addSteer;
				
			}
		}
		
		
		// Same pairing for aufhaengungLVL over block 14–20.
		if(garage[pos].aufhaengungLVL > 0){
			
			
			//LVL 1
			  if(garage[pos].aufhaengungLVL == 1 || garage[pos].aufhaengungLVL == 2){
				garage[pos].topSpeed +=   cardatas.tuneDatas[14].addTopSpeed ;
				
				garage[pos].accel += cardatas.tuneDatas[14].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[14].addSteer;
				
			}
			
			  //LVL 2
			if(garage[pos].aufhaengungLVL == 3 || garage[pos].aufhaengungLVL == 4){
				garage[pos].topSpeed +=   cardatas.tuneDatas[16].addTopSpeed ;
				
				garage[pos].accel +=  cardatas.tuneDatas[16].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[16].addSteer;
				
			}
			
			  //LVL 3
			if(garage[pos].aufhaengungLVL == 5|| garage[pos].aufhaengungLVL == 6){
				garage[pos].topSpeed +=   cardatas.tuneDatas[18].addTopSpeed;
				
				garage[pos].accel +=  cardatas.tuneDatas[18].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[18].addSteer;
				
			}
			  //LVL 4
			if(garage[pos].aufhaengungLVL == 7){
				garage[pos].topSpeed +=   cardatas.tuneDatas[20].addTopSpeed;
				
				garage[pos].accel +=   cardatas.tuneDatas[20].addAccel;
				
				garage[pos].steering +=   cardatas.tuneDatas[20].addSteer;
				
			}
		}
		
		// Same pairing for turboLVL over block 21–27.
		if(garage[pos].turboLVL > 0){
			
			
			//LVL 1
			  if(garage[pos].turboLVL == 1 || garage[pos].turboLVL == 2){
				garage[pos].topSpeed +=   cardatas.tuneDatas[21].addTopSpeed ;
				
				garage[pos].accel += cardatas.tuneDatas[21].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[21].addSteer;
				
			}
			
			  //LVL 2
			if(garage[pos].turboLVL == 3 || garage[pos].turboLVL == 4){
				garage[pos].topSpeed +=   cardatas.tuneDatas[23].addTopSpeed ;
				
				garage[pos].accel +=  cardatas.tuneDatas[23].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[23].addSteer;
				
			}
			
			  //LVL 3
			if(garage[pos].turboLVL == 5|| garage[pos].turboLVL == 6){
				garage[pos].topSpeed +=   cardatas.tuneDatas[25].addTopSpeed;
				
				garage[pos].accel +=  cardatas.tuneDatas[25].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[25].addSteer;
				
			}
			  //LVL 4
			if(garage[pos].turboLVL == 7){
				garage[pos].topSpeed +=   cardatas.tuneDatas[27].addTopSpeed;
				
				garage[pos].accel +=   cardatas.tuneDatas[27].addAccel;
				
				garage[pos].steering +=   cardatas.tuneDatas[27].addSteer;
				
			}
		}
		
		
		// Same pairing for reifenLVL over block 28–34.
		if(garage[pos].reifenLVL > 0){
			
			
			//LVL 1
			  if(garage[pos].reifenLVL == 1 || garage[pos].reifenLVL == 2){
				garage[pos].topSpeed +=   cardatas.tuneDatas[28].addTopSpeed ;
				
				garage[pos].accel += cardatas.tuneDatas[28].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[28].addSteer;
				
			}
			
			  //LVL 2
			if(garage[pos].reifenLVL == 3 || garage[pos].reifenLVL == 4){
				garage[pos].topSpeed +=   cardatas.tuneDatas[30].addTopSpeed ;
				
				garage[pos].accel +=  cardatas.tuneDatas[30].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[30].addSteer;
				
			}
			
			  //LVL 3
			if(garage[pos].reifenLVL == 5|| garage[pos].reifenLVL == 6){
				garage[pos].topSpeed +=   cardatas.tuneDatas[32].addTopSpeed;
				
				garage[pos].accel +=  cardatas.tuneDatas[32].addAccel;
				
				garage[pos].steering +=  cardatas.tuneDatas[32].addSteer;
				
			}
			  //LVL 4
			if(garage[pos].reifenLVL == 7){
				garage[pos].topSpeed +=   cardatas.tuneDatas[34].addTopSpeed;
				
				garage[pos].accel +=   cardatas.tuneDatas[34].addAccel;
				
				garage[pos].steering +=   cardatas.tuneDatas[34].addSteer;
				
			}
		}
		
		
		// Writes the slot, type, name and recalculated stats to standard output, with the name
		// looked up through cache.main.getString.
		System.out.println(pos+"_"+garage[pos].type+"_"+cache.main.getString(garage[pos].name)+"_"+garage[pos].topSpeed+"_"+garage[pos].accel+"_"+garage[pos].steering);
		
	}
	
	
	/**
	 * Cycles the current car through white, black, red, green, blue and yellow, then back to
	 * white. A null or unlisted color is left unchanged, as is an empty slot.
	 */
	public void switchCarColor(){
		if (garage[cPos] != null){
			if("white".equals(garage[cPos].color)) {
				garage[cPos].color = "black";
				
			}
			else if("black".equals(garage[cPos].color)) {
				garage[cPos].color = "red";
				
			}
			else if("red".equals(garage[cPos].color)) {
				garage[cPos].color = "green";
				
			}
			else if("green".equals(garage[cPos].color)) {
				garage[cPos].color = "blue";
				
			}
			else if("blue".equals(garage[cPos].color)) {
				garage[cPos].color = "yellow";
				
			}
			else if("yellow".equals(garage[cPos].color)) {
				garage[cPos].color = "white";
				
			}
		}
	}
	/**
	 * May return null when the selected slot is empty; sellCar and repairCar need a car at cPos.
	 */
	public cardatas.carData getcurrentCarData(){
		return garage[cPos];
	}
	
	public int getMoney()
	{
		return this.money;
	}
	
	
	
}
