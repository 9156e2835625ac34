package com.ralmezo.tebesonati;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {

    // the font and size saved in Settings, so that pages are measured with the paint they are shown in
    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SharedPreferences sharedPreference = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        setTypeface(Typeface.createFromAsset(context.getAssets(), sharedPreference.getString("Font", "Font.ttf")));
        setTextSize(sharedPreference.getInt("Size", 18));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public TextPaint getTextPaint() {
        return getPaint();
    }
}
