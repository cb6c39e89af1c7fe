/*
 * Adapts a Kotlin two-argument function to an Android checked-change listener. On each change it
 * passes the toggled button and its new checked state, and ignores the function's result.
 */
package com.galtedor.vana.ui.sign.serviceAgreement;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function2;

//KotlinLambda
final class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final Function2 action;
    AgreementCheckedListener(Function2 action) {
        this.action = action;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.action.invoke(buttonView, isChecked);
    }
}
