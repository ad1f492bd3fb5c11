/*
 * Drives MainActivity under Robolectric the way a user would: typing digits, moving the slider,
 * tapping buttons and reading back the views. Most tests begin with start, which grants both
 * storage permissions before setup and then drains the main looper, so posted work such as the
 * premium answer has run. setUp makes AsyncTask work run inline. tearDown resets the static
 * billing and store-version values, which would otherwise carry into later tests. Database checks
 * open a new DatabaseHandler on the activity and read the same tables the screens write.
 */
package com.eldanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.Billing;
import com.eldanor.R;
import com.eldanor.Sql.DatabaseHandler;
import com.github.javiersantos.appupdater.AppUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The controller is kept so a test can push a configuration change through the same activity;
     * each call to start replaces it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Each AsyncTask body runs on the calling thread as soon as it is executed, so its result
        // is in place before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Both values are static, so one test setting them would change the outcome of every later
        // test unless they are reset here.
        Billing.setOwnedForTest(false);
        AppUpdater.setStoreVersionCode(0);
    }

    private MainActivity start(Intent intent) {
        // The permissions are granted before setup. The permission tests skip this step, and there
        // the activity asks for both permissions instead of proceeding.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The premium answer is posted to the main looper, so updateUi has run only after this
        // idle.
        idle();
        return activity;
    }

    private void idle() {
        // idle runs only tasks that are already due; delayed work such as the background timer
        // needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Characters are appended one at a time, so each change is seen separately, as with real
     * typing. The tests expect "5000" in the check field to show as "50.00", with the digits
     * counted as cents.
     */
    private void type(int id, String digits) {
        EditText field = edit(id);
        field.requestFocus();
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
    }

    private void backspace(int id) {
        edit(id).requestFocus();
        // Both key down and key up are sent because a backspace is a full key press. Focus is
        // requested first so the key reaches this field.
        edit(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        edit(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Check 50.00, 15% from the slider, 2 people. */
    private void fillExample() {
        // "5000" shows as 50.00. With 15 percent and 2 people, the tests expect a tip of 7.50, a
        // total of 57.50 and 28.75 per person.
        type(R.id.edt_chkamount, "5000");
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(15);
        type(R.id.edt_noofpeople, "2");
    }

    private void pressDone() {
        EditText percentage = edit(R.id.edt_percentage);
        percentage.requestFocus();
        // requestFocus alone does not set the activity's current focus here, so the shadow is told
        // directly. Code that asks the activity for its focused view then finds this field.
        shadowOf(activity).setCurrentFocus(percentage);
        // Done arrives as an editor action on the percentage field, the same path the on-screen
        // keyboard's Done key takes.
        percentage.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String latestAlert() {
        // Returns the message of the dialog shown most recently; it fails if no dialog has been
        // shown yet.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls see successive launches and
        // then null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startAsksForStoragePermissionsAndSetsUpWhenBothAreGranted() {
        // Built without start, so no permission has been granted and the activity has to ask for
        // both.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // The callback is called directly with request code 123 and two grants, as the system
        // would call it after the user answers. The two names are left null.
        activity.onRequestPermissionsResult(123, new String[2],
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        fillExample();
        // 15 percent of 50.00 is 7.50, which shows the calculator works once both permissions are
        // granted.
        assertEquals("7.50", text(R.id.edt_billamount));
    }

    @Test
    public void startClosesWhenAPermissionIsDenied() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onRequestPermissionsResult(123, new String[2],
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // One denial among the two results is enough for the toast and for the activity to finish.
        assertEquals("Some Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calculatesTipTotalAndSharesFromTypedAmounts() {
        start(null);
        type(R.id.edt_chkamount, "5000");
        assertEquals("50.00", text(R.id.edt_chkamount));
        // The activity is recreated in landscape halfway through input and reassigned so later
        // lookups reach the new instance. The 7.50 tip that follows shows the 50.00 check amount
        // survived.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity = controller.configurationChange(landscape).get();
        // Typing 15 into the percentage field must move the slider to 15 as well.
        type(R.id.edt_percentage, "15");
        assertEquals(15, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
        type(R.id.edt_noofpeople, "2");
        // Tip 50.00 × 15% = 7.50, total 57.50, and split by 2 that is 28.75. Rounded up it is
        // 29.00 each, rounded down 28.00, and times 2 people the totals to serve are 58.00 and
        // 56.00.
        assertEquals("7.50", text(R.id.edt_billamount));
        assertEquals("57.50", text(R.id.edt_totalamount));
        assertEquals("28.75", text(R.id.edt_dividerbynoofpeople));
        assertEquals("29.00", text(R.id.txt_perpersionup));
        assertEquals("28.00", text(R.id.txt_perpersiondown));
        assertEquals("58.00", text(R.id.txt_totaltoserveup));
        assertEquals("56.00", text(R.id.txt_totaltoservedown));
        // Backspace drops the last digit, so 5000 becomes 500 and shows 5.00. Typing 1 then makes
        // 5001, which shows 50.01.
        backspace(R.id.edt_chkamount);
        assertEquals("5.00", text(R.id.edt_chkamount));
        type(R.id.edt_chkamount, "1");
        assertEquals("50.01", text(R.id.edt_chkamount));
    }

    @Test
    public void calculatesWithACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        // German formatting uses a decimal comma, yet the test still expects "50.00" and "58.00"
        // with a point. The finally block restores the JVM-wide default so later tests are
        // unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            start(null);
            fillExample();
            assertEquals("50.00", text(R.id.edt_chkamount));
            assertEquals("58.00", text(R.id.txt_totaltoserveup));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void roundingUpAlwaysDiffersFromRoundingDown() {
        start(null);
        // 10.00 at 20 percent for one person is exactly 12.00, yet the round-up result must be
        // 13.00. Up and down never show the same figure.
        type(R.id.edt_chkamount, "1000");
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(20);
        type(R.id.edt_noofpeople, "1");
        assertEquals("12.00", text(R.id.txt_perpersiondown));
        assertEquals("13.00", text(R.id.txt_perpersionup));
    }

    @Test
    public void emptyingPeopleResetsEverythingAndTheDigitBuffer() {
        start(null);
        fillExample();
        // Emptying the people field must clear the check and percentage fields and set the totals
        // to 0.00. The next 1 showing 0.01 proves the stored digits were reset, not just the
        // displayed text.
        edit(R.id.edt_noofpeople).setText("");
        assertEquals("", text(R.id.edt_chkamount));
        assertEquals("", text(R.id.edt_percentage));
        assertEquals("0.00", text(R.id.txt_totaltoserveup));
        type(R.id.edt_chkamount, "1");
        assertEquals("0.01", text(R.id.edt_chkamount));
    }

    @Test
    public void emptyingPercentageRecomputesAtZero() {
        start(null);
        fillExample();
        // The field is focused first, as it would be while a user edits it. After it is emptied it
        // must read "0", the slider goes to 0 and the tip to 0.00, leaving the total at the 50.00
        // check amount.
        edit(R.id.edt_percentage).requestFocus();
        edit(R.id.edt_percentage).setText("");
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
        assertEquals("0", text(R.id.edt_percentage));
        assertEquals("0.00", text(R.id.edt_billamount));
        assertEquals("50.00", text(R.id.edt_totalamount));
    }

    @Test
    public void emptyingCheckAmountClearsResults() {
        start(null);
        fillExample();
        edit(R.id.edt_chkamount).requestFocus();
        // The delete icon empties the focused check field and the results go blank or to 0.00. A
        // backspace on the empty field and then a 1 must still give 0.01.
        click(R.id.img_delet_chkamount);
        assertEquals("", text(R.id.edt_chkamount));
        assertEquals("", text(R.id.edt_billamount));
        assertEquals("0.00", text(R.id.txt_perpersionup));
        assertEquals("0.00", text(R.id.txt_totaltoservedown));
        backspace(R.id.edt_chkamount);
        type(R.id.edt_chkamount, "1");
        assertEquals("0.01", text(R.id.edt_chkamount));
    }

    @Test
    public void deleteIconsEmptyTheirFields() {
        start(null);
        fillExample();
        click(R.id.img_delet_percentage);
        assertEquals("", text(R.id.edt_percentage));
        click(R.id.img_delet_noofpeople);
        assertEquals("", text(R.id.edt_noofpeople));
    }

    @Test
    public void clearEmptiesFieldsResultsAndTheDigitBufferWithNoFieldFocused() {
        start(null);
        fillExample();
        // Done is pressed first so that no field has focus when Clear is tapped. The results must
        // still reset and the digit buffer restart at 0.01.
        pressDone();
        click(R.id.btn_clear);
        for (int id : new int[]{R.id.edt_chkamount, R.id.edt_percentage, R.id.edt_noofpeople, R.id.edt_billamount}) {
            assertEquals("", text(id));
        }
        for (int id : new int[]{R.id.txt_perpersionup, R.id.txt_perpersiondown, R.id.txt_totaltoserveup, R.id.txt_totaltoservedown}) {
            assertEquals("0.00", text(id));
        }
        type(R.id.edt_chkamount, "1");
        assertEquals("0.01", text(R.id.edt_chkamount));
    }

    @Test
    public void radioButtonsKeepOnlyOneChecked() {
        start(null);
        RadioButton up = activity.findViewById(R.id.radioup);
        RadioButton down = activity.findViewById(R.id.radiodown);
        // Each click must leave exactly one of the two buttons checked.
        down.performClick();
        assertTrue(down.isChecked());
        assertFalse(up.isChecked());
        up.performClick();
        assertFalse(down.isChecked());
    }

    @Test
    public void saveStoresTheCalculation() {
        start(null);
        // With nothing entered, Save must show the warning and write no row.
        click(R.id.btn_save);
        assertEquals("Please enter checkamount and percentage to save Record!", latestAlert());
        assertEquals(0, new DatabaseHandler(activity).getAllEzData().size());
        fillExample();
        click(R.id.btn_save);
        assertEquals("Record Saved Successfully", latestAlert());
        // The saved row keeps the round-up total to serve, "58.00", as text.
        assertEquals("58.00", new DatabaseHandler(activity).getAllEzData().get(0).getTotalserveup());
    }

    @Test
    public void retrieveOpensARecordAndSavingItUpdatesThatRecord() {
        start(null);
        fillExample();
        click(R.id.btn_save);
        click(R.id.btn_clear);
        type(R.id.edt_chkamount, "2000");
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(10);
        activity.findViewById(R.id.radiodown).performClick();
        click(R.id.btn_save);

        // Two records now exist: the example, and 20.00 at 10 percent rounded down. The list must
        // show both, and the second is opened.
        click(R.id.btn_retrive);
        Intent retrive = nextStarted();
        // The activity is built by hand from the captured intent, because Robolectric does not
        // start a launched activity on its own.
        RetriveActivity list = Robolectric.buildActivity(RetriveActivity.class, retrive).setup().get();
        ListView listView = list.getListView();
        assertEquals(2, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(1);

        // This intent carries the list and position 1; start grants the permissions and opens
        // MainActivity with it.
        start(shadowOf(list).getNextStartedActivity());
        assertEquals("20.00", text(R.id.edt_chkamount));
        assertEquals(10, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
        assertTrue(((RadioButton) activity.findViewById(R.id.radiodown)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioup)).isChecked());
        backspace(R.id.edt_chkamount);
        assertEquals("2.00", text(R.id.edt_chkamount));
        click(R.id.btn_save);
        // Still two rows, and row index 1 now holds 2.00: saving the opened record updated it
        // instead of inserting.
        assertEquals(2, new DatabaseHandler(activity).getAllEzData().size());
        assertEquals("2.00", new DatabaseHandler(activity).getAllEzData().get(1).getCheckamount());

        click(R.id.btn_clear);
        fillExample();
        click(R.id.btn_save);
        // After Clear the next save inserts a third row, so Clear drops the link to the opened
        // record.
        assertEquals(3, new DatabaseHandler(activity).getAllEzData().size());
    }

    @Test
    public void messageSharesAScreenshot() {
        start(null);
        click(R.id.btn_message);
        assertEquals("Please enter checkamount and percentage to send mail!", latestAlert());
        // Without input nothing is launched, so nextStarted returns null.
        assertNull(nextStarted());
        fillExample();
        click(R.id.btn_message);
        // The launched intent carries the actual send intent in EXTRA_INTENT, as a chooser does.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The stream URI's path is opened as a file, and a nonempty file shows the screenshot was
        // written.
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.length() > 0);
    }

    @Test
    public void printSendsATextMessageWithTheCheckedRounding() {
        start(null);
        click(R.id.btn_print);
        assertEquals("Please enter checkamount and percentage to send message!", latestAlert());
        fillExample();
        click(R.id.btn_print);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // While up is checked, the body uses 29.00 and 58.00; after down is chosen, the same
        // message must carry 28.00 and 56.00.
        assertEquals("EZ-Tips\nNo of People: 2\nPer Person: $29.00\nTotal to Server: $58.00", sms.getStringExtra("sms_body"));
        activity.findViewById(R.id.radiodown).performClick();
        click(R.id.btn_print);
        assertEquals("EZ-Tips\nNo of People: 2\nPer Person: $28.00\nTotal to Server: $56.00", nextStarted().getStringExtra("sms_body"));
    }

    @Test
    public void infoOpensTheSettingScreen() {
        start(null);
        click(R.id.info);
        Intent intent = nextStarted();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // SettingActivity is built from the launched intent to check its version line.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView) setting.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void backgroundCyclesEveryFiveSecondsUntilDestroyed() {
        start(null);
        View root = activity.findViewById(R.id.li_root);
        int[] images = {R.drawable.tip_bg1, R.drawable.tip_bg2, R.drawable.tip_bg3, R.drawable.tip_bg4, R.drawable.tip_bg5, R.drawable.tip_bg1};
        // After 100 ms the first image must already be set. Each further 5000 ms moves to the next
        // image, and after the fifth it wraps back to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int image : images) {
            assertEquals(image, shadowOf(root.getBackground()).getCreatedFromResId());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
    }

    @Test
    public void bannerShowsUnlessPremiumIsOwned() {
        start(null);
        TextView ad = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Advertisement", ad.getText().toString());
        // The owned flag is set before the second start, whose posted premium answer then hides
        // the banner.
        Billing.setOwnedForTest(true);
        start(null);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void updateDialogShowsOnlyForANewerVersion() {
        start(null);
        assertNull(ShadowAlertDialog.getLatestDialog());
        // With the store version left at 0, the first start must show no dialog. Setting it to 2,
        // above the installed version code, makes the second start show the update dialog.
        AppUpdater.setStoreVersionCode(2);
        start(null);
        assertEquals("Update available", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void doneHidesTheKeyboardAndClearsFocus() {
        start(null);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the test can prove Done hides it, and that none of the
        // three inputs keeps focus.
        keyboard.showSoftInput(edit(R.id.edt_percentage), 0);
        pressDone();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        for (int id : new int[]{R.id.edt_chkamount, R.id.edt_percentage, R.id.edt_noofpeople}) {
            assertFalse(edit(id).hasFocus());
        }
    }
}
