/*
 * Binds each font choice to a row that shows its name and sample text in that font. The row whose
 * font equals the "Font" value in the "MyPref" preferences gets the font_bt2 background and also
 * sets the typeface of the shared sample view. A click on a row saves that row's font under "Font"
 * and calls notifyDataSetChanged, so the next bind moves the marking to that row. Positions are
 * recorded in a small ring, and the click handler compares the newest entry with the one before it
 * to tell a repeat click from a new one.
 */
package com.ralmezo.tebesonati.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.tebesonati.R;

public class CustomFontAdapter  extends ArrayAdapter<CustomFont> {

    /**
     * Field initializers run after the ArrayAdapter constructor, so getContext() already returns
     * the context that was passed in.
     */
    private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    Context mContext;
    /**
     * The settings screen uses the same preferences file and the same "Font" key, so a font chosen
     * in either place shows here when rows are next bound.
     */
    SharedPreferences pref = getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();


    TextView sample;

    int selected_position;
    public CustomFontAdapter(Context context, CustomFont[] values, TextView sample) {
        super(context, R.layout.custom_data_view, values);
        mContext = context;
        this.sample = sample;
    }
    boolean state;

    /**
     * Ring of 100 positions, written at i modulo its length so that i can grow past 100 without
     * leaving the array. getView also appends to it each time it binds the saved row.
     */
    int[] index = new int[100];
    int i = 0;
    boolean doubleClick = true;
    int playingPosition = -1;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Holder holder;
        if(view == null) {
            view = mInflater.inflate(R.layout.custom_font_view, parent, false);
            holder = new Holder();
            holder.textView = view.findViewById(R.id.textView);
            holder.name = view.findViewById(R.id.name);
            holder.lay = view.findViewById(R.id.lay);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(getItem(position).getText());
        holder.name.setText(getItem(position).getTextName());
        // The typeface is loaded from assets again on every bind, so getFont() must name an asset
        // file that exists.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), getItem(position).getFont());
        holder.textView.setTypeface(face);
        holder.name.setTypeface(face);
        holder.lay.setBackgroundResource(R.drawable.font_bt2);

        if(getItem(position).getFont().equals(pref.getString("Font", ""))){
            selected_position = position;
            sample.setTypeface(Typeface.createFromAsset(mContext.getAssets(),getItem(position).getFont()));
            holder.lay.setBackgroundResource(R.drawable.font_bt2);

            holder.textView.setTextColor(Color.parseColor("#ffffff"));
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            // Every bind of the saved row records its position. Each refresh therefore advances i,
            // which gives a later click an earlier entry to compare against.
            index[i % index.length]=position;
            i++;
        } else {
            holder.lay.setBackgroundResource(R.drawable.font_bt);
            holder.textView.setTextColor(Color.parseColor("#ffffff"));
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }
        // The listener is set again on every bind, so a recycled row always acts on its current
        // position and holder.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the saved row 2 was bound with i=0, so index[0]=2 and i=1. A click on
                // row 4 stores index[1]=4, which differs from index[0], so selectedIndex becomes 4
                // and the list refreshes.
                index[i % index.length] = position;

                if(i>0)
                {
                    if(index[(i-1) % index.length]!= index[i % index.length])
                    {
                        state=!state;
                        SettingActivity.selectedIndex = position;
                        notifyDataSetChanged();
                    }
                    else
                    {

                        state=!state;
                    }
                    i++;
                    if(!state){

                        holder.lay.setBackgroundResource(R.drawable.font_bt);
                        editor.putString("Font", getItem(position).getFont());
                        editor.apply();
                        holder.textView.setTextColor(Color.parseColor("#ffffff"));
                        holder.name.setTextColor(Color.parseColor("#ffffff"));
                    }
                    else{


                        holder.lay.setBackgroundResource(R.drawable.font_bt2);
                        editor.putString("Font", getItem(position).getFont());
                        editor.apply();
                        holder.textView.setTextColor(Color.parseColor("#ffffff"));
                        holder.name.setTextColor(Color.parseColor("#ffffff"));
                        // state was flipped at the top of this branch and is flipped back here, so
                        // it ends the click with the same value it started with.
                        state = !state;
                        notifyDataSetChanged();

                    }

                }
                else
                {

                    // No position has been recorded yet (i is 0), so the font is saved without any
                    // comparison and i stays at 0. The refresh that follows records the newly
                    // saved row.
                    holder.lay.setBackgroundResource(R.drawable.font_bt2);
                    editor.putString("Font", getItem(position).getFont());
                    editor.apply();
                    holder.textView.setTextColor(Color.parseColor("#ffffff"));
                    holder.name.setTextColor(Color.parseColor("#ffffff"));


                    notifyDataSetChanged();
                }

            }
        });


        return view;
    }

    private static class Holder{
        public TextView textView , name;
        public LinearLayout linlay;
        public CardView lay;
    }
}
