/*
 * Test screen with a single button; tapping it opens ControlActivity.
 */
package com.solrinor.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TestActivity extends Activity implements View.OnClickListener {
    private final String TAG = TestActivity.class.getSimpleName();
    private Context context;
    private Button test_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the click handler can build its Intent with this activity as the context.
        context = this;
        setContentView(R.layout.activity_test);
        initViews();
        initEvents();
    }

    private void initViews() {
        test_btn = (Button) findViewById(R.id.test_btn);
    }

    private void initEvents() {
        test_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity itself is the click listener, so the source view is compared with test_btn
        // before navigating.
        if (v == test_btn) {
            Intent intent = new Intent();
            intent.setClass(context, ControlActivity.class);
            startActivity(intent);
        }
    }
}
