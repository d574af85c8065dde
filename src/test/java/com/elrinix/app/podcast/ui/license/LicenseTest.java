/*
 * Checks that the license screen has one row per library and that a row's link starts a view
 * intent for the library's page.
 */
package com.elrinix.app.podcast.ui.license;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.pb.app.macmillan.R;

import org.junit.Test;

public class LicenseTest extends AppTest {

    @Test
    public void aRowPerLibraryAndItsLinkOpensThePage() {
        Activity screen = new AppHost().start(new Intent(AppHost.app(), LicenseActivity.class));
        ViewGroup rows = screen.findViewById(R.id.library_container);
        // Fifteen rows, so index 14 is the last one whose author line is checked.
        assertEquals(15, rows.getChildCount());
        assertEquals("gson", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_lib_name)).getText().toString());
        assertEquals("by Orhanobut, licensed under the Apache Licence v2",
                ((TextView) rows.getChildAt(14).findViewById(R.id.tv_lib_author)).getText().toString());

        rows.getChildAt(4).findViewById(R.id.tv_lib_link).performClick();
        // The link tap does not start a screen of the app: it starts an ACTION_VIEW intent, which
        // the shadow of the app records.
        Intent link = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://github.com/square/retrofit", link.getDataString());
    }
}
