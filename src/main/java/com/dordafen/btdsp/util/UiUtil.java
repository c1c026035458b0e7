/*
 * UI helpers: dp-to-pixel conversion, and a MenuCreator that adds one delete item to a Menu.
 */
package com.dordafen.btdsp.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.dordafen.btdsp.R;
import com.dordafen.library.ui.widget.Menu;
import com.dordafen.library.ui.widget.MenuCreator;
import com.dordafen.library.ui.widget.MenuItem;

public class UiUtil {

    public static int dpToPx(int dp, Context context) {
        // Uses the display density and truncates, e.g. 3 dp at density 1.5 gives 4.5, returned as
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static MenuCreator createDeleteMenuCreator(final Context context) {

        return new MenuCreator() {

            @Override
            public void create(Menu menu) {
                // Each create call builds a fresh item, 90 dp wide as converted with the captured
                // context, with a solid color background and the delete icon.
                MenuItem deleteItem = new MenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dpToPx(90, context));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
    }

}
