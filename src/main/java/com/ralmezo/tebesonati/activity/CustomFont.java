package com.ralmezo.tebesonati.activity;

public class CustomFont {

    private String mFont;
    private String mText;
    private String mfont;

    public CustomFont(String name, String text, String font) {
        mFont = name;
        mText = text;
        mfont = font;

    }

    public String getTextName() {
        return mFont;
    }

    public String getText() {
        return mText;
    }

    public String getFont() {
        return mfont;
    }
}
