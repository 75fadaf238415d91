/*
 * Routes every touch on the game view to whichever screen currently owns input, in a fixed
 * priority order: the menu system while cache.m.active, then the pause box, the quick result box,
 * the four-card race reward, the prize box, and finally in-race driving. Menu touches are scaled
 * into a 480x320 layout and tested against the fixed rectangles below. The help overlay comes
 * first, then any open askbox dialog, then the page named by cache.m.menuType. All state lives in
 * shared static objects on cache, help and racedatas, so each tap acts by changing flags,
 * switching menus or calling the player, save and sound objects. Starting a race clears
 * cache.m.active, which hands later touches to the overlays and driving.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.input;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.dialogue;
import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.help;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.loader;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.toolbox;

/**
 * Holds only constant hit rectangles; every decision reads the shared cache state at the moment of
 * the touch.
 */
public class mouse implements View.OnTouchListener {
	
	/**
	 * Hit areas in the 480x320 menu space, built by toolbox.createRect. They are compared against
	 * scaled coordinates, so they do not depend on the screen resolution.
	 */
	private final Rect mainmenu_carrer = toolbox.createRect(224, 159, 196, 40);
	private final Rect mainmenu_help = toolbox.createRect(173, 214, 196, 40);
	private final Rect mainmenu_exit = toolbox.createRect(173, 269, 196, 40);
	
	private final Rect helpNextPage = toolbox.createRect(360, 266, 51, 48);
	private final Rect helpClose = toolbox.createRect(429, 263, 43, 48);
	
	/**
	 * The career rows use the same arguments as the first three garage rows; only the menuType
	 * branch decides what a tap there means.
	 */
	private final Rect carrer_next_race = toolbox.createRect(10, 7, 196, 40);
	private final Rect carrer_garage = toolbox.createRect(10, 50, 196, 40);
	private final Rect carrer_showroom = toolbox.createRect(10, 93, 196, 40);
	private final Rect carrer_reset_carrer = toolbox.createRect(10, 268, 196, 40);
	
	private final Rect garage_engine = toolbox.createRect(10, 7, 196, 40);
	private final Rect garage_drivetrain = toolbox.createRect(10, 50, 196, 40);
	private final Rect garage_suspension = toolbox.createRect(10, 93, 196, 40);
	private final Rect garage_forcedinduction = toolbox.createRect(10, 136, 196, 40);
	private final Rect garage_tires = toolbox.createRect(10, 179, 196, 40);
	private final Rect garage_nitro = toolbox.createRect(10, 222, 196, 40);
	private final Rect garage_color = toolbox.createRect(10, 265, 196, 40);
	
	/**
	 * Three arrow pairs at the same x positions and different heights. The center pair serves the
	 * showroom and car pages, the top pair changes stage, and the bottom pair changes race or
	 * career car.
	 */
	private final Rect arrowLeftBtnCenter = toolbox.createRect(24, 105, 95, 91);
	private final Rect arrowRightBtnCenter = toolbox.createRect(363, 105, 95, 91);
	private final Rect arrowLeftBtnTop = toolbox.createRect(24, 15, 95, 91);
	private final Rect arrowRightBtnTop = toolbox.createRect(363, 15, 95, 91);
	private final Rect arrowLeftBtnBottom = toolbox.createRect(24, 151, 95, 91);
	private final Rect arrowRightBtnBottom = toolbox.createRect(363, 151, 95, 91);
	
	/**
	 * backBtn has the same arguments as helpClose and is tested on the career, garage, showroom,
	 * track and car pages. bottomBtn buys in the showroom, opens the car page from the track page,
	 * and starts the race on the car page.
	 */
	private final Rect backBtn = toolbox.createRect(429, 263, 43, 48);
	private final Rect repairBtn = toolbox.createRect(431, 195, 41, 41);
	private final Rect sellBtn = toolbox.createRect(433, 125, 34, 43);
	private final Rect bottomBtn = toolbox.createRect(140, 273, 196, 40);

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// The menu gate is tested first in an else-if chain, so while menus are active, pause,
		// result and steering touches are not processed.
		if (cache.m.active) {
			
			// Scale touch coordinates to the 480x320 menu layout
			
			float mx = event.getX();
			float my = event.getY();
			
			// Using 480.0 keeps the ratio fractional. Example: on a 960x640 screen, a touch at
			// (448, 318) becomes (224, 159).
			mx = (float)((480.0 / cache.resWidth) * mx);
			my = (float)((320.0 / cache.resHeight) * my);
			
			// Because help is tested before the askbox chain, an open dialog under the help
			// overlay gets no input until help closes.
			if (help.active) {
				// Help is brought to front, so check these events
				
				if (helpNextPage.contains((int)mx, (int)my)) {
					help.nextPage();
				}
				
				if (helpClose.contains((int)mx, (int)my)) {
					help.close();
				}
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_ONLY_5_CARS) {
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
				}
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_NO_SUV) {
				// Hiding runs before back. The track page raises this box when an SUV-only stage
				// is chosen without an SUV.
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
					cache.m.back();
				}
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_YOU_DONT_HAVE_ENOUGH_MONEY) {
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {		
					cache.askbox.hide();
				}
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_SAVE_CHANGES) {
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
					cache.m.back();
					cache.s.save();
				}
				
				if (cache.askbox.cancel_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
					cache.s.load();
					cache.m.back();
				}
				
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_REALLY_END_CAREER) {
				// reset runs before load, so the reset save is what gets read back in.
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
					cache.s.reset();
					cache.s.load();
				}
				
				if (cache.askbox.cancel_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
				}
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_SELL_CAR) {
				// sellCar runs while the garage page is still current, and only then does back
				// leave it.
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {
					cache.p.sellCar();
					cache.askbox.hide();
					cache.m.back();
				}
				
				if (cache.askbox.cancel_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
				}
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_REPAIR_CAR) {
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {		
					// repairCar opens the not-enough-money box itself, so the question closes first.
					cache.askbox.hide();
					cache.p.repairCar();
				}
				
				if (cache.askbox.cancel_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
				}
			} else if (cache.askbox.active && cache.askbox.type == dialogue.TYPE_BUY_CAR) {
				if (cache.askbox.ok_btn.contains((int)mx, (int)my)) {		
					// isLocked is tested first, so a locked car is never bought. Going back and
					// saving happen only if both checks pass. buyCar opens the not-enough-money or
					// garage-full box itself; otherwise the question closes.
					if (!cache.m.isLocked && cache.p.buyCar(cache.m.cShowCar)) {
						cache.m.back();
						cache.s.save();
					}
					if (cache.askbox.type == dialogue.TYPE_BUY_CAR) cache.askbox.hide();
				}
				
				if (cache.askbox.cancel_btn.contains((int)mx, (int)my)) {
					cache.askbox.hide();
				}
			} else {
				// The main menu plays the click sound on every touch
				if (cache.m.menuType == menu.MAINMENU) {
					cache.snd.playClickSound();
					
					// The career button also starts the menu background music.
					if (mainmenu_carrer.contains((int)mx, (int)my)) {
						cache.snd.playMainBG();
						cache.m.openMenu(menu.CAREERMENU);
					}
					
					if (mainmenu_help.contains((int)mx, (int)my)) {
						help.open();
					}
					
					if (mainmenu_exit.contains((int)mx, (int)my)) {
						cache.m.back();
					}
					
				} else if (cache.m.menuType == menu.CAREERMENU) {
					if (backBtn.contains((int)mx, (int)my)) {
						cache.m.back();
					}
					
					// Garage and next race need a current car; without one, those taps are
					// ignored, while showroom and reset stay usable.
					if (cache.p.getcurrentCarData() != null) {
						if (carrer_garage.contains((int)mx, (int)my)) {
							cache.m.openMenu(menu.GARAGEMENU);
						}
						
						if (carrer_next_race.contains((int)mx, (int)my)) {
							cache.m.openMenu(menu.TRACKMENU);
						}
					}
					
					if (carrer_reset_carrer.contains((int)mx, (int)my)) {
						cache.askbox.show(dialogue.TYPE_REALLY_END_CAREER);
					}
					
					if (carrer_showroom.contains((int)mx, (int)my)) {
						cache.m.openMenu(menu.SHOWROOMMENU);
					}
					
					// Career arrows pass false, while the car page passes the stage's isSUV flag.
					// The car model is reloaded after each change so the preview follows the
					// selection.
					if (arrowLeftBtnBottom.contains((int)mx, (int)my)) {
						cache.p.prevCar(false);
						cache.m.cr.loadCar(cache.p.getcurrentCarData());
					}
					
					if (arrowRightBtnBottom.contains((int)mx, (int)my)) {
						cache.p.nextCar(false);
						cache.m.cr.loadCar(cache.p.getcurrentCarData());
					}
				} else if (cache.m.menuType == menu.GARAGEMENU) {
					// With subMenu 0 these rows pick a category: engine 1, drivetrain 2,
					// suspension 3, forced induction 4, tires 5, nitro 6, the order of the part
					// blocks in cardatas.tuneDatas. Otherwise each row is an option, so row n
					// passes (subMenu - 1, n). In subMenu 4, the engine row calls upgradeCar(3, 1).
					if (garage_engine.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.m.subMenu = menu.SUBMENU_MOTOR;
						} else {
							cache.p.upgradeCar(cache.m.subMenu - 1, 1);
						}
					}
					
					if (garage_drivetrain.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.m.subMenu = menu.SUBMENU_ANTRIEB;
						} else {
							cache.p.upgradeCar(cache.m.subMenu - 1, 2);
						}
					}
					
					if (garage_suspension.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.m.subMenu = menu.SUBMENU_AUFHAENGUNG;
						} else {
							cache.p.upgradeCar(cache.m.subMenu - 1, 3);
						}
					}
					
					if (garage_forcedinduction.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.m.subMenu = menu.SUBMENU_TURBO;
						} else {
							cache.p.upgradeCar(cache.m.subMenu - 1, 4);
						}
					}
					
					if (garage_tires.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.m.subMenu = menu.SUBMENU_REIFEN;
						} else {
							cache.p.upgradeCar(cache.m.subMenu - 1, 5);
						}
					}
					
					if (garage_nitro.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.m.subMenu = menu.SUBMENU_NOS;
						} else {
							cache.p.upgradeCar(cache.m.subMenu - 1, 6);
						}
					}
					
					// At the top level, the color row is the only row that acts immediately
					// instead of opening a category.
					if (garage_color.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.p.switchCarColor();
							cache.m.cr.loadCar(cache.p.getcurrentCarData());
						} else {
							cache.p.upgradeCar(cache.m.subMenu - 1, 7);
						}
					}
					
					// Sell and repair only open a confirmation box; the actual work runs in the
					// askbox branches above once OK is tapped.
					if (sellBtn.contains((int)mx, (int)my)) {
						cache.askbox.show(dialogue.TYPE_SELL_CAR);
					}
					if (repairBtn.contains((int)mx, (int)my)) {
						cache.askbox.show(dialogue.TYPE_REPAIR_CAR);
					}
					
					// Back first leaves an open category. Only at the top level does it ask about
					// saving, and that box's buttons perform the actual exit.
					if (backBtn.contains((int)mx, (int)my)) {
						if (cache.m.subMenu == menu.SUBMENU_NONE) {
							cache.askbox.show(dialogue.TYPE_SAVE_CHANGES);
						} else {
							cache.m.subMenu = menu.SUBMENU_NONE;
						}
					}
					
				} else if (cache.m.menuType == menu.SHOWROOMMENU) {
					// Buying only asks for confirmation here; the lock check happens when OK is
					// tapped.
					if (bottomBtn.contains((int)mx, (int)my)) {
						cache.askbox.show(dialogue.TYPE_BUY_CAR);
					}
					
					if (arrowLeftBtnCenter.contains((int)mx, (int)my)) {
						cache.m.prevCar();
					}
					if (arrowRightBtnCenter.contains((int)mx, (int)my)) {
						cache.m.nextCar();
					}
					if (backBtn.contains((int)mx, (int)my)) {
						cache.m.back();
					}
				} else if (cache.m.menuType == menu.TRACKMENU) {
					if (backBtn.contains((int)mx, (int)my)) {
						cache.m.back();
					}
					if (bottomBtn.contains((int)mx, (int)my)) {
						// A locked race ignores the start button. An SUV-only stage without an SUV
						// in the garage shows the NO_SUV box instead of the car page.
						if (!cache.m.isLocked) {
							if (racedatas.stages[cache.m.cStage].isSUV && !cache.p.hasSUV()) {
								cache.askbox.show(dialogue.TYPE_NO_SUV);
							} else {
								cache.m.openMenu(menu.CARMENU);
							}
						}
					}
					
					if (arrowLeftBtnBottom.contains((int)mx, (int)my)) {
						cache.m.prevRace();
					}
					if (arrowRightBtnBottom.contains((int)mx, (int)my)) {
						cache.m.nextRace();
					}
					
					if (arrowLeftBtnTop.contains((int)mx, (int)my)) {
						cache.m.prevStage();
					}
					if (arrowRightBtnTop.contains((int)mx, (int)my)) {
						cache.m.nextStage();
					}
				} else if (cache.m.menuType == menu.CARMENU) {
					if (backBtn.contains((int)mx, (int)my)) {
						cache.m.back();
					}
					if (bottomBtn.contains((int)mx, (int)my)) {
						// The selected car and race indices are copied into the player and the
						// viewport's race object before loading starts. isQuickGame false lets the
						// result box lead on to the card reward. Clearing cache.m.active last
						// sends the next touch past the menu branch.
						cache.p.ccar = cache.p.getcurrentCarData();
						cache.viewport.r.cRace = cache.m.cRace;
						cache.viewport.r.cStage = cache.m.cStage;
						cache.viewport.r.cRacetrack = racedatas.stages[cache.m.cStage].races[cache.m.cRace].racetrack;
						
						cache.l.setLoading(loader.LOADING_GAME);
						cache.isQuickGame = false;
						cache.m.active = false;
					}
					if (arrowLeftBtnCenter.contains((int)mx, (int)my)) {
						cache.p.prevCar(racedatas.stages[cache.m.cStage].isSUV);
						cache.m.cr.loadCar(cache.p.getcurrentCarData());
					}
					if (arrowRightBtnCenter.contains((int)mx, (int)my)) {
						cache.p.nextCar(racedatas.stages[cache.m.cStage].isSUV);
						cache.m.cr.loadCar(cache.p.getcurrentCarData());
					}
				} 
			}
		} else if (cache.paws.active) {
			// From here on, overlays test raw pixel coordinates, so their rectangles are in screen
			// space, not in the 480x320 layout.
			if (cache.paws.ok_btn.contains((int)event.getX(), (int)event.getY())) {
				cache.paws.hide();
			}
		} else if (cache.quickwin.active) {
			if (cache.quickwin.ok_btn.contains((int)event.getX(), (int)event.getY())) {
				cache.quickwin.hide();
				// The card reward only follows a career race with a nonzero moneyWin; a quick game
				// or a zero win goes straight back to the menu.
				if (!cache.isQuickGame && cache.viewport.moneyWin != 0) {
					cache.racewin.show();
				} else {
					cache.m.back();
				}
			}
		} else if (cache.racewin.active) {
			// All four cards run identical code, so which card is tapped has no effect on the
			// outcome.
			if (cache.racewin.Card1.contains((int)event.getX(), (int)event.getY())) {
				cache.racewin.hide();
				// Both win values are cleared first, so a draw that grants nothing leaves them at
				// 0 for the prize box.
				cache.viewport.moneyWin = 0;
				cache.viewport.tuneWin = 0;
				
				// cwin is 0 to 3: 1 grants 5000 money, 2 grants a free upgrade, and 0 or 3 grant
				// nothing, though the prize box and save still run. Example: Math.random()
				// returning 0.6 gives (int)2.4 = 2.
				int cwin = (int)(Math.random() * 4);
				
				if (cwin == 1) {
					int prizeMoney = 5000;
					cache.viewport.moneyWin = prizeMoney;
					cache.p.money += prizeMoney;
				} else if (cwin == 2) {
					int upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
					int tries = 0;
					// Redraws while the drawn slot's price is already 0, at most 15 times, so 16
					// draws in all. If every draw hits a 0, the last slot is kept and set to 0
					// again.
					while (cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] == 0 && tries < 15) {
						upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
						tries++;
					}
					
					cache.viewport.tuneWin = upgradeSlot;
					// The loop skips slots whose price is 0, so zeroing this one keeps later
					// reward draws from picking it again.
					cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] = 0;
				}
				
				// save runs after the money or price change so the reward is written out.
				cache.prizewin.show();
				cache.s.save();
			} else if (cache.racewin.Card2.contains((int)event.getX(), (int)event.getY())) {
				cache.racewin.hide();
				cache.viewport.moneyWin = 0;
				cache.viewport.tuneWin = 0;
				
				int cwin = (int)(Math.random() * 4);
				
				if (cwin == 1) {
					int prizeMoney = 5000;
					cache.viewport.moneyWin = prizeMoney;
					cache.p.money += prizeMoney;
				} else if (cwin == 2) {
					int upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
					int tries = 0;
					while (cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] == 0 && tries < 15) {
						upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
						tries++;
					}
					
					cache.viewport.tuneWin = upgradeSlot;
					cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] = 0;
				}
				
				cache.prizewin.show();
				cache.s.save();
			} else if (cache.racewin.Card3.contains((int)event.getX(), (int)event.getY())) {
				cache.racewin.hide();
				cache.viewport.moneyWin = 0;
				cache.viewport.tuneWin = 0;
				
				int cwin = (int)(Math.random() * 4);
				
				if (cwin == 1) {
					int prizeMoney = 5000;
					cache.viewport.moneyWin = prizeMoney;
					cache.p.money += prizeMoney;
				} else if (cwin == 2) {
					int upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
					int tries = 0;
					while (cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] == 0 && tries < 15) {
						upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
						tries++;
					}
					
					cache.viewport.tuneWin = upgradeSlot;
					cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] = 0;
				}
				
				cache.prizewin.show();
				cache.s.save();
			} else if (cache.racewin.Card4.contains((int)event.getX(), (int)event.getY())) {
				cache.racewin.hide();
				cache.viewport.moneyWin = 0;
				cache.viewport.tuneWin = 0;
				
				int cwin = (int)(Math.random() * 4);
				
				if (cwin == 1) {
					int prizeMoney = 5000;
					cache.viewport.moneyWin = prizeMoney;
					cache.p.money += prizeMoney;
				} else if (cwin == 2) {
					int upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
					int tries = 0;
					while (cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] == 0 && tries < 15) {
						upgradeSlot = (int)(Math.random() * cache.p.garage[cache.p.cPos].pricesUpgrades.length);
						tries++;
					}
					
					cache.viewport.tuneWin = upgradeSlot;
					cache.p.garage[cache.p.cPos].pricesUpgrades[upgradeSlot] = 0;
				}
				
				cache.prizewin.show();
				cache.s.save();
			}
		} else if (cache.prizewin.active) {
			// Closing the prize box also steps the menu back.
			if (cache.prizewin.ok_btn.contains((int)event.getX(), (int)event.getY())) {
				cache.prizewin.hide();
				cache.m.back();
			}
		} else {
			// The left 50-pixel strip is tested first, so it wins over backTarget where they
			// overlap. Next come backTarget, the right 50-pixel strip and the nitro button; any
			// other touch stops steering. Example: on a 960-wide screen, x = 930 is past 910 and
			// steers right.
			if (event.getX() < 50.0f) {
				cache.viewport.playerCar.steerLeft();
			} else if (cache.viewport.backTarget.contains((int)event.getX(), (int)event.getY())) {
				cache.viewport.playerCar.driveBack();
			} else if (event.getX() > cache.resWidth - 50.0f) {
				cache.viewport.playerCar.steerRight();
			} else if (cache.viewport.nosbtn.contains((int)event.getX(), (int)event.getY())) {
				cache.viewport.playerCar.useNos();
			} else {
				cache.viewport.playerCar.stopSteering();
			}
	
			// Runs after the zone check, so lifting the finger stops steering even when the
			// release point lies in a steering zone.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				cache.viewport.playerCar.stopSteering();
			}

			// Only in-game steering keeps receiving the touch stream
			return true;
		}

		// Menu and overlay touches return false, reporting the event as not consumed.
		return false;
	}
}
