/*
 * Static catalogue of upgrade parts and cars, with both arrays built when the class is first used.
 * tuneDatas lists 42 parts and carList lists 15 cars. Each carData holds base stats, per-part
 * level counters and a pricesUpgrades array sized to the parts list. It loads its sprite from
 * assets through cache.mngr. copy() makes a new car with the catalogue stats, and because the
 * arrays and their entries are public and mutable, any change to a shared entry is seen by every
 * reader.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weltanix.weloveapps.android.speedcontrol_light.R;

import java.io.IOException;
import java.io.InputStream;

public class cardatas {
    /**
     * Six groups of seven entries in the order motor, antrieb, aufhaengung, turbo, reifen, nitro,
     * which differs from the TUNETYPE numbering, so a part's index is not type * 7 + level.
     * Arguments are supplier, type, price, topSpeed, accel and steer boosts, then lvl. Within a
     * group the entries pair up with equal price and boosts at lvl 1, 1, 2, 2, 3, 3, and the
     * seventh has price -1 and lvl 4. For example turbo lvl3 costs 10000 and adds 0.7 top speed
     * and 0.2 acceleration.
     */
    public static tuneData tuneDatas[] = {
            new tuneData(R.string.motor_lvl1_supplier, tuneData.TUNETYPE_MOTOR, 5000,0.5f,0f,0f,1),
            new tuneData(R.string.motor_lvl2_supplier, tuneData.TUNETYPE_MOTOR, 5000,0.5f,0f,0f,1),
            new tuneData(R.string.motor_lvl3_supplier, tuneData.TUNETYPE_MOTOR, 10000,0.7f,0f,0f,2),
            new tuneData(R.string.motor_lvl4_supplier, tuneData.TUNETYPE_MOTOR, 10000,0.7f,0f,0f,2),
            new tuneData(R.string.motor_lvl5_supplier, tuneData.TUNETYPE_MOTOR, 15000,1f,0f,0f,3),
            new tuneData(R.string.motor_lvl6_supplier, tuneData.TUNETYPE_MOTOR, 15000,1f,0f,0f,3),
            new tuneData(R.string.motor_lvl7_supplier, tuneData.TUNETYPE_MOTOR, -1,1.5f,0f,0f,4),

            new tuneData(R.string.antrieb_lvl1_supplier, tuneData.TUNETYPE_ANTRIEB, 2500,0f,0.1f,0f,1),
            new tuneData(R.string.antrieb_lvl2_supplier, tuneData.TUNETYPE_ANTRIEB, 2500,0f,0.1f,0f,1),
            new tuneData(R.string.antrieb_lvl3_supplier, tuneData.TUNETYPE_ANTRIEB, 5000,0f,0.2f,0f,2),
            new tuneData(R.string.antrieb_lvl4_supplier, tuneData.TUNETYPE_ANTRIEB, 5000,0f,0.2f,0f,2),
            new tuneData(R.string.antrieb_lvl5_supplier, tuneData.TUNETYPE_ANTRIEB, 7500,0f,0.3f,0f,3),
            new tuneData(R.string.antrieb_lvl6_supplier, tuneData.TUNETYPE_ANTRIEB, 7500,0f,0.3f,0f,3),
            new tuneData(R.string.antrieb_lvl7_supplier, tuneData.TUNETYPE_ANTRIEB, -1,0f,0.4f,0f,4),

            new tuneData(R.string.aufhaengung_lvl1_supplier, tuneData.TUNETYPE_AUFHAENGUNG, 2500,0f,0f,0.1f,1),
            new tuneData(R.string.aufhaengung_lvl2_supplier, tuneData.TUNETYPE_AUFHAENGUNG, 2500,0f,0f,0.1f,1),
            new tuneData(R.string.aufhaengung_lvl3_supplier, tuneData.TUNETYPE_AUFHAENGUNG, 5000,0f,0f,0.3f,2),
            new tuneData(R.string.aufhaengung_lvl4_supplier, tuneData.TUNETYPE_AUFHAENGUNG, 5000,0f,0f,0.3f,2),
            new tuneData(R.string.aufhaengung_lvl5_supplier, tuneData.TUNETYPE_AUFHAENGUNG, 7500,0f,0f,0.5f,3),
            new tuneData(R.string.aufhaengung_lvl6_supplier, tuneData.TUNETYPE_AUFHAENGUNG, 7500,0f,0f,0.5f,3),
            new tuneData(R.string.aufhaengung_lvl7_supplier, tuneData.TUNETYPE_AUFHAENGUNG, -1,0f,0f,0.7f,4),

            new tuneData(R.string.turbo_lvl1_supplier, tuneData.TUNETYPE_TURBO, 5000,0.5f,0.1f,0f,1),
            new tuneData(R.string.turbo_lvl2_supplier, tuneData.TUNETYPE_TURBO, 5000,0.5f,0.1f,0f,1),
            new tuneData(R.string.turbo_lvl3_supplier, tuneData.TUNETYPE_TURBO, 10000,0.7f,0.2f,0f,2),
            new tuneData(R.string.turbo_lvl4_supplier, tuneData.TUNETYPE_TURBO, 10000,0.7f,0.2f,0f,2),
            new tuneData(R.string.turbo_lvl5_supplier, tuneData.TUNETYPE_TURBO, 15000,1f,0.3f,0f,3),
            new tuneData(R.string.turbo_lvl6_supplier, tuneData.TUNETYPE_TURBO, 15000,1f,0.3f,0f,3),
            new tuneData(R.string.turbo_lvl7_supplier, tuneData.TUNETYPE_TURBO, -1,1.2f,0.4f,0f,4),

            new tuneData(R.string.reifen_lvl1_supplier, tuneData.TUNETYPE_REIFEN, 3000,0f,0f,0.3f,1),
            new tuneData(R.string.reifen_lvl2_supplier, tuneData.TUNETYPE_REIFEN, 3000,0f,0f,0.3f,1),
            new tuneData(R.string.reifen_lvl3_supplier, tuneData.TUNETYPE_REIFEN, 6000,0f,0f,0.5f,2),
            new tuneData(R.string.reifen_lvl4_supplier, tuneData.TUNETYPE_REIFEN, 6000,0f,0f,0.5f,2),
            new tuneData(R.string.reifen_lvl5_supplier, tuneData.TUNETYPE_REIFEN, 9000,0f,0f,0.7f,3),
            new tuneData(R.string.reifen_lvl6_supplier, tuneData.TUNETYPE_REIFEN, 9000,0f,0f,0.7f,3),
            new tuneData(R.string.reifen_lvl7_supplier, tuneData.TUNETYPE_REIFEN, -1,0f,0f,1f,4),

            new tuneData(R.string.nitro_lvl1_supplier, tuneData.TUNETYPE_NOS, 6000,0f,0f,0f,1),
            new tuneData(R.string.nitro_lvl2_supplier, tuneData.TUNETYPE_NOS, 6000,0f,0f,0f,1),
            new tuneData(R.string.nitro_lvl3_supplier, tuneData.TUNETYPE_NOS, 12000,0f,0f,0f,2),
            new tuneData(R.string.nitro_lvl4_supplier, tuneData.TUNETYPE_NOS, 12000,0f,0f,0f,2),
            new tuneData(R.string.nitro_lvl5_supplier, tuneData.TUNETYPE_NOS, 18000,0f,0f,0f,3),
            new tuneData(R.string.nitro_lvl6_supplier, tuneData.TUNETYPE_NOS, 18000,0f,0f,0f,3),
            new tuneData(R.string.nitro_lvl7_supplier, tuneData.TUNETYPE_NOS, -1,0.5f,0f,0f,4),

    };

    /**
     * Arguments are name, accel, topSpeed, steering, price, weight, sprite, color, type and
     * engine. For example car1 is accel 0.2, top speed 9, steering 4.2, price 15000, sprite "car1"
     * in "white", type 0 and engineID 3. type matches each car's array index, and weight is 1 for
     * all 15 cars.
     */
    public static carData carList[] = {
            new carData(R.string.car1_name, 0.2f, 9f, 4.2f, 15000,1f, "car1", "white", 0, 3),
            new carData(R.string.car2_name, 0.2f, 9.2f, 4.1f, 16000,1f, "car2", "blue", 1, 3),
            new carData(R.string.car3_name, 0.2f, 9.4f, 4.0f, 18000,1f, "car3", "black", 2, 3),
            new carData(R.string.car4_name, 0.3f, 9.8f, 4.3f, 20000,1f, "car4", "red", 3, 1),
            new carData(R.string.car5_name, 0.3f, 9.7f, 4.5f, 19000,1f, "car5", "yellow", 4, 3),
            new carData(R.string.car6_name, 0.4f, 10f, 4.6f, 22000,1f, "car6", "blue", 5, 1),
            new carData(R.string.car7_name, 0.5f, 10.2f, 4.6f, 25000,1f, "car7", "red", 6, 3),
            new carData(R.string.car8_name, 0.5f, 10f, 4.7f, 30000,1f, "car8", "black", 7, 3),
            new carData(R.string.car9_name, 0.5f, 10.4f, 4.3f, 31000,1f, "car9", "white", 8, 3),
            new carData(R.string.car10_name, 0.4f, 10.2f, 4.5f, 26000,1f, "car10", "black", 9, 1),
            new carData(R.string.car11_name, 0.6f, 11f, 5f, 32000,1f, "car11", "white", 10, 2),
            new carData(R.string.car12_name, 0.6f, 11f, 5f, 35000,1f, "car12", "green", 11, 2),
            new carData(R.string.car13_name, 0.6f, 12f, 6f, 40000,1f, "car13", "blue", 12, 2),
            new carData(R.string.car14_name, 0.7f, 12.5f, 6.5f, 50000,1f, "car14", "red", 13, 2),
            new carData(R.string.car15_name, 0.7f, 13f, 7f, 60000,1f, "car15", "yellow", 14, 2)

    };

    /**
     * One upgrade part; supplier holds a string resource ID and type one of the TUNETYPE constants
     * below.
     */
    public static class tuneData{
        public static final int TUNETYPE_MOTOR = 0;
        public static final int TUNETYPE_REIFEN = 1;
        public static final int TUNETYPE_ANTRIEB = 2;
        public static final int TUNETYPE_AUFHAENGUNG = 3;
        public static final int TUNETYPE_TURBO = 4;
        public static final int TUNETYPE_NOS = 5;

        public int lvl = 0;
        public int supplier = 0;
        public int type = 0;
        public int price = 0;
        public float addTopSpeed = 0;
        public float addAccel = 0;
        public float addSteer = 0;

        public tuneData(int supplier, int type, int price, float addTopSpeed, float addAccel, float addSteer, int lvl){
            this.supplier = supplier;
            this.type = type;
            this.price = price;
            this.addTopSpeed = addTopSpeed;
            this.addAccel = addAccel;
            this.addSteer = addSteer;
            this.lvl = lvl;
        }

    }

    /**
     * One car's catalogue stats plus its per-part levels and damage, which the main constructor
     * leaves at zero.
     */
    public static class carData{
        public static final short SPRITE_BIG = 1;
        public static final short SPRITE_SMALL = 2;

        public int name = 0;
        public float accel = 0;
        public float topSpeed = 0;
        public float steering = 0;
        public String sprite = "";
        public int price = 0;
        public float weight = 0;
        public String color = "";
        public int type = 0;
        public float damage = 0 ;
        public short motorLVL = 0;
        public short antriebLVL = 0;
        public short aufhaengungLVL = 0;
        public short turboLVL = 0;
        public short reifenLVL = 0;
        public short nitroLVL = 0;

        public int engineID;

        /**
         * One slot per entry of tuneDatas, so 42 here. tuneDatas is declared before carList, so it
         * already exists when the carList entries run this initializer. Moving carList above it
         * would make this read null and throw during class setup.
         */
        public int[] pricesUpgrades = new int[cardatas.tuneDatas.length];
        public boolean freed = false;

        public carData(int name, float accel, float topSpeed, float steering, int price, float weight, String sprite, String color, int type, int engine){
            this.name = name;
            this.accel = accel;
            this.topSpeed = topSpeed;
            this.steering = steering;
            this.sprite = sprite;
            this.price = price;
            this.weight = weight;
            this.color = color;
            this.type = type;

            // Comparing resource IDs marks only car1 and car2 as freed; every other car starts
            // with freed false.
            if (name == R.string.car1_name || name == R.string.car2_name){
                this.freed = true;
            }

            engineID = engine;
        }


        /**
         * Leaves every field at its default, except pricesUpgrades, which is still allocated by
         * its initializer; engineID is 0 and freed is false.
         */
        public carData(){

        }

        /**
         * A new car with this one's catalogue values, so that changing it leaves this one as it is.
         */
        public carData copy(){
            // The copy gets a new pricesUpgrades array, zero levels and damage, and freed
            // recomputed from name, so only car1 and car2 copies come out freed.
            return new carData(name, accel, topSpeed, steering, price, weight, sprite, color, type, engineID);
        }

        /**
         * Builds the asset path from the sprite name, the given color and an optional "_small"
         * suffix. For example car3 with SPRITE_SMALL and "red" opens "cars/car3_red_small.png",
         * while any other size value opens "cars/car3_red.png". On an IOException it prints the
         * trace and returns null. BitmapFactory.decodeStream can also return null for data it
         * cannot decode, and try-with-resources closes the stream either way.
         */
        public Bitmap getBitmap(short spriteSize, String color){

            try (InputStream assetStream = cache.mngr.open("cars/"+sprite+"_"+color+((spriteSize==SPRITE_SMALL)?"_small":"")+".png")){
                return BitmapFactory.decodeStream(assetStream);
            }catch(IOException ex){
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Same path rule and null results as the overload above, but it uses this car's own color
         * field.
         */
        public Bitmap getBitmap(short spriteSize){

            try (InputStream assetStream = cache.mngr.open("cars/"+sprite+"_"+color+((spriteSize==SPRITE_SMALL)?"_small":"")+".png")){
                return BitmapFactory.decodeStream(assetStream);
            }catch(IOException ex){
                ex.printStackTrace();
            }

            return null;
        }

    }

}
