/*
 * Runs the app from its launcher to MainActivity, opens the side menu, prints every visible
 * non-empty text, then draws the whole window into a PNG. NATIVE graphics mode makes the drawing
 * produce real pixels, and the qualifiers fix a 360 by 1280 dp screen.
 */
package com.welrador.stb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrador.stb.presenter.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the app from its launcher, against the bank stand-in, up to
 * MainActivity with its side menu open; prints the texts on screen and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class StartApp extends StbTestCase {

    @Test
    public void showMainActivity() throws Exception {
        MainActivity main = start();
        main.toogleMenu();
        // Lets the menu's open run before the tree is printed and drawn.
        idle();
        View screen = main.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size, so the screenshot covers the full
        // window.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
