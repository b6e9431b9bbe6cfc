/* Stands in for the Facebook SDK's FacebookActivity (com.facebook): the login screen LoginManager starts for a result. */
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
