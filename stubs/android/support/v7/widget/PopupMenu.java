// Stand-in for the Android support library's android.support.v7.widget.PopupMenu (not served by any registry here).
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * The framework's popup menu.
 */
public class PopupMenu extends android.widget.PopupMenu {

    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
