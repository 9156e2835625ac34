/*
 * Stand-in for the Pandora ad network SDK's Pandora_Display, the activity that shows a splash ad. There is no ad
 * server here, so no ads are served.
 */
package com.prirovio.Interfaces;

import android.app.Activity;

public class Pandora_Display extends Activity {
}
