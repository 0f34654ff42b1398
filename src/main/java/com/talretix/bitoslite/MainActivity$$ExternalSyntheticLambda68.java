package com.talretix.bitoslite;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Click listener that forwards an int array, an int, a text view and a button array to
 * MainActivity with the clicked view. The int is fixed at creation; the arrays stay shared.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda68 implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ int[] f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ TextView f$3;
    public final /* synthetic */ Button[] f$4;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda68(MainActivity mainActivity, int[] iArr, int i, TextView textView, Button[] buttonArr) {
        this.f$0 = mainActivity;
        this.f$1 = iArr;
        this.f$2 = i;
        this.f$3 = textView;
        this.f$4 = buttonArr;
    }

    public final void onClick(View view) {
        this.f$0._lambda$newAttemptDialog$55$com_talretix_bitoslite_MainActivity(this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
