/*
 * Builds the feedback screen through the base class's hooks: setContentView in onCreate first
 * fills the three view fields, then sets the toolbar, then wires the send button. Tapping send
 * checks the text and only then builds the email intent.
 */
package com.branerel.eurostickers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branerel.eurostickers.R;

/**
 * Hands the typed feedback to an email app, with the app's name as the subject, and closes.
 */
public class FeedbackActivity extends BasicAppCompatActivity {
    Toolbar toolbar;
    EditText feedbackView;
    Button sendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initViews() {
        super.initViews();
        // These fields must be set here, because setAppBar and setOnViewClickListener run right
        // after this hook and use them.
        toolbar = findViewById(R.id.toolbar);
        feedbackView = findViewById(R.id.feedback_text);
        sendView = findViewById(R.id.send_feedback);
    }

    @Override
    public void setAppBar() {
        super.setAppBar();
        toolbar.setTitle("Feedback");
        setSupportActionBar(toolbar);
    }

    @Override
    public void setOnViewClickListener() {
        super.setOnViewClickListener();
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        String feedback = feedbackView.getText().toString();
        // Text made only of spaces or line breaks counts as empty, so the user gets a toast and
        // stays on the screen.
        if (feedback.trim().isEmpty()) {
            Toast.makeText(this, "Write your feedback first.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that take email messages.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        email.putExtra(Intent.EXTRA_TEXT, feedback);
        startActivity(Intent.createChooser(email, "Send feedback"));
        // The screen closes as soon as the chooser opens, so the typed text is gone even if the
        // user backs out of the chooser.
        finish();
    }
}
