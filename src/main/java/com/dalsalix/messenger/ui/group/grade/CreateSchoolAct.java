/*
 * Shows the school-creation screen by inflating its layout on create; no other behaviour is set up
 * here.
 */
package com.dalsalix.messenger.ui.group.grade;

import android.os.Bundle;

import com.dalsalix.messenger.ui.BaseAct;

import com.dalsalix.linyi.R;

public class CreateSchoolAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_school);
    }

}
