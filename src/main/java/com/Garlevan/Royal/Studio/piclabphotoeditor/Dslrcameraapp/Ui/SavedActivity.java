package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.ImagePagerAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;

import java.util.ArrayList;

/**
 * Pages through the saved creations, opened at the "URI" extra, and hands the shown one to
 * ShareActivity.
 */
public class SavedActivity extends AppCompatActivity {
    ViewPager viewPager;
    ArrayList<String> creations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        for (String path : Dashboard.listCreations(this)) {
            // The prefix matches the form Dashboard puts in the URI extra, so contains and indexOf
            // below can find it.
            creations.add("file://" + path);
        }
        // A picture saved outside the creations folder is still shown, first.
        String uri = getIntent().getStringExtra("URI");
        if (uri != null && !creations.contains(uri)) {
            creations.add(0, uri);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(this, creations));
        // indexOf gives -1 only when the extra was absent, because a non-null extra is always in
        // the list by now, and max turns that into the first page.
        viewPager.setCurrentItem(Math.max(0, creations.indexOf(uri)));

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = Uri.parse(creations.get(viewPager.getCurrentItem())).getPath();
                // ShareActivity saves the picture it finds in AdUtils.editedBitmap.
                AdUtils.editedBitmap = BitmapFactory.decodeFile(path);
                Intent intent = new Intent(SavedActivity.this, ShareActivity.class);
                intent.putExtra("result", path);
                startActivity(intent);
            }
        });
    }
}
