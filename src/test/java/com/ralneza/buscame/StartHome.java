package com.ralneza.buscame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README), not part of the test suite: HomeActivity under Robolectric, its host here,
 * against the API stand-in, with the device near the stand-in's data. It prints what the home
 * screen shows and saves it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome extends BuscameTest {

    @Test
    public void start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        View empty = home.findViewById(R.id.llGalleryEmpty);
        waitFor(() -> pager.getAdapter().getCount() > 0 || empty.getVisibility() == View.VISIBLE);
        // Lets the gallery's images arrive.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();

        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        for (int id : new int[]{R.id.btRubros, R.id.btSearch, R.id.btInfo, R.id.btFarmacias}) {
            System.out.println("Button: " + ((TextView) ((LinearLayout) home.findViewById(id)).getChildAt(0)).getText());
        }
        System.out.println("Ads: " + pager.getAdapter().getCount());

        View decor = home.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
