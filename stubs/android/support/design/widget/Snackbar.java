/*
 * Stand-in for the design library's Snackbar, which is not served on Maven Central: a message at the bottom
 * of the screen of the given view, held in a TextView with id R.id.snackbar_text, gone after a while.
 */
package android.support.design.widget;

import android.support.design.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {

    public static final int LENGTH_LONG = 0;

    private final ViewGroup mParent;
    private final FrameLayout mView;

    private Snackbar(View view, CharSequence text) {
        mParent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        mView = new FrameLayout(view.getContext());
        TextView message = new TextView(view.getContext());
        message.setId(R.id.snackbar_text);
        message.setText(text);
        mView.addView(message);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    public View getView() {
        return mView;
    }

    public void show() {
        mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.removeView(mView);
            }
        }, 2750);
    }
}
