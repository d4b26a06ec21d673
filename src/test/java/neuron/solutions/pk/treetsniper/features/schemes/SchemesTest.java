/*
 * Checks the schemes screen reached from the dashboard's side drawer. With the test server
 * running, its list shows each scheme's title and description and the drawer marks the schemes
 * item as checked. With the server stopped, an error toast appears and the list is empty. Both
 * tests reach the screen through open, which performs the drawer's schemes action and then takes
 * the screen from StartApp.follow.
 */
package neuron.solutions.pk.treetsniper.features.schemes;

import android.app.Activity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SchemesTest extends AppTest {

    @Test
    public void theDrawerListsTheUsersSchemes() throws Exception {
        Activity schemes = schemes();
        assertTrue(schemes instanceof GetSchemes);
        // Each row's text is a title and its description joined by a newline, and the rows must
        // come in this order.
        assertEquals(Arrays.asList(
                "Buy 10 Get 1\nOne free carton of mango juice with every 10 ordered.",
                "Detergent Discount\n5% off washing powder orders above 5,000 PKR."),
                StartApp.texts(schemes.findViewById(R.id.schemes_list)));
        assertEquals(R.id.nav_schemes, ((NavigationView) schemes.findViewById(R.id.nav_view_side)).getCheckedItem().getItemId());
    }

    @Test
    public void anUnreachableServerSaysSoAndListsNothing() throws Exception {
        Activity dashboard = dashboard();
        // The server is stopped only after the dashboard has opened, so the failure comes when the
        // schemes screen is opened.
        server.stop();
        Activity schemes = open(dashboard);
        assertEquals("Something went wrong...Please try later!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), StartApp.texts(schemes.findViewById(R.id.schemes_list)));
    }

    private static Activity schemes() throws Exception {
        return open(dashboard());
    }

    /**
     * Performs the nav_schemes drawer action as if it were tapped, runs StartApp.settle with 5000,
     * and returns what StartApp.follow gives for the starting screen.
     */
    private static Activity open(Activity screen) throws Exception {
        ((NavigationView) screen.findViewById(R.id.nav_view_side)).getMenu().performIdentifierAction(R.id.nav_schemes, 0);
        StartApp.settle(5000);
        return StartApp.follow(screen);
    }
}
