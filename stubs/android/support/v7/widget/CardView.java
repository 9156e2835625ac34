/*
 * Stand-in for the cardview library's CardView, which is not served on Maven Central: a FrameLayout that
 * inflates from XML (the font list in Settings holds each font in one).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
