/*
 * Shows, in one vertical list, the app items that ExitGoogleActivity copied into its static
 * sharedAppList before starting this screen. onCreate sets the status bar color, inflates the
 * layout and calls setupRecycler, which attaches a PlayStoreLinkAdapter only when that list is
 * non-empty.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;

import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.adapter.PlayStoreLinkAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListAppActivity extends AppCompatActivity {

    /**
     * The library singleton, the same instance ExitGoogleActivity initializes, so no init call is
     * made here.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    RecyclerView recyclerView;

    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        // An empty list, for example when "more" was tapped before that row's response arrived,
        // leaves the view without an adapter and the screen blank.
        if (ExitGoogleActivity.sharedAppList.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            // Passes the static list object itself rather than building a copy here.
            PlayStoreLinkAdapter linkAdapter = new PlayStoreLinkAdapter(getApplicationContext(), ExitGoogleActivity.sharedAppList, imageLoader);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(linkAdapter);

        }
    }

    @Override
    public void onBackPressed() {
        // Returns to ExitGoogleActivity, which is still on the back stack.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same status bar setup as the exit screen, guarded for API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.play_status_bar_color));
        }
        setContentView(R.layout.app_list_play_layout);
        setupRecycler();
    }
}
