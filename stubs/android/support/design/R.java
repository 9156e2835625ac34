/*
 * Stand-in for the design library's R, which is not served on Maven Central: the id of the Snackbar's
 * message TextView. The value lies outside the app's (0x7f) and the framework's (0x01) id ranges.
 */
package android.support.design;

public final class R {
    public static final class id {
        public static final int snackbar_text = 0x00ff0001;
    }
}
