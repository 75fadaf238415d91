/*
 * Writes game progress to a private SharedPreferences file and reads it back into the global state
 * held in cache, racedatas and cardatas. Keys are built from field paths plus array indices, so
 * stage 1 race 2 is stored under "racedatas.stages1.races2.solved". save() writes settings, stage
 * and race results, unlocked cars, money and every garage slot. load() reads the same keys back,
 * using the current in-memory values as defaults. reset() overwrites the progress keys in storage
 * only. The player, sound and main objects in cache must exist before save() or load() runs.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.content.Context;
import android.content.SharedPreferences;

public class savegame {
	/**
	 * One editor is kept for the object's lifetime. Every method queues puts on it and ends with
	 * commit().
	 */
	private SharedPreferences.Editor editor;
    private SharedPreferences savedDatas;
    
    public savegame(Context ct) {
    	this.savedDatas=ct.getSharedPreferences("POCKET_SPEEDOS_GAMESAVE", Context.MODE_PRIVATE);
    	this.editor=this.savedDatas.edit();
	}   
	  
	public void save(){
		System.out.println("saved");
		//Sound
		editor.putBoolean("cache.snd.sndActive", cache.snd.sndActive);
		editor.putBoolean("cache.snd.msActive", cache.snd.msActive);
		editor.putBoolean("cache.snd.vibrateActive", cache.snd.vibrateActive);
		
		//Main
		editor.putBoolean("cache.main.sensorActive", cache.main.sensorActive);
		
		//Stages
		for(int key=0;key<racedatas.stages.length;key++){
			// Stage keys differ from race keys only by the ".races" part, for example
			// "racedatas.stages1.solved" and "racedatas.stages1.races0.solved".
			editor.putBoolean("racedatas.stages"+key+".solved", racedatas.stages[key].solved);
			//Races
			for(int k2=0;k2<racedatas.stages[key].races.length;k2++){
				// Null race slots are skipped here and in load() and reset(), so their keys are
				// never written.
				if (racedatas.stages[key].races[k2]!=null){
					editor.putBoolean("racedatas.stages"+key+".races"+k2+".solved", racedatas.stages[key].races[k2].solved);
					editor.putInt("racedatas.stages"+key+".races"+k2+".lastPlace", racedatas.stages[key].races[k2].lastPlace);
					editor.putLong("racedatas.stages"+key+".races"+k2+".bestTime", racedatas.stages[key].races[k2].bestTime);
				}
			}
		}
		//CarList
		for(int key=0;key<cardatas.carList.length;key++){
			// Cars 0 and 1 are never stored, and load() leaves their freed flag as it is in
			// memory.
			if(key!=0 && key!=1){
				editor.putBoolean("cardatas.carList"+key+".freed", cardatas.carList[key].freed);
			}
		}
		//Player
		editor.putInt("player.money", cache.p.money);
		//Player Garage
		for (int key=0;key<cache.p.garage.length;key++){
			// An empty slot is marked by name 0, and its other keys keep whatever was stored
			// before. load() treats name 0 as empty and ignores those keys.
			if (cache.p.garage[key]==null){editor.putInt("cache.p.garage"+key+".name", 0);continue;}
			editor.putInt("cache.p.garage"+key+".name", cache.p.garage[key].name);
			editor.putInt("cache.p.garage"+key+".type", cache.p.garage[key].type);
			editor.putFloat("cache.p.garage"+key+".accel", cache.p.garage[key].accel);
			editor.putFloat("cache.p.garage"+key+".topSpeed", cache.p.garage[key].topSpeed);
			editor.putFloat("cache.p.garage"+key+".steering", cache.p.garage[key].steering);
			editor.putString("cache.p.garage"+key+".sprite", cache.p.garage[key].sprite);
			editor.putInt("cache.p.garage"+key+".price", cache.p.garage[key].price);
			editor.putFloat("cache.p.garage"+key+".weight", cache.p.garage[key].weight);
			editor.putString("cache.p.garage"+key+".color", cache.p.garage[key].color);
			//upgrades
			editor.putInt("cache.p.garage"+key+".motorLVL", cache.p.garage[key].motorLVL);
			editor.putInt("cache.p.garage"+key+".antriebLVL", cache.p.garage[key].antriebLVL);
			editor.putInt("cache.p.garage"+key+".aufhaengungLVL", cache.p.garage[key].aufhaengungLVL);
			editor.putInt("cache.p.garage"+key+".turboLVL", cache.p.garage[key].turboLVL);
			editor.putInt("cache.p.garage"+key+".reifenLVL", cache.p.garage[key].reifenLVL);
			editor.putInt("cache.p.garage"+key+".nitroLVL", cache.p.garage[key].nitroLVL);
			editor.putInt("cache.p.garage"+key+".engineID", cache.p.garage[key].engineID);
			editor.putFloat("cache.p.garage"+key+".damage", cache.p.garage[key].damage);
			// Writes one key per upgrade price, for example "cache.p.garage0.pricesUpgrades3" for
			// slot 0, index 3. load() reads back as many prices as a fresh carData's array holds.
			for (int k2=0;k2<cache.p.garage[key].pricesUpgrades.length;k2++){
				editor.putInt("cache.p.garage"+key+".pricesUpgrades"+k2, cache.p.garage[key].pricesUpgrades[k2]);
			}
		}
		// commit() writes synchronously, and its boolean result is ignored.
		editor.commit();
	}
    /**
     * Writes fresh-game values to storage only and leaves in-memory state and the sound and sensor
     * settings untouched. Money becomes 50000 and every garage slot gets name 0, so the next
     * load() empties all slots.
     */
    public void reset(){
    	for(int key=0;key<racedatas.stages.length;key++){
    		editor.putBoolean("racedatas.stages"+key+".solved", false);
			//Races
			for(int k2=0;k2<racedatas.stages[key].races.length;k2++){
				if (racedatas.stages[key].races[k2]!=null){
					editor.putBoolean("racedatas.stages"+key+".races"+k2+".solved", false);
					editor.putInt("racedatas.stages"+key+".races"+k2+".lastPlace",0);
					editor.putLong("racedatas.stages"+key+".races"+k2+".bestTime",0);
				}
			}
    	}
		//CarList
		for(int key=0;key<cardatas.carList.length;key++){
			if(key!=0 && key!=1){
				editor.putBoolean("cardatas.carList"+key+".freed", false);
			}
		}
		//Player
		editor.putInt("player.money", 50000);
        for (int key=0;key<cache.p.garage.length;key++){
			editor.putInt("cache.p.garage"+key+".name", 0);
        }
        editor.commit();
    }
	public void load(){
		System.out.println("loaded");
		//Sound
		cache.snd.sndActive=this.savedDatas.getBoolean("cache.snd.sndActive", cache.snd.sndActive);		
		cache.snd.msActive=this.savedDatas.getBoolean("cache.snd.msActive", cache.snd.msActive);
		cache.snd.vibrateActive=this.savedDatas.getBoolean("cache.snd.vibrateActive", cache.snd.vibrateActive);
		
		//Main
		cache.main.sensorActive=this.savedDatas.getBoolean("cache.main.sensorActive", cache.main.sensorActive);		
		
		//Stages
		for(int key=0;key<racedatas.stages.length;key++){
			racedatas.stages[key].solved=this.savedDatas.getBoolean("racedatas.stages"+key+".solved", racedatas.stages[key].solved);
			//Races
			for(int k2=0;k2<racedatas.stages[key].races.length;k2++){
				if (racedatas.stages[key].races[k2]!=null){
					racedatas.stages[key].races[k2].solved=this.savedDatas.getBoolean("racedatas.stages"+key+".races"+k2+".solved", racedatas.stages[key].races[k2].solved);
					// The stored int is narrowed to short here, and likewise for the upgrade
					// levels and engineID below.
					racedatas.stages[key].races[k2].lastPlace=(short) this.savedDatas.getInt("racedatas.stages"+key+".races"+k2+".lastPlace", racedatas.stages[key].races[k2].lastPlace);
					racedatas.stages[key].races[k2].bestTime=this.savedDatas.getLong("racedatas.stages"+key+".races"+k2+".bestTime", racedatas.stages[key].races[k2].bestTime);
				}
			}
		}
		//CarList
		for(int key=0;key<cardatas.carList.length;key++){
			if(key!=0 && key!=1){
				cardatas.carList[key].freed=this.savedDatas.getBoolean("cardatas.carList"+key+".freed", cardatas.carList[key].freed);
			}
		}
		//Player
		cache.p.money=this.savedDatas.getInt("player.money", cache.p.money);
		//Player Garage
		for (int key=0;key<cache.p.garage.length;key++){
			// A slot is rebuilt only when its stored name is above 0. A missing key reads as 0 and
			// empties the slot.
			if (this.savedDatas.getInt("cache.p.garage"+key+".name", 0)>0){
				// A fresh carData supplies the defaults for any key missing from storage.
				cache.p.garage[key]=new cardatas.carData();
				cache.p.garage[key].type=this.savedDatas.getInt("cache.p.garage"+key+".type", cache.p.garage[key].type);
				cache.p.garage[key].name=this.savedDatas.getInt("cache.p.garage"+key+".name", cache.p.garage[key].name);
				cache.p.garage[key].accel=this.savedDatas.getFloat("cache.p.garage"+key+".accel", cache.p.garage[key].accel);
				cache.p.garage[key].topSpeed=this.savedDatas.getFloat("cache.p.garage"+key+".topSpeed", cache.p.garage[key].topSpeed);
				cache.p.garage[key].steering=this.savedDatas.getFloat("cache.p.garage"+key+".steering", cache.p.garage[key].steering);
				cache.p.garage[key].sprite=this.savedDatas.getString("cache.p.garage"+key+".sprite", cache.p.garage[key].sprite);
				cache.p.garage[key].price=this.savedDatas.getInt("cache.p.garage"+key+".price", cache.p.garage[key].price);
				cache.p.garage[key].weight=this.savedDatas.getFloat("cache.p.garage"+key+".weight", cache.p.garage[key].weight);
				cache.p.garage[key].color=this.savedDatas.getString("cache.p.garage"+key+".color", cache.p.garage[key].color);
				//upgrades
				cache.p.garage[key].motorLVL=(short) this.savedDatas.getInt("cache.p.garage"+key+".motorLVL", cache.p.garage[key].motorLVL);
				cache.p.garage[key].antriebLVL=(short) this.savedDatas.getInt("cache.p.garage"+key+".antriebLVL", cache.p.garage[key].antriebLVL);
				cache.p.garage[key].aufhaengungLVL=(short) this.savedDatas.getInt("cache.p.garage"+key+".aufhaengungLVL", cache.p.garage[key].aufhaengungLVL);
				cache.p.garage[key].turboLVL=(short) this.savedDatas.getInt("cache.p.garage"+key+".turboLVL", cache.p.garage[key].turboLVL);
				cache.p.garage[key].reifenLVL=(short) this.savedDatas.getInt("cache.p.garage"+key+".reifenLVL", cache.p.garage[key].reifenLVL);
				cache.p.garage[key].nitroLVL=(short) this.savedDatas.getInt("cache.p.garage"+key+".nitroLVL", cache.p.garage[key].nitroLVL);
				cache.p.garage[key].engineID=(short) this.savedDatas.getInt("cache.p.garage"+key+".engineID", cache.p.garage[key].engineID);
				cache.p.garage[key].damage=this.savedDatas.getFloat("cache.p.garage"+key+".damage", cache.p.garage[key].damage);
				for (int k2=0;k2<cache.p.garage[key].pricesUpgrades.length;k2++){
					cache.p.garage[key].pricesUpgrades[k2]=this.savedDatas.getInt("cache.p.garage"+key+".pricesUpgrades"+k2, cache.p.garage[key].pricesUpgrades[k2]);
				}
			}
			else{
				// A slot with no stored car is cleared even if it held a car in memory.
				cache.p.garage[key]=null;
			}
			// recalcCar runs for every slot, including slots just set to null.
			cache.p.recalcCar(key);
		}
	}
}
