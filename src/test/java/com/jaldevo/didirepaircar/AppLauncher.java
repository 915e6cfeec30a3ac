/*
 * Launches MainActivity under Robolectric with native graphics and routes its HTTP traffic through
 * ApiServer. It waits until the start-location field is filled, then renders the whole window to
 * target/home.png and prints that file's path.
 */
package com.jaldevo.didirepaircar;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;
import com.jaldevo.didirepaircar.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: the app's launcher under Robolectric, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        // Java's http.proxyHost and http.proxyPort properties make the default proxy selector send
        // plain-HTTP requests to the local server on the port it reports.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Granting fine location up front lets the location lookup run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView address = activity.findViewById(R.id.tv_begin_location);
        while (address.getText().length() == 0) {
            // Each pass moves the main looper's clock forward 100 ms so that posted callbacks and
            // network answers are delivered; the loop ends once tv_begin_location shows text.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels, and the bitmap is sized to the
        // decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Home screen: " + png.getAbsolutePath());
        server.stop();
    }
}
