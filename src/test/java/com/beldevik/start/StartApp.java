package com.beldevik.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldevik.ShopTestBase;
import com.beldevik.activity.SplashActivity;
import com.beldevik.home.CityGeocoderShadow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by the README's command (its name matches none of surefire's test
 * patterns, so the normal test run leaves it out):
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stub shop server, runs SplashActivity in Robolectric against it and follows the
 * activities each screen starts, printing every screen's title and the texts it shows once its
 * calls have answered. Robolectric stands in for the device: location is granted and the last
 * known location lies in Bangalore.
 */
@Config(shadows = CityGeocoderShadow.class)
public class StartApp extends ShopTestBase {

    @Test
    public void start() throws Exception {
        CityGeocoderShadow.locateDevice(app, "Bangalore");
        System.out.println("== stub shop server at " + server.baseUrl());

        Intent intent = new Intent(app, SplashActivity.class);
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            awaitLoaded();
            System.out.println("== " + type.getSimpleName() + " : " + title(activity));
            printTexts(activity.getWindow().getDecorView());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper until the "Loading" dialog is gone (at most ten seconds). */
    private static void awaitLoaded() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static String title(Activity activity) {
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        return String.valueOf(activity.getTitle());
    }

    /** Prints the text (or an empty field's hint) of every TextView and Button on screen. */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                System.out.println("   " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
