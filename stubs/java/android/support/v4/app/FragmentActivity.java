package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's FragmentActivity, which Glide 3 links against and which
 * cannot stand beside AndroidX. The app's activities are not one, so Glide takes its Activity path.
 */
public class FragmentActivity extends Activity {
}
