/*
 * Tests the tutorial screen as reached from the category grid: paging of local and online images,
 * the dot tabs, the interstitial and banner, the back button, and sharing. open() taps a grid item
 * and launches the intent that tap produced. For sharing, a local HTTP server serves files from
 * stubs/images on url_prefix's port so that the online menu image can download.
 */
package com.solnotix.hairstyles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class TutorialScreenTest extends AppTest {

    /** Opens the tutorial at a grid position of a category page, as a tap on it does. */
    private static TutorialActivity open(int page, int position) {
        CategoryActivity categories = startCategories();
        item(page(categories.findViewById(R.id.viewPager), page), position).findViewById(R.id.bgItemMenu).performClick();
        // Launches TutorialActivity with the very intent the tap started, so its extras come from
        // the grid item.
        return launch(TutorialActivity.class, nextStarted(categories));
    }

    private static View pageImage(TutorialActivity activity, int position) {
        // Each tutorial page holds one image view with id image.
        return page(activity.findViewById(R.id.pager), position).findViewById(R.id.image);
    }

    @Test
    public void tutorialPagesItsImagesWithDotsAfterAnInterstitial() {
        TutorialActivity activity = open(0, 0);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabDots)).getTabCount());
        // Images are numbered from 1 inside the tutorial folder: page 0 shows 1.jpg and page 2
        // shows 3.jpg.
        assertTrue(showsImage(pageImage(activity, 0), "asset:///1/1.jpg"));
        assertTrue(showsImage(pageImage(activity, 2), "asset:///1/3.jpg"));
        // Opening a tutorial shows the interstitial, which is seen through the Ads log.
        assertTrue(adLog().contains("interstitial shown: " + activity.getString(R.string.interstitial_ad_id)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        activity.findViewById(R.id.backButton).performClick();
        // Back finishes the activity rather than starting another screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTutorialPagesComeFromTheImageHost() {
        TutorialActivity activity = open(1, 0);
        // Online pages use url_prefix plus the tutorial folder and the 1-based image number, so
        // page 1 of tutorial 3 gives 3/2.jpg.
        assertTrue(showsImage(pageImage(activity, 1), activity.getString(R.string.url_prefix) + "3/2.jpg"));
    }

    @Test
    public void tutorialWithoutExtrasHasNoPages() {
        TutorialActivity activity = launch(TutorialActivity.class, null);
        // Without the tutorialNumber and imageCount extras the pager has no pages.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void shareSendsTextUntilTheMenuImageHasArrivedThenThePicture() throws Exception {
        // The server runs for the whole test and is stopped in finally, so its port is free for
        // the next test.
        HttpServer host = serveStubImages();
        try {
            TutorialActivity offline = open(0, 0);
            // The local tutorial downloads no menu bitmap, so sharing falls back to plain text
            // with no stream.
            assertNull(offline.bitmap);
            offline.findViewById(R.id.shareButton).performClick();
            Intent text = chosen(offline);
            assertEquals("text/plain", text.getType());
            assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

            TutorialActivity online = open(1, 0);
            // AppTest runs AsyncTasks in line, so the menu image download has finished by the time
            // open returns.
            assertNotNull(online.bitmap);
            online.findViewById(R.id.shareButton).performClick();
            Intent picture = chosen(online);
            // The picture is written to the cache's images/Hairstyle.png and shared through the
            // file provider's content URI, with the same text as the plain share.
            assertEquals(Uri.parse("content://com.solnotix.hairstyles.fileprovider/images/Hairstyle.png"),
                    picture.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals("image/png", picture.getType());
            assertEquals(text.getStringExtra(Intent.EXTRA_TEXT), picture.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(new File(online.getCacheDir(), "images/Hairstyle.png").length() > 0);
        } finally {
            host.stop(0);
        }
    }

    /** The local image host, as README starts it: stubs/images on url_prefix's port. */
    private static HttpServer serveStubImages() throws Exception {
        // The port comes from url_prefix, so the image URLs built by the app reach this server.
        int port = Uri.parse(app().getString(R.string.url_prefix)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs/images", exchange.getRequestURI().getPath());
            // A missing file gives an empty body. Length -1 in sendResponseHeaders means no body,
            // so the 404 carries none, and writing the empty array adds nothing.
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client's read completes.
            exchange.close();
        });
        server.start();
        return server;
    }
}
