/*
 * Checks that the launcher entry hands off straight to Main and finishes itself, and that the
 * intent it sends starts Main with its screen built.
 */
package mobi.norvinia.multiwindow.enable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launch: the launcher starts Start, which opens Main and finishes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchOpensMainAndFinishes() {
        // The intent mimics a home-screen tap: ACTION_MAIN with the launcher category.
        Start start = Robolectric.buildActivity(Start.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Starting Main from the captured intent shows that the hand-off works, not just that it
        // is addressed to Main.
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.processBtn));
    }
}
