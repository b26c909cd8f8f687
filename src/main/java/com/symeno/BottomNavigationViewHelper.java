/*
 * Static helpers for a support BottomNavigationView: one switches off shifting so every label
 * stays visible, and two add or remove a text badge on a single menu item. showBadge removes any
 * existing badge first, so at most one badge sits on an item.
 */
package com.symeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

class BottomNavigationViewHelper {
    // Turns off the menu view's shifting mode through reflection so all labels stay visible
    @SuppressLint("RestrictedApi")
    static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // Reads a private field by name; if it is absent, the exception is swallowed and the
            // item loop inside the same try is skipped too, so shifting stays on.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);

                // Setting the checked state again after unshifting makes each item refresh with
                // its current selection.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }



  public static void showBadge(Context context, BottomNavigationView
            bottomNavigationView, int itemId, String value) {
        // Removing first means repeated calls replace the badge instead of stacking copies.
        removeBadge(bottomNavigationView, itemId);
        BottomNavigationItemView itemView = (BottomNavigationItemView)bottomNavigationView.findViewById(itemId);

        // Inflated against the navigation view for layout parameters but not attached, so it can
        // be added to the item view below.
        View badge = LayoutInflater.from(context).inflate(R.layout.layout_news_badge, bottomNavigationView,
                false);

        TextView text = (TextView) badge.findViewById(R.id.badge_text_view);
        text.setText(value);
        itemView.addView(badge);
    }
    public static void removeBadge(BottomNavigationView bottomNavigationView,
                                    int itemId) {
        BottomNavigationItemView itemView = (BottomNavigationItemView)bottomNavigationView.findViewById(itemId);
        // Treats a third child as the badge: an item is expected to have two children of its own,
        // so index 2 is the view showBadge added.
        if (itemView.getChildCount() == 3) {
            itemView.removeViewAt(2);
        }
    }
}
