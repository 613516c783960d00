package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which Glide 3 links against and which cannot
 * stand beside AndroidX. Nothing in the app is one.
 */
public class Fragment {
}
