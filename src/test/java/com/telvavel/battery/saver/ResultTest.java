/*
 * Tests the result screen, which shows a title and two lines passed as extras and offers buttons,
 * a star card and a rate-us dialog. Each test launches it through open() with cooler extras; the
 * dialog tests reach RatingDialog through the options menu and set its rating directly.
 */
package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.telvavel.battery.booster;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The result screen that each flow ends on. */
public class ResultTest extends AppTest {

    private static result open() {
        return launch(result.class, new Intent(app(), result.class)
                .putExtra("Title", "CPU Cooler").putExtra("result1", "Done!").putExtra("result2", "CPU cooled down"));
    }

    @Test
    public void showsTitleAndLinesFromIntent() {
        result screen = open();
        // The Title extra becomes the action bar title; result1 and result2 fill the two text
        // views.
        assertEquals("CPU Cooler", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Done!", text(screen, R.id.resultstatutitle));
        assertEquals("CPU cooled down", text(screen, R.id.resulttitle));
    }

    @Test
    public void buttonsOpenHomeBoosterAndCooler() {
        // Buttons and target screens pair by index; a fresh screen is opened on each pass because
        // every click finishes the current one.
        int[] buttons = {R.string.ok, R.string.boost, R.string.cool, R.string.cpu_cooler};
        Class<?>[] screens = {MainActivity.class, booster.class, cooler.class, cooler.class};
        for (int i = 0; i < buttons.length; i++) {
            result screen = open();
            button(screen, buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void starsOpenStoreOrMailAndCloseHidesCard() throws Exception {
        assertRatingCard(open());
    }

    private static RatingDialog rateUs(result screen) {
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.rateus_menu));
        // Taken as the latest dialog Robolectric saw shown.
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateUsDialogSendsFiveStarsToStoreAndFewerToMail() {
        result screen = open();
        // Five stars send the user to the store page and three to mail; a new dialog is opened for
        // each rating.
        rateUs(screen).getRatingBarView().setRating(5);
        assertEquals("market://details?id=com.telvavel.battery.saver", nextStarted().getDataString());
        rateUs(screen).getRatingBarView().setRating(3);
        assertEquals("mailto:support@mail.example", nextStarted().getDataString());
    }

    @Test
    public void withoutMailAppMailEntriesShowTheAddress() throws Exception {
        result screen = open();
        // The shared check leaves five toasts; the dialog's three-star rating adds the sixth, the
        // feedback text.
        assertMailWithoutMailAppShowsAddress(screen);
        rateUs(screen).getRatingBarView().setRating(3);
        assertEquals(FEEDBACK, ShadowToast.getTextOfLatestToast());
        assertEquals(6, ShadowToast.shownToastCount());
    }
}
