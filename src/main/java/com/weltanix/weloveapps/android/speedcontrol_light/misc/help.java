/*
 * Shows an eight-page help overlay in place of the game view, keeping the current page and an
 * active flag in static fields. open swaps the visibility of cache.helper and cache.viewport, then
 * sets the background, page counter and texts for the current page. nextPage advances, wraps after
 * the last page and reopens, while close restores the game view. The cache views and cache.main
 * must be set before any call, and because views are touched, calls belong on the Android UI
 * thread.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.view.View;

import com.weltanix.weloveapps.android.speedcontrol_light.R;

public class help {
    public static int page = 0;
    public static boolean active = false;

    /**
     * Pages run 0 to 7, and going past 7 wraps to 0. Since this calls open, it also shows the
     * overlay if it was closed.
     */
    public static void nextPage(){
        page++;
        if (page > 7) page = 0;
        open();
    }

    /**
     * page is kept, so the next open resumes on the page last shown.
     */
    public static void close(){
        active = false;
        cache.helper.setVisibility(View.INVISIBLE);
        cache.viewport.setVisibility(View.VISIBLE);

    }

    public static void open(){
        active = true;
        cache.helper.setVisibility(View.VISIBLE);
        cache.viewport.setVisibility(View.INVISIBLE);

        // A page value outside 0 to 7 matches no branch, so the overlay is shown with whatever
        // background and texts it held before.
        if (page == 0){
            cache.helper.setBackgroundResource(R.drawable.help_screen);
            cache.helppage.setText("1/8");
            cache.helpheadline.setText(cache.main.getString(R.string.help_headline_1));
            cache.helpcontent.setText(cache.main.getString(R.string.help_content_1));
        }

        // Pages 1 and 2 are image-only; clearing both texts stops the previous page's words from
        // staying on screen.
        if (page == 1){
            cache.helper.setBackgroundResource(R.drawable.help_screen2);
            cache.helppage.setText("2/8");
            cache.helpheadline.setText("");
            cache.helpcontent.setText("");
        }

        if (page == 2){
            cache.helper.setBackgroundResource(R.drawable.help3);
            cache.helppage.setText("3/8");
            cache.helpheadline.setText("");
            cache.helpcontent.setText("");
        }


        // From here the string number is one below the shown page number: index 3 shows "4/8" with
        // help_headline_3, and so on up to index 7 with help_headline_7.
        if (page == 3){
            cache.helper.setBackgroundResource(R.drawable.help_screen);
            cache.helppage.setText("4/8");
            cache.helpheadline.setText(cache.main.getString(R.string.help_headline_3));
            cache.helpcontent.setText(cache.main.getString(R.string.help_content_3));
        }

        if (page == 4){
            cache.helper.setBackgroundResource(R.drawable.help_screen);
            cache.helppage.setText("5/8");
            cache.helpheadline.setText(cache.main.getString(R.string.help_headline_4));
            cache.helpcontent.setText(cache.main.getString(R.string.help_content_4));
        }

        if (page == 5){
            cache.helper.setBackgroundResource(R.drawable.help_screen);
            cache.helppage.setText("6/8");
            cache.helpheadline.setText(cache.main.getString(R.string.help_headline_5));
            cache.helpcontent.setText(cache.main.getString(R.string.help_content_5));
        }

        if (page == 6){
            cache.helper.setBackgroundResource(R.drawable.help_screen);
            cache.helppage.setText("7/8");
            cache.helpheadline.setText(cache.main.getString(R.string.help_headline_6));
            cache.helpcontent.setText(cache.main.getString(R.string.help_content_6));
        }

        if (page == 7){
            cache.helper.setBackgroundResource(R.drawable.help_screen);
            cache.helppage.setText("8/8");
            cache.helpheadline.setText(cache.main.getString(R.string.help_headline_7));
            cache.helpcontent.setText(cache.main.getString(R.string.help_content_7));
        }
    }
}
