/*
 * An empty Activity subclass that adds nothing to android.app.Activity.
 */
package com.evtano.dtmftunegenerator;

import android.app.Activity;

public class BaseActivity extends Activity {

}
