package com.talretix.bitoslite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Click listener that passes two string arrays, an input field, an int array, a checkbox and a
 * string, plus the clicked view, on to MainActivity. The arrays are held by reference, so changes
 * persist across clicks.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda129 implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ String[] f$1;
    public final /* synthetic */ String[] f$2;
    public final /* synthetic */ EditText f$3;
    public final /* synthetic */ int[] f$4;
    public final /* synthetic */ CheckBox f$5;
    public final /* synthetic */ String f$6;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda129(MainActivity mainActivity, String[] strArr, String[] strArr2, EditText editText, int[] iArr, CheckBox checkBox, String str) {
        this.f$0 = mainActivity;
        this.f$1 = strArr;
        this.f$2 = strArr2;
        this.f$3 = editText;
        this.f$4 = iArr;
        this.f$5 = checkBox;
        this.f$6 = str;
    }

    public final void onClick(View view) {
        this.f$0._lambda$sleep$138$com_talretix_bitoslite_MainActivity(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
