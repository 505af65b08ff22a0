/*
 * Displays the text passed in the "exception" intent extra in a single text view, using the shared
 * text layout.
 */
package com.selveno.caiyunlong.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.BaseActivity;

public class ExceptionActivity extends BaseActivity {

    @Bind(R.id.tx_content)
    TextView txContent;

    /**
     * Stays null when the extra is absent. The text view then receives null and shows no text.
     */
    private String exception = null;

    @Override
    protected int getLayoutId() {
        return R.layout.text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txContent.setText(exception);
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("exception")) {
            exception = getIntent().getExtras().getString("exception");
        }
    }
}
