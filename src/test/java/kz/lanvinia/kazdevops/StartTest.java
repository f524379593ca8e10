/*
 * Checks that the app's launcher entries are exactly the three expected screens and that each
 * opens with its expected title. Each resolved activity is driven through setup and recorded as
 * its simple class name and title.
 */
package kz.lanvinia.kazdevops;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kz.lanvinia.kazdevops.RememberNumbers.RememberNumbersLevelActivity;
import kz.lanvinia.kazdevops.RememberWords.RememberWordsActivity;
import kz.lanvinia.kazdevops.ShulteTable.ShulteTableLevelActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachLauncherEntryOpensItsScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> titles = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // setup runs the full lifecycle up to resume, so an exception in any of those
            // callbacks fails the test here.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                    new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
            titles.add(activity.getClass().getSimpleName() + ": " + activity.getTitle());
        }
        // Natural-order sorting removes any dependence on the order queryIntentActivities returns;
        // the expected list is written already sorted.
        titles.sort(null);
        // Comparing whole lists fails on a missing, extra or duplicated launcher entry as well as
        // on a wrong title.
        assertEquals(List.of(
                RememberNumbersLevelActivity.class.getSimpleName() + ": Remember numbers",
                RememberWordsActivity.class.getSimpleName() + ": Remember words",
                ShulteTableLevelActivity.class.getSimpleName() + ": Schulte table"), titles);
    }
}
