/*
 * Click handler that keeps an activity, an int array, a level number, a label and an array of
 * buttons, and on each click passes all of them with the clicked view to MainActivity.chooseLevel.
 */
package com.talretix.bitoslite;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class AttemptLevelListener implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ int[] f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ TextView f$3;
    public final /* synthetic */ Button[] f$4;

    public AttemptLevelListener(MainActivity activity, int[] chosen, int level, TextView label, Button[] levels) {
        this.f$0 = activity;
        this.f$1 = chosen;
        this.f$2 = level;
        this.f$3 = label;
        this.f$4 = levels;
    }

    public final void onClick(View view) {
        // The arrays are held, not copied, so handlers sharing them see the same contents.
        this.f$0.chooseLevel(this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
