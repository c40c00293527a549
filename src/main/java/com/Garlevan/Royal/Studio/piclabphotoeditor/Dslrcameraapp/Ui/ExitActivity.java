/*
 * Asks the user to confirm leaving the app and warns with a toast when there is no connection.
 * Back is swallowed, so only the two text buttons act. Yes finishes this activity; No starts
 * Dashboard without finishing this one.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.NetworkUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {
    TextView yesView, noView;
    GridView gridView;
    private Activity activity;

    /**
     * Left empty on purpose, so the back key does nothing and the user must choose Yes or No.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actvity_exit);

        activity = this;

        yesView = (TextView) findViewById(R.id.tvYes);
        noView = (TextView) findViewById(R.id.tvNo);

        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.listViewexit);


        // Only a warning: the screen works the same with or without a connection.
        if (!NetworkUtils.checkConnection(activity)) {
            Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvYes:
                finish();
                break;
            case R.id.tvNo:
                // Starts Dashboard from the application context. This activity is not finished
                // here.
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                break;
        }
    }
}
