/*
 * Switches which child of a ViewFlipper is shown.
 */
package galreza.ezzetech.com.plycash.util;

import android.widget.ViewFlipper;

public final class ViewFlipperUtils {

    public static void showChild(int index, ViewFlipper flipper) {
        // showChild calls setDisplayedChild only when the index differs; refreshChild calls it
        // every time.
        if (flipper.getDisplayedChild() != index) {
            flipper.setDisplayedChild(index);
        }
    }

    public static void refreshChild(int index, ViewFlipper flipper) {
        flipper.setDisplayedChild(index);
    }
}
