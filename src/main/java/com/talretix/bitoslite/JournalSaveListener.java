/*
 * Click handler that keeps an activity, a text field, an array of answer fields, an array of
 * prompts and a day string, and on each click passes them with the clicked view to
 * MainActivity.saveJournal.
 */
package com.talretix.bitoslite;

import android.view.View;
import android.widget.EditText;

public final class JournalSaveListener implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ EditText f$1;
    public final /* synthetic */ EditText[] f$2;
    public final /* synthetic */ String[] f$3;
    public final /* synthetic */ String f$4;

    public JournalSaveListener(MainActivity activity, EditText text, EditText[] answers, String[] prompts, String day) {
        this.f$0 = activity;
        this.f$1 = text;
        this.f$2 = answers;
        this.f$3 = prompts;
        this.f$4 = day;
    }

    public final void onClick(View view) {
        this.f$0.saveJournal(this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
