/*
 * A tip calculator screen. The user enters a check amount, a tip percentage (typed, or set with a
 * 0 to 30 seek bar) and a number of people, and listeners recompute the tip, the total, each
 * person's share, rounded-down and rounded-up per-person amounts, and the totals those give.
 * onCreate waits for the storage permissions, then initAll wires the views, starts a cycling
 * background, prefills from a passed record and attaches the edit listeners. The Calculate methods
 * form a chain in which each step reads the previous step's result back from view text, and the
 * check-amount field keeps a digit buffer that it shares with a delete-key listener. Records are
 * inserted or updated through DatabaseHandler, a screenshot PNG can be shared, and an SMS summary
 * can be composed.
 */
package com.eldanor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.eldanor.R;
import com.eldanor.Sql.DatabaseHandler;
import com.eldanor.Sql.EzData;
import com.eldanor.utility.Utilis;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends BaseActivity implements OnClickListener {

    /**
     * File that SaveBitmap writes and onMessageButtonClicked attaches; the name is fixed, so each
     * share overwrites the previous image.
     */
    private static final String screenshotPath = Environment.getExternalStorageDirectory() + "/screenshot.png";
    /**
     * Delay in milliseconds between background changes.
     */
    private static final int INTERVEL = 5000;
    /**
     * Index into arBg of the next background; it is advanced only by
     * ChangeBackground.onPostExecute, which wraps it to 0 once it reaches the list size.
     */
    int counter = 0;
    private EditText edtnoofpeople;
    private EditText edtcheckamount, edttotalamount;
    private EditText edtpercentage;
    private EditText edtbillamount;
    private EditText edtdividebypeople;
    private TextView txtperpersionup;
    private TextView txtperpersiondown;
    private TextView txttotalserveup;
    private TextView txttotalservedown;
    private Button btnsave;
    private Button btnretrive;
    private Button btnmessage;
    private Button btnprint;
    private Button btnClear;
    private RadioButton rbup;
    private RadioButton rbdown;
    private SeekBar bar;
    private AdView mAdView;
    private DatabaseHandler dbhandler;
    private ArrayList<Integer> arBg;
    private LinearLayout liroot;
    private Handler handler;
    private Runnable runnable;
    /**
     * Digits typed into the check amount, without the decimal point; for example "1234" is shown
     * as 12.34. It is reset to "" whenever the check field is emptied.
     */
    private String tempcheckvalues = "";
    private ImageView imgdeletenoofpeople, imgdeletecheckamount;
    private ImageView imgdeletepercentage;
    /**
     * Database id of a record loaded from the intent; it stays null otherwise and becomes "-1"
     * after Clear. onSaveButtonClicked uses it to choose between update and insert.
     */
    private String id_db;

    /**
     * Matched in onRequestPermissionsResult so only this request starts setup.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Set by the check field's key listener and consumed, then reset, by the check field's text
     * watcher.
     */
    private boolean isremoveback = false;
    /**
     * onRequestPermissionsResult reads the grant results at index 0 and 1 in this order.
     */
    private String[] PERMISSIONS = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};

    private ImageView imginfo;
    private SharedPreferences sharedPreferencespurchase;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(PERMISSIONS)) {
                requestPermissions(PERMISSIONS, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                initAll();
            }
        } else {
            initAll();
        }

    }

    /**
     * Returns false at the first permission not granted. Below API 23 it returns true, because
     * permissions are granted at install time there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermissions(String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Setup runs only when both results are granted; otherwise a toast is shown and the activity
     * finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initAll();
            } else {
                Toast.makeText(this, "Some Permission denied", Toast.LENGTH_SHORT).show();
                finish();
            }
            return;
        }
    }

    /**
     * init must come first, because the later calls use the views, handler and background list it
     * creates. Prefilling before EditListner attaches the watchers means the loaded texts do not
     * pass through those watchers.
     */
    private void initAll() {
        MobileAds.initialize(this, getString(R.string.banner_id));
        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.setDisplay(Display.DIALOG)
                .showAppUpdated(false)
                .start();
        init();
        ChangeBackground();
        GetDataUsingIntent();
        EditListner();
    }

    private void init() {

        // Five backgrounds that the timer cycles through in this order.
        arBg = new ArrayList<Integer>();
        arBg.add(R.drawable.tip_bg1);
        arBg.add(R.drawable.tip_bg2);
        arBg.add(R.drawable.tip_bg3);
        arBg.add(R.drawable.tip_bg4);
        arBg.add(R.drawable.tip_bg5);

        handler = new Handler();

        // Init Database
        dbhandler = new DatabaseHandler(this);

        sharedPreferencespurchase = Utilis.sharedPrefrencePurchase(this);

        // Init Slider
        bar = findViewById(R.id.seekBar1);
        // The slider covers tips from 0 to 30 percent. setProgress clamps to this range, so a
        // typed value such as 45 moves the bar to 30, and onProgressChanged then rewrites the
        // field as "30".
        bar.setMax(30);
        bar.setThumb(getResources().getDrawable(R.drawable.thumb));

        // Init Add view
        initAddView();

        liroot = findViewById(R.id.li_root);

        // Init Edittext
        edtnoofpeople = findViewById(R.id.edt_noofpeople);
        edtnoofpeople.clearFocus();

        edtcheckamount = findViewById(R.id.edt_chkamount);
        edtnoofpeople.clearFocus();

        edtpercentage = findViewById(R.id.edt_percentage);
        edtpercentage.clearFocus();

        edtbillamount = findViewById(R.id.edt_billamount);
        edtbillamount.clearFocus();

        edttotalamount = findViewById(R.id.edt_totalamount);
        edtdividebypeople = findViewById(R.id.edt_dividerbynoofpeople);

        // Init Tetxview
        txtperpersionup = findViewById(R.id.txt_perpersionup);
        txtperpersiondown = findViewById(R.id.txt_perpersiondown);

        txttotalserveup = findViewById(R.id.txt_totaltoserveup);
        txttotalservedown = findViewById(R.id.txt_totaltoservedown);

        imginfo = findViewById(R.id.info);

        // Init Radiobutton
        rbup = findViewById(R.id.radioup);
        rbdown = findViewById(R.id.radiodown);

        // Init Button
        btnsave = findViewById(R.id.btn_save);
        btnmessage = findViewById(R.id.btn_message);
        btnprint = findViewById(R.id.btn_print);
        btnretrive = findViewById(R.id.btn_retrive);
        btnClear = findViewById(R.id.btn_clear);

        // Init ImageView
        imgdeletenoofpeople = findViewById(R.id.img_delet_noofpeople);
        imgdeletecheckamount = findViewById(R.id.img_delet_chkamount);
        imgdeletepercentage = findViewById(R.id.img_delet_percentage);

        imginfo.setOnClickListener(this);

        // Set Listner
        btnsave.setOnClickListener(this);
        btnmessage.setOnClickListener(this);
        btnprint.setOnClickListener(this);
        btnretrive.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        imgdeletenoofpeople.setOnClickListener(this);
        imgdeletecheckamount.setOnClickListener(this);
        imgdeletepercentage.setOnClickListener(this);

        // SeekBar Listner
        bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Writing the percentage text fires its watcher only when that field has focus;
                // the watcher's setProgress with the same value causes no further progress
                // callback.
                edtpercentage.setText("" + progress);
                if (progress == 0) {
                    imgdeletepercentage.setVisibility(View.GONE);
                } else {
                    imgdeletepercentage.setVisibility(View.VISIBLE);
                }
                // The order matters because each method reads the text the previous one wrote. For
                // example, a check of 50.00 at progress 15 gives a tip of 7.50 and then a total of
                // 57.50.
                CalculateBillAmount();
                CalculateTotalAmount();
                CalculateDivideByPeopleAmount();
            }
        });

        // Radiobutton Listner
        rbup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler unchecks the other button, so at most one of the two stays checked
                // after a click.
                if (rbup.isChecked()) {
                    rbdown.setChecked(false);
                }
            }
        });

        // Radiobutton Listner
        rbdown.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rbdown.isChecked()) {
                    rbup.setChecked(false);
                }
            }
        });
    }

    private void initAddView() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Fills every field from the EzData at the "position" extra (default 0) in the list passed as
     * "MyClass". Nothing happens when that extra is absent.
     */
    private void GetDataUsingIntent() {
        if (getIntent().getSerializableExtra("MyClass") != null) {
            ArrayList<EzData> mydata = (ArrayList<EzData>) getIntent().getSerializableExtra("MyClass");
            int position = getIntent().getIntExtra("position", 0);

            edtnoofpeople.setText(mydata.get(position).getNoofpeople());
            edtcheckamount.setText(mydata.get(position).getCheckamount());
            // Rebuilds the digit buffer from the stored amount by dropping the point, for example
            // "12.50" becomes "1250", so later typing continues from the shown value.
            tempcheckvalues = mydata.get(position).getCheckamount().replace(".", "");
            edtpercentage.setText(mydata.get(position).getPercentage());
            edtbillamount.setText(mydata.get(position).getBillamount());
            edttotalamount.setText(mydata.get(position).getTotalamount());
            edtdividebypeople.setText(mydata.get(position).getDividenoofpeople());

            txtperpersionup.setText(mydata.get(position).getPerpersionup());
            txtperpersiondown.setText(mydata.get(position).getPerpersiondown());

            txttotalserveup.setText(mydata.get(position).getTotalserveup());
            txttotalservedown.setText(mydata.get(position).getTotalservedown());

            // The stored percentage must be an integer string. Changing the progress runs
            // onProgressChanged, which recalculates from the loaded values.
            bar.setProgress(Integer.parseInt(mydata.get(position).getPercentage()));

            // Kept so that saving this screen updates the loaded record instead of adding a new
            // one.
            id_db = mydata.get(position).getId();

            // The radio choice is stored as the text of a boolean, written by onSaveButtonClicked.
            if (mydata.get(position).getIsupselected().equalsIgnoreCase("true")) {
                rbup.setChecked(true);
                rbdown.setChecked(false);
            } else {
                rbdown.setChecked(true);
                rbup.setChecked(false);
            }
        }
    }

    /**
     * The runnable first runs after 100 ms and then reposts itself every INTERVEL ms; onDestroy
     * removes it to stop the cycle.
     */
    private void ChangeBackground() {
        // Change background continuously

        runnable = new Runnable() {

            @Override
            public void run() {

                // An AsyncTask instance can execute only once, so each tick creates a new one.
                new ChangeBackground().execute();

                handler.postDelayed(this, INTERVEL);
            }
        };
        handler.postDelayed(runnable, 100);

    }

    /**
     * Every watcher here acts only while its own field has focus. This keeps the setText calls
     * made by calculations, Clear and prefill on unfocused fields from starting further
     * recalculation.
     */
    private void EditListner() {

        edtnoofpeople.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!edtnoofpeople.hasFocus()) {

                } else {
                    if (s.length() > 0) {
                        // Keeps the cursor at the end after each edit.
                        edtnoofpeople.setSelection(edtnoofpeople.getText().length());
                        CalculateBillAmount();
                        CalculateTotalAmount();
                        CalculateDivideByPeopleAmount();
                        imgdeletenoofpeople.setVisibility(View.VISIBLE);
                    } else {

                        // Emptying the people count resets the whole form except the radio choice,
                        // including the check digit buffer.
                        txtperpersiondown.setText("0.00");
                        txtperpersionup.setText("0.00");
                        txttotalservedown.setText("0.00");
                        txttotalserveup.setText("0.00");
                        bar.setProgress(0);
                        edtpercentage.setText("");
                        edtcheckamount.setText("");
                        tempcheckvalues = "";
                        edtbillamount.setText("");
                        edttotalamount.setText("");
                        edtdividebypeople.setText("");

                        edtnoofpeople.requestFocus();
                        imgdeletenoofpeople.setVisibility(View.GONE);
                    }
                }
            }
        });

        edtpercentage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!edtpercentage.hasFocus()) {

                } else {
                    if (s.length() > 0) {
                        edtpercentage.setSelection(edtpercentage.getText().length());
                        // Only non-empty text reaches this parse. The progress change then runs
                        // onProgressChanged, which recalculates every result.
                        bar.setProgress(Integer.parseInt(s.toString()));
                        imgdeletepercentage.setVisibility(View.VISIBLE);
                    } else {
                        // Emptying the percentage clears only the derived amounts; the check
                        // amount and people count are kept.
                        edtbillamount.setText("");
                        edttotalamount.setText("");
                        edtdividebypeople.setText("");

                        txtperpersiondown.setText("0.00");
                        txtperpersionup.setText("0.00");
                        txttotalservedown.setText("0.00");
                        txttotalserveup.setText("0.00");

                        bar.setProgress(0);
                        imgdeletepercentage.setVisibility(View.GONE);
                        edtpercentage.requestFocus();
                    }
                }
            }
        });

        edtcheckamount.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the field still perform the deletion. Only the press marks
                // a removal; the release clears the mark, so a backspace that deleted nothing does
                // not take a digit from the next keystroke.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    isremoveback = event.getAction() == KeyEvent.ACTION_DOWN;
                }
                return false;
            }
        });

        edtcheckamount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!edtcheckamount.hasFocus()) {

                } else {
                    if (s.length() > 0) {

                        // The buffer changes by one character per edit. A delete drops its last
                        // digit; any other edit appends the last character of the field, which is
                        // the newly typed digit because the cursor is kept at the end.
                        String temp = edtcheckamount.getText().toString();

                        if (isremoveback) {
                            tempcheckvalues = tempcheckvalues.substring(0, tempcheckvalues.length() - 1);
                            isremoveback = false;
                        } else {
                            tempcheckvalues = tempcheckvalues + temp.substring(temp.length() - 1, temp.length());
                        }
                        try {

                            // Typed digits are shown as cents
                            Log.e("tempcheckvalues", tempcheckvalues);
                            // Example: buffer "1234" parses to 1234.0, and dividing by 100
                            // displays "12.34".
                            Float value = Float.parseFloat(tempcheckvalues);

                            // The watcher is detached during the rewrite so these setText calls do
                            // not re-enter it and append a digit again.
                            edtcheckamount.removeTextChangedListener(this);
                            edtcheckamount.setText("");

                            Log.e("Answer", tempcheckvalues);

                            edtcheckamount.setText(String.format(Locale.US, "%.2f", value / 100));
                            edtcheckamount.addTextChangedListener(this);
                            // After the rewrite the cursor goes to the end, so the next typed
                            // digit is again the last character read above.
                            edtcheckamount.setSelection(edtcheckamount.getText().length());

                            // Only the tip is computed here; the total and the share are computed
                            // after the if/else, so both branches run them.
                            CalculateBillAmount();
                            imgdeletecheckamount.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            // The parse failed before the watcher was detached, so this empty text
                            // re-enters the watcher on the focused field and takes the empty
                            // branch, which resets the buffer and the derived values.
                            edtcheckamount.setText("");
                            imgdeletecheckamount.setVisibility(View.GONE);
                        }
                    } else {
                        imgdeletecheckamount.setVisibility(View.GONE);
                        tempcheckvalues = "";
                        edtbillamount.setText("");
                        edttotalamount.setText("");
                        edtdividebypeople.setText("");
                        bar.setProgress(0);
                        edtpercentage.setText("");
                        txtperpersiondown.setText("0.00");
                        txtperpersionup.setText("0.00");
                        txttotalservedown.setText("0.00");
                        txttotalserveup.setText("0.00");
                        edtcheckamount.requestFocus();
                    }
                    // After the empty branch the inputs are blank, so these calls find nothing to
                    // compute and leave the cleared fields alone.
                    CalculateTotalAmount();
                    CalculateDivideByPeopleAmount();
                }
            }
        });

        edtnoofpeople.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each field's delete icon is shown only while that field is focused and holds
                // text; gaining focus also moves the cursor to the end.
                if (!hasFocus) {
                    imgdeletenoofpeople.setVisibility(View.GONE);
                } else {
                    if (edtnoofpeople.getText().toString().length() > 0) {
                        imgdeletenoofpeople.setVisibility(View.VISIBLE);
                        edtnoofpeople.setSelection(edtnoofpeople.getText().length());
                    }
                }
            }
        });

        edtcheckamount.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    imgdeletecheckamount.setVisibility(View.GONE);
                } else {
                    if (edtcheckamount.getText().toString().length() > 0) {
                        imgdeletecheckamount.setVisibility(View.VISIBLE);
                        edtcheckamount.setSelection(edtcheckamount.getText().length());
                    }
                }
            }
        });

        edtpercentage.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    imgdeletepercentage.setVisibility(View.GONE);
                } else {
                    if (edtpercentage.getText().toString().length() > 0) {
                        imgdeletepercentage.setVisibility(View.VISIBLE);
                        edtpercentage.setSelection(edtpercentage.getText().length());
                    }
                }
            }
        });

        edtpercentage.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and clears focus from all three inputs, so their
                // watchers stop reacting to later programmatic changes. Returning false leaves the
                // default editor-action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    edtpercentage.clearFocus();
                    edtnoofpeople.clearFocus();
                    edtcheckamount.clearFocus();

                    imgdeletepercentage.setVisibility(View.GONE);
                    imgdeletenoofpeople.setVisibility(View.GONE);

                }
                return false;
            }
        });
    }

    /**
     * The tip equals check × percentage / 100; for example 80.00 at 15 percent gives 12.00. It
     * does nothing unless both fields have text, and then leaves the previous tip in place.
     */
    private void CalculateBillAmount() {
        if (edtcheckamount.getText().length() > 0 && edtpercentage.getText().length() > 0) {
            float percentage = Float.parseFloat(edtpercentage.getText().toString());
            float checkamout = Float.parseFloat(edtcheckamount.getText().toString());
            float amout = (checkamout * percentage) / 100;
            edtbillamount.setText(String.format(Locale.US, "%.2f", amout));
        }
    }

    /**
     * The total equals tip + check; for example 12.00 + 80.00 gives 92.00.
     */
    private void CalculateTotalAmount() {
        if (edtcheckamount.getText().length() > 0 && edtbillamount.getText().length() > 0) {
            float billamount = Float.parseFloat(edtbillamount.getText().toString());
            float chkamount = Float.parseFloat(edtcheckamount.getText().toString());
            float totalamount = billamount + chkamount;
            edttotalamount.setText(String.format(Locale.US, "%.2f", totalamount));
        }
    }

    /**
     * Each share equals total / people; for example 92.00 / 3 gives 30.67. The rounded per-person
     * figures are then derived from that text.
     */
    private void CalculateDivideByPeopleAmount() {
        if (edttotalamount.getText().length() > 0 && edtnoofpeople.getText().length() > 0) {
            float noofpeople = Float.parseFloat(edtnoofpeople.getText().toString());
            float amount = Float.parseFloat(edttotalamount.getText().toString());
            float devideamount = amount / noofpeople;

            edtdividebypeople.setText(String.format(Locale.US, "%.2f", devideamount));

            CalculatePerPersionUpAndDown();
        }
    }

    /**
     * The down amount is the floor and the up amount is the rounded value, raised by 1 when it
     * equals the floor, so up is always floor + 1. For example, 30.67 gives 30 and 31, 30.40 gives
     * 30 and 31, and 30.00 gives 30 and 31.
     */
    private void CalculatePerPersionUpAndDown() {
        if (edtdividebypeople.getText().toString().length() > 0) {

            float avg = Float.parseFloat(edtdividebypeople.getText().toString());

            double dn = Math.floor(avg);
            double up = Math.round(avg);

            if (dn == up) {
                up = up + 1;
            }

            txtperpersiondown.setText(String.format(Locale.US, "%.2f", dn));
            txtperpersionup.setText(String.format(Locale.US, "%.2f", up));

            CalculateTotalToServe();
        }

    }

    /**
     * Multiplies both per-person texts just written by the people count; for example, 3 people at
     * 30 and 31 give 90.00 and 93.00.
     */
    private void CalculateTotalToServe() {
        if (edtnoofpeople.getText().length() > 0) {

            float amt_perup = Float.parseFloat(txtperpersionup.getText().toString());
            float amt_perdown = Float.parseFloat(txtperpersiondown.getText().toString());
            float noofpeople = Float.parseFloat(edtnoofpeople.getText().toString());

            float amoutup = amt_perup * noofpeople;
            float amoutdown = amt_perdown * noofpeople;

            txttotalserveup.setText(String.format(Locale.US, "%.2f", amoutup));
            txttotalservedown.setText(String.format(Locale.US, "%.2f", amoutdown));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The delete icons set a field's text to "", which starts that
        // field's reset logic only if the field still has focus.
        switch (view.getId()) {
            case R.id.btn_save:
                onSaveButtonClicked();
                break;
            case R.id.btn_message:
                onMessageButtonClicked();
                break;
            case R.id.btn_print:
                onPrintButtonClicked();
                break;
            case R.id.btn_clear:
                OnClearButtonClicked();
                break;

            case R.id.btn_retrive:
                onRetriveButtonClicked();
                break;
            case R.id.img_delet_chkamount:
                edtcheckamount.setText("");
                imgdeletecheckamount.setVisibility(View.GONE);
                break;
            case R.id.img_delet_noofpeople:
                edtnoofpeople.setText("");
                imgdeletenoofpeople.setVisibility(View.GONE);
                break;
            case R.id.img_delet_percentage:
                // The slider is reset first, which makes onProgressChanged write "0" into the
                // field; the next line then empties it.
                bar.setProgress(0);
                edtpercentage.setText("");
                imgdeletepercentage.setVisibility(View.GONE);
                break;
            case R.id.info:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Saving needs both the check amount and the percentage. It copies every displayed text and
     * stores the radio choice as "true" or "false". The record is updated when id_db is already in
     * the database and inserted otherwise, and the success dialog appears only when the handler
     * returns an id other than -1.
     */
    private void onSaveButtonClicked() {

        if (edtcheckamount.getText().toString().length() > 0 && edtpercentage.getText().toString().length() > 0) {

            EzData ezd = new EzData();
            ezd.setNoofpeople(edtnoofpeople.getText().toString());
            ezd.setCheckamount(edtcheckamount.getText().toString());
            ezd.setPercentage(edtpercentage.getText().toString());
            ezd.setBillamount(edtbillamount.getText().toString());
            ezd.setTotalamount(edttotalamount.getText().toString());
            ezd.setDividenoofpeople(edtdividebypeople.getText().toString());

            ezd.setPerpersionup(txtperpersionup.getText().toString());
            ezd.setPerpersiondown(txtperpersiondown.getText().toString());

            ezd.setTotalserveup(txttotalserveup.getText().toString());
            ezd.setTotalservedown(txttotalservedown.getText().toString());

            ezd.setIsupselected("" + rbup.isChecked());

            ezd.setDate(Utilis.todaydate());

            if (dbhandler.CheckIsDataAlreadyInDBorNot(id_db)) {
                long id = dbhandler.UpdateRecord(ezd, id_db);
                if (id != -1) {
                    AlertDialog(MainActivity.this, "Record Saved Successfully", true);
                }
            } else {
                long id = dbhandler.addezdata(ezd);
                if (id != -1) {
                    AlertDialog(MainActivity.this, "Record Saved Successfully", true);
                }
            }

        } else {
            AlertDialog(MainActivity.this, "Please enter checkamount and percentage to save Record!", false);
        }

    }

    /**
     * The same check amount and percentage condition applies. A screenshot of the results area is
     * written to screenshotPath and offered as a PNG stream through a chooser; a failed write is
     * only logged, and the share still starts.
     */
    private void onMessageButtonClicked() {
        if (edtcheckamount.getText().toString().length() > 0 && edtpercentage.getText().toString().length() > 0) {

            SaveBitmap(TakeScreenshot(), screenshotPath);

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "EZ-Tips");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(screenshotPath)));
                shareIntent.setType("image/png");
                startActivity(Intent.createChooser(shareIntent, "Message"));

            } catch (Exception e) {
                Log.e("Message", e.toString());
            }
        } else {
            AlertDialog(MainActivity.this, "Please enter checkamount and percentage to send mail!", false);
        }
    }

    /**
     * Builds a four-line text that uses the up or down figures, matching the checked radio button,
     * and opens the SMS composer. The "smsto:" URI has no recipient, so the user picks one.
     */
    private void onPrintButtonClicked() {

        String message;
        String message_total = "";
        String message_perpersion = "";
        String message_people = "";
        message_people = "No of People: " + edtnoofpeople.getText().toString();

        if (edtcheckamount.getText().toString().length() > 0 && edtpercentage.getText().toString().length() > 0) {
            if (rbup.isChecked()) {
                message_total = "Total to Server: $" + txttotalserveup.getText().toString();
                message_perpersion = "Per Person: $" + txtperpersionup.getText().toString();
            } else {
                message_total = "Total to Server: $" + txttotalservedown.getText().toString();
                message_perpersion = "Per Person: $" + txtperpersiondown.getText().toString();
            }

            message = "EZ-Tips" + "\n" + message_people + "\n" + message_perpersion + "\n" + message_total;

            Uri uri = Uri.parse("smsto:" + "");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", message);
            startActivity(intent);
        } else {
            AlertDialog(MainActivity.this, "Please enter checkamount and percentage to send message!", false);
        }

    }

    private void onRetriveButtonClicked() {
        startActivity(new Intent(MainActivity.this, RetriveActivity.class));
    }

    private void OnClearButtonClicked() {
        // onSaveButtonClicked passes "-1" in place of the loaded record's id to
        // CheckIsDataAlreadyInDBorNot. The setText calls below fire the field watchers only for a
        // field that has focus.
        id_db = "-1";
        edtnoofpeople.setText("");
        edtcheckamount.setText("");
        edtpercentage.setText("");
        edtbillamount.setText("");
        edtdividebypeople.setText("");
        edttotalamount.setText("");
        tempcheckvalues = "";
        txtperpersiondown.setText("0.00");
        txtperpersionup.setText("0.00");
        txttotalservedown.setText("0.00");
        txttotalserveup.setText("0.00");
        rbup.setChecked(true);
        rbdown.setChecked(false);
    }

    /**
     * The drawing cache is copied with createBitmap before caching is disabled, because disabling
     * it can release the cached bitmap.
     */
    private Bitmap TakeScreenshot() {
        View v = findViewById(R.id.framelayout);
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the output. Failures are only
     * logged.
     */
    private void SaveBitmap(Bitmap bitmap, String path) {
        try {
            File f = new File(path);
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("Error Save Bitmap", e.toString());
        }
    }

    /**
     * The ad view exists only after initAll, which can wait for permissions, so each lifecycle
     * call checks for null.
     */
    @Override
    public void onPause() {
        // Pause the AdView.
        if (mAdView != null)
            mAdView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null)
            mAdView.resume();
    }

    /**
     * Removing the runnable stops the background cycle from posting after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable dialog with one Ok button that only dismisses it.
     */
    public void AlertDialog(Context context, String message, final boolean issuccess) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }

    @Override
    public void updateUi() {
        if (mAdView == null)
            initAddView();

        if (mIsPremium) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The background step does nothing; onPostExecute runs on the main thread and applies the next
     * drawable. For example, after the fifth image counter is 5, equal to the list size, so the
     * next run wraps it to 0 and shows the first image again.
     */
    class ChangeBackground extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (counter == arBg.size()) {
                counter = 0;
            }

            liroot.setBackgroundResource(arBg.get(counter));
            counter++;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            return null;
        }
    }

}
