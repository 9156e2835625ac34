/*
 * Holds one font choice: a display name, a sample text and a font asset path, set once in the
 * constructor and only read back through getters.
 */
package com.ralmezo.tebesonati.activity;

public class CustomFont {

    private String mName;
    private String mText;
    private String mFont;

    public CustomFont(String name, String text, String font) {
        mName = name;
        mText = text;
        mFont = font;

    }

    public String getTextName() {
        return mName;
    }

    public String getText() {
        return mText;
    }

    public String getFont() {
        return mFont;
    }
}
