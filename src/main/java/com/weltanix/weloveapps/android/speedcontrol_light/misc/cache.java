/*
 * Holds the game's shared state as public static fields, plus fixed Rect regions built once when
 * the class is first used. The non-final fields hold null (floats 0, isQuickGame true) until
 * assigned, and other classes read them directly. help drives helper, the three help TextViews,
 * viewport and main. carData.getBitmap opens car images through mngr. Each of these must therefore
 * be set before those calls run. Because everything is static, one value is shared by every screen
 * at once.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.weloveapps.android.speedcontrol_light.SpeedcontrolActivity;
import com.weltanix.weloveapps.android.speedcontrol_light.gfx.dialogue;
import com.weltanix.weloveapps.android.speedcontrol_light.gfx.ingame;
import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.player;
import com.weltanix.weloveapps.android.speedcontrol_light.physics.world;

public class cache {
    /**
     * help.open hides this view and help.close shows it again, always setting the opposite state
     * to helper so only one of the two is visible.
     */
    public static ingame viewport;
    public static Bitmap racetrack;
    public static Bitmap racetrack_mask;
    public static savegame s;
    public static player p;
    public static sound snd;
    public static Bitmap playercar;
    public static Bitmap uielements;
    public static Bitmap loader;
    public static Bitmap mainmenu;
    public static world w;
    public static float resWidth;
    public static float resHeight;
    public static Bitmap uiingame;
    public static Bitmap oppcar1;
    public static Bitmap oppcar2;
    public static Bitmap oppcar3;
    public static menu m;
    public static loader l;
    public static Bitmap menuBG;
    public static Bitmap dusts;
    public static Typeface tf;
    /**
     * carData.getBitmap opens files under "cars/" through this; a getBitmap call made while it is
     * still null throws a NullPointerException.
     */
    public static AssetManager mngr;
    public static final float METRICS_RATIO = 0.1f;
    public static dialogue racewin;
    public static dialogue prizewin;
    public static dialogue quickwin;
    /**
     * help.open resolves its headline and content string resources through this, so it must be set
     * before help is first opened.
     */
    public static SpeedcontrolActivity main;
    public static boolean isQuickGame = true;
    public static dialogue askbox;
    public static dialogue paws;
    /**
     * helper and the three TextViews below form the help overlay that help.open fills page by
     * page; all four must be non-null before help.open or help.close.
     */
    public static RelativeLayout helper;
    public static TextView helpheadline;
    public static TextView helpcontent;
    public static TextView helppage;


    /**
     * The four values read as x, y, width, height: each following rect in a row starts where the
     * previous one ends, e.g. UIback at x 0 with width 43 is followed by UIsell at x 43, and 43 +
     * 32 = 75 gives UIrepair's x.
     */
    public static final Rect UIback = toolbox.createRect(0,0,43,48);
    public static final Rect UIsell = toolbox.createRect(43,0,32,45);
    public static final Rect UIrepair = toolbox.createRect(75,0,49,49);


    /**
     * 212 + 105 = 317, so the left and right arrows sit side by side with equal 105x101 size.
     */
    public static final Rect UIleft = toolbox.createRect(212,0,105,101);
    public static final Rect UIright = toolbox.createRect(317,0,105,101);

    public static final Rect UIlocked = toolbox.createRect(0,102,84,105);
    public static final Rect UIFullOnly = toolbox.createRect(0,325,84,105);

    public static final Rect UIbox = toolbox.createRect(84,102,222,111);
    public static final Rect UIbutton = toolbox.createRect(0,49,212,53);
    public static final Rect UIshowplace = toolbox.createRect(0,214,140,73);

    /**
     * Each bar colour has a left, center and right piece of 18x28.
     */
    public static final Rect UIemptyBarLeft = toolbox.createRect(308,104,18,28);
    public static final Rect UIemptyBarCenter = toolbox.createRect(327,104,18,28);
    public static final Rect UIemptyBarRight = toolbox.createRect(354,104,18,28);

    public static final Rect UIgreenBarLeft = toolbox.createRect(308,134,18,28);
    public static final Rect UIgreenBarCenter = toolbox.createRect(327,134,18,28);
    public static final Rect UIgreenBarRight = toolbox.createRect(354,134,18,28);

    /**
     * The red pieces sit at y 168, and their x values are each 2 less than those of the empty and
     * green sets.
     */
    public static final Rect UIredBarLeft = toolbox.createRect(306,168,18,28);
    public static final Rect UIredBarCenter = toolbox.createRect(325,168,18,28);
    public static final Rect UIredBarRight = toolbox.createRect(352,168,18,28);

    public static final Rect UIloadercar = toolbox.createRect(383,139,36,14);

    public static final Rect UIfirst = toolbox.createRect(141,228,74,94);
    public static final Rect UIsecond = toolbox.createRect(215,228,74,94);
    public static final Rect UIthird = toolbox.createRect(287,228,74,94);
    public static final Rect UIwincard = toolbox.createRect(360,228,60,80);

    /**
     * Twelve 27x19 frames in one row, four per kind: frame k of group g (nos 0, sand 1, snow 2)
     * starts at x = 27 * (4g + k - 1). For example snow3 is 27 * (8 + 2) = 270.
     */
    public static final Rect nos1_dust = toolbox.createRect(0,0,27,19);
    public static final Rect nos2_dust = toolbox.createRect(27,0,27,19);
    public static final Rect nos3_dust = toolbox.createRect(54,0,27,19);
    public static final Rect nos4_dust = toolbox.createRect(81,0,27,19);
    public static final Rect sand1_dust = toolbox.createRect(108,0,27,19);
    public static final Rect sand2_dust = toolbox.createRect(135,0,27,19);
    public static final Rect sand3_dust = toolbox.createRect(162,0,27,19);
    public static final Rect sand4_dust = toolbox.createRect(189,0,27,19);
    public static final Rect snow1_dust = toolbox.createRect(216,0,27,19);
    public static final Rect snow2_dust = toolbox.createRect(243,0,27,19);
    public static final Rect snow3_dust = toolbox.createRect(270,0,27,19);
    public static final Rect snow4_dust = toolbox.createRect(297,0,27,19);

    public static final Rect UIingameheader = toolbox.createRect(0,0,464,55);
    /**
     * The four light states are stacked with a step of 54, equal to their height: y 55, 109, 163,
     * 217.
     */
    public static final Rect UIlight_black = toolbox.createRect(0,55,213,54);
    public static final Rect UIlight_red = toolbox.createRect(0,109,213,54);
    public static final Rect UIlight_yellow = toolbox.createRect(0,163,213,54);
    public static final Rect UIlight_green = toolbox.createRect(0,217,213,54);
    /**
     * Within each column the three frames step 74 in y while being 73 tall, leaving one pixel
     * between them; green repeats red at x 285.
     */
    public static final Rect UInos_red_1 = toolbox.createRect(213,56,71,73);
    public static final Rect UInos_red_2 = toolbox.createRect(213,130,71,73);
    public static final Rect UInos_red_3 = toolbox.createRect(213,204,71,73);
    public static final Rect UInos_green_1 = toolbox.createRect(285,56,71,73);
    public static final Rect UInos_green_2 = toolbox.createRect(285,130,71,73);
    public static final Rect UInos_green_3 = toolbox.createRect(285,204,71,73);
    public static final Rect UIingame_left = toolbox.createRect(364,68,59,44);
    public static final Rect UIingame_right = toolbox.createRect(364,112,59,44);
    public static final Rect UIingame_backward = toolbox.createRect(377,170,42,42);

}
