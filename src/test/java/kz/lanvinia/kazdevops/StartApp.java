/*
 * Starts every launcher activity of this app under Robolectric and dumps the visible part of each
 * screen to standard output, asserting nothing. start resolves a launcher intent limited to this
 * package, drives each match through setup and hands its content root to print. print walks that
 * tree depth first, listing text views and clickable views.
 */
package kz.lanvinia.kazdevops;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start in Robolectric, its host here: finds the manifest's launcher entries through
 * the package manager, as a launcher does, starts each and prints what its screen shows.
 * Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric's MediaPlayer plays only what the caller describes.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // setPackage limits resolution to this app's own activities, so launcher entries of other
        // packages are never started.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // The copy keeps ACTION_MAIN and the launcher category and adds an explicit component,
            // so each activity receives the intent a launcher would send.
            Intent intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // setup runs create, start, postCreate, resume and visible, so the layout exists
            // before it is read; asSubclass throws ClassCastException for a class that is not an
            // Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("== " + activity.getTitle() + " (" + info.activityInfo.name + ")");
            // android.R.id.content holds what setContentView added, leaving out the window decor
            // and action bar.
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so a visible child under a GONE or INVISIBLE
        // parent is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView || view.isClickable()) {
            String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "";
            // The entry name drops package and type, so an id declared as @+id/start prints as
            // start; views without an id get an empty name.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + view.getClass().getSimpleName() + " " + name + " " + text
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
