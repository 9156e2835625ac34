/*
 * Settings screen for the reading font, text size and light/dark background, with changes
 * previewed on the example text view and stored in the "MyPref" preferences. Font picks from the
 * horizontal list adapter or the font popup, size picks from the size popup, and choices in the
 * background popup are written at once. The seek bar and the radio buttons only change customSize
 * and chooseback, which savingChanges writes under "Size" and "Background" before it opens
 * FirstActivity. checkSaving records whether that has happened. If it has not, back shows a
 * save/cancel dialog instead of leaving.
 */
package com.ralmezo.tebesonati.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.tebesonati.FirstActivity;
import com.ralmezo.tebesonati.R;
import com.ralmezo.tebesonati.utils.DirectionUtils;

import org.lucasr.twowayview.TwoWayView;

public class SettingActivity extends AppCompatActivity {

    SeekBar seeksize;
    /**
     * Set to 1 by savingChanges. onBackPressed uses it to leave without asking.
     */
    int checkSaving = 0;
    TextView example;
    ImageView back,font,saving,size;
    String[] sizefont,fontArray;
    SharedPreferences sharedPreference;
    SharedPreferences.Editor editor;
    private TextView tvFontSize;
    private RadioButton light,dark;
    Typeface fontY;
    Activity mAct;
    /**
     * Pending background choice. onCreate and the radio buttons change it, and only savingChanges
     * stores it.
     */
    String chooseback="light";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mAct =this;
        // Fixed typeface for the labels, the preview and the dialog. It is separate from the font
        // the user chooses.
        fontY=Typeface.createFromAsset(getApplicationContext().getAssets(), "Font.ttf");
        sharedPreference = getApplicationContext().getSharedPreferences( "MyPref" , Context.MODE_PRIVATE);
        editor = sharedPreference.edit();
        mHlvCustomList = findViewById(R.id.hlvCustomList);
        TextView t1= findViewById(R.id.txt1);
        TextView t2= findViewById(R.id.txt2);
        TextView t3= findViewById(R.id.txt3);
        TextView t4= findViewById(R.id.txt4);
        TextView t5= findViewById(R.id.txt5);
        t1.setTypeface(fontY);
        t2.setTypeface(fontY);
        t3.setTypeface(fontY);
        t4.setTypeface(fontY);
        t5.setTypeface(fontY);
        sizefont=getResources().getStringArray(R.array.sizefont);
        fontArray=getResources().getStringArray(R.array.fontarray);
        example=findViewById(R.id.example);
        example.setTypeface(fontY);
        back=findViewById(R.id.back);
        font=findViewById(R.id.font);
        saving=findViewById(R.id.saving);
        size=findViewById(R.id.fontsize);
        light=findViewById(R.id.light);
        dark=findViewById(R.id.dark);
        seeksize=findViewById(R.id.seekBar1);
        // Progress 0 to 6 covers sizes 18 to 21 in half-unit steps.
        seeksize.setMax(6);

        // "light" is the default when nothing is stored, so only an explicit non-light value
        // selects the dark button.
        if(sharedPreference.getString("Background", "light").equals("light")){
            dark.setChecked(false);
            light.setChecked(true);
        }
        else {
            chooseback = "dark";
            dark.setChecked(true);
            light.setChecked(false);
        }

        // Each button clears the other by hand and records the pick in chooseback. Nothing is
        // stored until savingChanges.
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseback = "light";
                dark.setChecked(false);
            }
        });
        dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseback = "dark";
                light.setChecked(false);

            }
        });

        // This must come after example is found, because the adapter is given that view as its
        // sample.
        setupCustomLists();
        saving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savingChanges();
            }
        });

        customSize = sharedPreference.getInt("Size", 18);
        // This inverts the mapping in onProgressChanged: a stored size of 20 gives progress
        // (20-18)*2 = 4. The listener is attached afterwards, so this initial setProgress does not
        // resize the preview.
        seeksize.setProgress((customSize - 18) * 2);
        seeksize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // each seek bar step adds half a unit to the base size of 18
                customSize= (int) (18+(progress*0.5));
                example.setTextSize((float) (18+(progress*0.5)));
            }
        });

        size.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                popupDisplaysize().showAsDropDown(v , -10 , 0);
            }
        });

        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                popupDisplayback().showAsDropDown(v , -10 , 0);
            }
        });
        font.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                popupDisplayfont().showAsDropDown(v , -10 , 0);
            }
        });
    }

    /**
     * Asset names in the same order as mCustomFont. The list click and the font popup index it by
     * position, so fontArray must line up with it and have no more than five entries.
     */
    String[] style = {"sam.TTF" , "3.ttf" , "2.ttf" , "5.ttf", "6.ttf"};

    /**
     * Static, so the adapter's row click listener can write it directly. The list's item click
     * listener here writes it too.
     */
    public static int selectedIndex;

    private TwoWayView mHlvCustomList;
    /**
     * Built as a field initializer, so it exists before onCreate calls setupCustomLists.
     */
    private CustomFont[] mCustomFont = new CustomFont[]{new CustomFont("نازنین", "فارسی", "sam.TTF"),
            new CustomFont("ایران", "فارسی", "3.ttf"),
            new CustomFont("زر", "فارسی", "2.ttf"),
            new CustomFont("یکان", "فارسی", "5.ttf"),
            new CustomFont("پرستو", "فارسی", "6.ttf"),};

    /**
     * The adapter marks the saved font and saves new picks itself. The item click here only
     * changes the preview, using style at the clicked position.
     */
    private void setupCustomLists() {
        CustomFontAdapter adapter = new CustomFontAdapter(this, mCustomFont, example);
        mHlvCustomList.setAdapter(adapter);
        mHlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex=position;
                example.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),style[selectedIndex]));
            }
        });
    }

    /**
     * Builds a new popup on each call, listing the sizefont entries in brown and centered.
     */
    private PopupWindow popupDisplaysize(){
        final PopupWindow popupWindow = new PopupWindow(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View views = inflater.inflate(R.layout.popup_layout , null);
        ListView listView =views.findViewById(R.id.grid_view);
        ArrayAdapter<String> dataAdapter= new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,sizefont)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);

                tv.setTextColor(getResources().getColor(R.color.brown));
                tv.setGravity(Gravity.CENTER);
                return view;
            }
        };
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each sizefont entry must parse as an integer. The size is stored at once, and
                // the seek bar position is not updated.
                customSize = Integer.parseInt(sizefont[position]);
                editor.putInt("Size", customSize);
                editor.apply();
                example.setTextSize(Float.parseFloat(sizefont[position]));
                popupWindow.dismiss();
            }
        });

        // Focusable, with outside touches allowed and a non-null background, so tapping outside
        // the popup can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(views);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        return popupWindow;
    }
    /**
     * Builds a new font popup on each call. Each row is drawn in the typeface it offers, taken
     * from style at the same position.
     */
    private PopupWindow popupDisplayfont(){
        final PopupWindow popupWindow = new PopupWindow(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View views = inflater.inflate(R.layout.popup_layout, null);
        ListView listView =views.findViewById(R.id.grid_view);
        ArrayAdapter<String> dataAdapter= new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,fontArray)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTextColor(getResources().getColor(R.color.brown));
                tv.setGravity(Gravity.CENTER);
                tv.setTypeface(Typeface.createFromAsset(getAssets(),style[position]));
                return view;
            }
        };
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen font is stored under "Font" right away. This is the same key the list
                // adapter reads to mark its selected row.
                Typeface face = Typeface.createFromAsset(getAssets(), style[position]);
                example.setTypeface(face);
                editor.putString("Font", style[position]);
                editor.apply();
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(views);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        return popupWindow;
    }

    /**
     * Builds the background popup. A pick here is stored at once under both "Background" and
     * "Colorss", bypassing the save step.
     */
    private PopupWindow popupDisplayback(){

        final PopupWindow popupWindow = new PopupWindow(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupbackground , null);
        TextView light = view.findViewById(R.id.light);
        TextView dark = view.findViewById(R.id.dark);

        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseback is updated so that a later savingChanges keeps this pick. The radio
                // buttons are not updated to match.
                chooseback = "light";
                editor.putString("Background", "light");
                editor.putString("Colorss", "light");
                editor.apply();
                popupWindow.dismiss();
            }
        });

        dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseback = "dark";
                editor.putString("Background", "dark");
                editor.putString("Colorss", "dark");
                editor.apply();
                popupWindow.dismiss();
            }
        });



        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());


        return popupWindow;
    }


    /**
     * Default size, replaced in onCreate by the stored "Size" value (default 18).
     */
    int customSize=18;




    @Override
    public void onBackPressed(){

        // After a save, leaving goes straight back to FirstActivity with the slide animation.
        if(checkSaving == 1){
            super.onBackPressed();
            final Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
            DirectionUtils.changeActivity(this , R.anim.slide_in_from_left , R.anim.slide_out_to_right , true , intent);
        } else {
            // The dialog cannot be cancelled, so the user must pick save or cancel. Cancel leaves
            // without writing chooseback or customSize, but picks already stored by the popups or
            // the adapter stay stored.
            final Dialog dialog = showSingleOptionTextDialog(this);
            final TextView tvDialogHeading = dialog.findViewById(R.id.tvDialogHeading);
            final TextView tvDialogText;
            final TextView tvDialogSubmit;
            final TextView tvDialogdec;
            tvDialogText = dialog.findViewById(R.id.tvDialogText);
            tvDialogSubmit = dialog.findViewById(R.id.tvDialogSubmit);
            tvDialogdec = dialog.findViewById(R.id.tvDialogdecline);

            tvDialogHeading.setText("توجه");
            tvDialogHeading.setTypeface(fontY);
            tvDialogText.setText("تغییرات خود را ذخیره نکرده اید");
            tvDialogText.setTypeface(fontY);

            tvDialogSubmit.setText("ذخیره");
            tvDialogSubmit.setTypeface(fontY);

            tvDialogdec.setTypeface(fontY);
            tvDialogdec.setText("لغو");

            tvDialogSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // savingChanges already sets checkSaving to 1 and opens FirstActivity. The
                    // assignment after it only repeats that flag.
                    savingChanges();
                    checkSaving = 1;
                    dialog.dismiss();
                }
            });

            tvDialogdec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                    DirectionUtils.changeActivity(mAct , R.anim.slide_in_from_left , R.anim.slide_out_to_right , true , intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds a non-cancelable dialog with a transparent window background and the
     * dialog_singleoption layout. The caller looks up its text views and sets them after this
     * returns.
     */
    private Dialog showSingleOptionTextDialog(Context mContext) {
        Dialog textDialog = new Dialog(mContext, R.style.DialogAnimation);
        textDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.dialog_singleoption);
        textDialog.setCancelable(false);
        return textDialog;
    }

    /**
     * Writes the pending background and size and then opens FirstActivity. "Font" is not written
     * here, because it is stored when it is chosen in the adapter or the font popup.
     */
    public void savingChanges(){
        checkSaving = 1;
        Toast.makeText(getApplicationContext() , "تنظیمات جدید ذخیره شد..." , Toast.LENGTH_SHORT).show();
        // Any value other than "light" is stored as "dark".
        if(chooseback.equals("light"))  {
            editor.putString("Background", "light");
            editor.apply();
        }
        else {
            editor.putString("Background" , "dark");
            editor.apply();
        }
        editor.putInt("Size", customSize);
        editor.apply();
        final Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        DirectionUtils.changeActivity(mAct , R.anim.slide_in_from_left , R.anim.slide_out_to_right , true , intent);
    }

}
