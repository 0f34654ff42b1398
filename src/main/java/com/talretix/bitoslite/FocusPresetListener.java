/*
 * Click handler holding an activity, two int arrays, a minute count and an array of preset
 * buttons; each click hands them all, with the clicked view, to MainActivity.choosePreset.
 */
package com.talretix.bitoslite;

import android.view.View;
import android.widget.Button;

public final class FocusPresetListener implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ int[] f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ int[] f$3;
    public final /* synthetic */ Button[] f$4;

    public FocusPresetListener(MainActivity activity, int[] length, int minutes, int[] left, Button[] presets) {
        this.f$0 = activity;
        this.f$1 = length;
        this.f$2 = minutes;
        this.f$3 = left;
        this.f$4 = presets;
    }

    public final void onClick(View view) {
        // The same array objects go out on every click, not copies.
        this.f$0.choosePreset(this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
