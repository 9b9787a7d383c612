/*
 * Activity that asks for one YouTube link: it pre-fills the box from the "YOUTUBE" extra, clears
 * it with the x button, and on save returns the text as "RESULTDATA" with RESULT_OK.
 */
package com.dranonia.tonglite.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.databinding.AlertAttachYoutubeBinding;

public class AlertAtvAttachYouTube extends Activity {

    private AlertAttachYoutubeBinding mBind;
    private String getBundle() {
        String str = getIntent().getStringExtra("YOUTUBE");
        return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = DataBindingUtil.setContentView(this, R.layout.alert_attach_youtube);
        String url = getBundle();
        // Without the extra the box starts empty.
        if(url != null) {
            mBind.inputBox.setText(url);
        }

        mBind.btnAlertClose.setOnClickListener(view -> finish());
        mBind.btnAlertSave.setOnClickListener(view -> clickYoutubeSave());


        mBind.btninputx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBind.inputBox.setText("");
            }
        });
    }
    private void clickYoutubeSave() {
        // Saving with an empty box does nothing, and the activity stays open with no message
        // shown.
        if (mBind.inputBox.getText().toString().length() > 0) {
            CommonUtil.hideKeyPad(mBind.inputBox, true);
            Intent data = new Intent();
            data.putExtra("RESULTDATA", mBind.inputBox.getText().toString());;
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
