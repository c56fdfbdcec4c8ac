/*
 * Checks the privacy policy dialog opened from the game screen. setUp starts an HTTP server on a
 * free local port that answers /privacy with a short HTML page. It then points the
 * PrivacyPolicy_URL meta-data at that server before the game screen is built. open() shows the
 * dialog and waits for its text to arrive. The first test checks the fetched text, its styling and
 * the dialog window's size and position. The second stops the server first and expects the bundled
 * policy text and a working close button.
 */
package com.ixnotia.android;

import static com.ixnotia.TestSupport.idle;
import static com.ixnotia.TestSupport.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnotia.android.unity.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;
import com.welterex.dailysolitaire.nearme.gamecenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The privacy policy page on the game screen; its URL points at a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SpreadPrivacyPolicyTest {
    private HttpServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getAddress() to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/privacy", exchange -> {
            // The page carries an HTML tag; the test expects only its text, "Policy from the
            // server", to be shown.
            byte[] page = "Policy <i>from the server</i>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        // The meta-data is set before the game screen is created, so the screen reads the local
        // server's address.
        metaData().putString("PrivacyPolicy_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/privacy");
        screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once; in the second test the server has already been
        // stopped once before this runs.
        server.stop(0);
    }

    private static TextView open(Activity screen) throws InterruptedException {
        SpreadPrivacyPolicy.showPrivacyPolicy(screen);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The text arrives asynchronously, so this polls up to 200 times 25 ms, about 5 s. Each
        // pass runs queued main-thread work so the result can reach the view, and the loop stops
        // as soon as any text is present.
        for (int i = 0; i < 200 && content.getText().length() == 0; i++) {
            Thread.sleep(25);
            idle(0);
        }
        return content;
    }

    @Test
    public void thePageIsFetchedAndShownBoldAndBlackBetweenTheStatusBarAndTheBanner() throws Exception {
        TextView content = open(screen);
        Spanned text = (Spanned) content.getText();
        assertEquals("Policy from the server", text.toString());
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        // The last StyleSpan must be bold and end at the text's end, and the first colour span
        // must be opaque black (0xFF000000).
        assertEquals(Typeface.BOLD, styles[styles.length - 1].getStyle());
        assertEquals(text.length(), text.getSpanEnd(styles[styles.length - 1]));
        assertEquals(0xFF000000, text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", ((TextView) dialog.findViewById(R.id.pp_title_textview)).getText().toString());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A 320x470 px screen at density 1: 90% of the width; the height less the 50 px banner,
        // the 24 px status bar and 10 px of padding above and below.
        assertEquals(288, params.width);
        assertEquals(470 - 50 - 24 - 20, params.height);
        assertEquals(24 + 10, params.y);
    }

    @Test
    public void whenTheRequestFailsTheBundledPolicyIsShownAndCloseDismisses() throws Exception {
        // With the server stopped the request fails, so the dialog shows its bundled text, whose
        // first line is the policy title.
        server.stop(0);
        TextView content = open(screen);
        assertTrue(content.getText().toString().startsWith("隐私政策\n"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button must dismiss the dialog.
        dialog.findViewById(R.id.pp_close_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
