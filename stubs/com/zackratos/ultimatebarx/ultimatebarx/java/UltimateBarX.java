// Stand-in for UltimateBarX (com.zackratos.ultimatebarx): statusBarOnly(activity) returns an
// Operator that applies the status bar colour, light mode and fit-window flag to the window.
package com.zackratos.ultimatebarx.ultimatebarx.java;

import androidx.fragment.app.FragmentActivity;

public class UltimateBarX {

    public static Operator statusBarOnly(FragmentActivity activity) {
        return new Operator(activity);
    }
}
