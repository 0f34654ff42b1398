/*
 * Click handler holding an activity, two string arrays, a note field, an int array, a check box
 * and a day string; each click passes them, in constructor order, with the clicked view to
 * MainActivity.saveSleep.
 */
package com.talretix.bitoslite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public final class SleepSaveListener implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ String[] f$1;
    public final /* synthetic */ String[] f$2;
    public final /* synthetic */ EditText f$3;
    public final /* synthetic */ int[] f$4;
    public final /* synthetic */ CheckBox f$5;
    public final /* synthetic */ String f$6;

    public SleepSaveListener(MainActivity activity, String[] bed, String[] wake, EditText note, int[] quality, CheckBox woke, String day) {
        this.f$0 = activity;
        this.f$1 = bed;
        this.f$2 = wake;
        this.f$3 = note;
        this.f$4 = quality;
        this.f$5 = woke;
        this.f$6 = day;
    }

    public final void onClick(View view) {
        // Fields are read at click time, so the arrays' current contents, not those at
        // construction, reach saveSleep.
        this.f$0.saveSleep(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
