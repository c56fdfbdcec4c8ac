/*
 * Drives Robolectric through two launches of the launcher activity named by the package manager,
 * opening each activity with setup. Before each capture, show runs the main-looper work that is
 * due. It then prints only the new logs of the listed tags and every text on screen, and draws the
 * window into a PNG, with any dialog centred over a dimmed screen.
 */
package com.ixnotia.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnotia.android.unity.GlobalApplication;
import com.welterex.dailysolitaire.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test (kept out of the test run): Robolectric starts the app as Android would,
 * the application from the manifest and then the launcher activity. It prints what the app logs
 * and the texts each screen shows, and saves the screens as target/start-*.png: the first run's
 * consent dialog, the game screen after agreeing, then a second start with consent recorded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * A regular expression of alternatives: matches requires the whole tag to equal one of the
     * names, so a tag that merely contains a name is not printed.
     */
    private static final String APP_TAGS =
            "GlobalApplication|FGHelper|OppoUnions|UnityFirebase|UnityAdjust|UMRemoteConfig|CrashReport|DGAdSplashMgr|MobAdManager";
    /**
     * How many log items earlier screens have already printed; show prints only the items after
     * this index.
     */
    private int printedLogs;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        System.out.println("== First start: " + app.getClass().getName());
        Activity splash = launch(app);
        // The latest dialog is taken to be the consent dialog that the splash opened during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        show(splash, dialog, "target/start-1.png");

        System.out.println("== Tapping agree");
        // After agree is clicked, the splash is expected to start the game screen, which next then
        // reads back.
        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        Activity game = next(splash);
        show(game, null, "target/start-2.png");

        System.out.println("== Second start, consent recorded");
        ((GlobalApplication) app).onCreate();
        splash = launch(app);
        // Moves the main looper's clock 2.5 s forward, so work that the splash delays runs before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        show(next(splash), null, "target/start-3.png");
    }

    private Activity launch(Application app) throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher activity: " + launcher.getComponent().getClassName());
        return open(launcher);
    }

    private static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call reads the next start.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the activity that the intent names, as Android would. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so the activity returned is
        // attached and laid out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void show(Activity activity, Dialog dialog, String png) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(printedLogs, ShadowLog.getLogs().size())) {
            if (item.tag.matches(APP_TAGS)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        printedLogs = ShadowLog.getLogs().size();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
            // Dims the drawn screen with half-transparent black before the dialog is drawn centred
            // on top; for example, a 900x600 dialog on a 1080x1920 screen is shifted by (90, 660).
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    /**
     * Walks depth-first: it prints each shown TextView, buttons included, then visits the children
     * in order; isShown is false when the view or any ancestor is hidden.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
