/*
 * A single method, so a lambda can serve as the menu's click handler.
 */
package com.norviza.clubprogram.widget.toprightmenu;

/**
 * Told which row of the top-right popup menu was tapped.
 */
public interface OnMenuItemClickListener {

    void onMenuItemClick(int position);
}
