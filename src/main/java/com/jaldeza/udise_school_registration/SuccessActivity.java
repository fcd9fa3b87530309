/*
 * Shows the result of a registration from three string extras that the calling screen provides,
 * then sends the user home. If an extra is missing, getStringExtra returns null and its TextView
 * shows nothing.
 */
package com.jaldeza.udise_school_registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the SUCCESS_KEY, SUCCESS_VALUE and SUCCESS_MESSAGE extras; Continue returns to the home
 * screen.
 */
public class SuccessActivity extends AppCompatActivity {
    @BindView(R.id.parent_layout_success) View parent_layout;
    @BindView(R.id.toolbar_success) Toolbar toolbar;

    @BindView(R.id.text_view_success_key) TextView text_view_success_key;
    @BindView(R.id.text_view_success_value) TextView text_view_success_value;
    @BindView(R.id.text_view_success_message) TextView text_view_success_message;
    @BindView(R.id.button_success_continue) Button button_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_success));

        Intent intent = getIntent();
        text_view_success_key.setText(intent.getStringExtra("SUCCESS_KEY"));
        text_view_success_value.setText(intent.getStringExtra("SUCCESS_VALUE"));
        text_view_success_message.setText(intent.getStringExtra("SUCCESS_MESSAGE"));

        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(SuccessActivity.this, HomeActivity.class);
                // CLEAR_TOP removes every activity above an existing home screen in the task, such
                // as the forms, the preview and this screen. Back from home then never leads into
                // the finished registration flow.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                // Also ends this screen explicitly, which matters when no home screen was below it
                // in the stack.
                finish();
            }
        });
    }

}
