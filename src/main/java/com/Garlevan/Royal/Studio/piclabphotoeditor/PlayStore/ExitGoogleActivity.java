/*
 * Builds a store-like exit screen with seven horizontal rows of app entries, each filled from its
 * own JSON endpoint. onCreate inflates the layout and calls setupViews, which binds the seven
 * RecyclerViews and "more" labels and, only when ads are enabled, sends seven Volley string
 * requests. Each response goes to a matching loadAppListN, which parses the "posts" array into a
 * per-row list, gives each item a random rating and attaches a PlayStoreAdapter. A "more" click
 * copies that row's list into the static sharedAppList and opens ListAppActivity, which reads it.
 * Back shows a dialog that either finishes this screen (and the dashboard activity, if set) or
 * opens this package's store page.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Logger;
import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.adapter.PlayStoreAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.model.AppItem;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitGoogleActivity extends AppCompatActivity {

    /**
     * Row N of the layout pairs recyclerViewN with moreTextN and appListN, all numbered 1 to 7 in
     * step. Adding a row means adding one of each, plus an endpoint, a loader and a request
     * method.
     */
    RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5, recyclerView6, recyclerView7;
    TextView moreText1, moreText2, moreText3, moreText4, moreText5, moreText6, moreText7;
    /**
     * Assigned before init runs, so if init throws, this still holds the library singleton but it
     * may be unconfigured; it is passed to every row adapter.
     */
    ImageLoader imageLoader;
    /**
     * Created only in the ads-enabled branch of setupViews and null otherwise, which is why
     * onDestroy checks it before stopping.
     */
    RequestQueue requestQueue;

    /**
     * Endpoint N feeds row N. Each must return a JSON object whose "posts" array holds objects
     * with the message, applink and appicon fields read by the loaders.
     */
    String apiUrl1 = "http://apps.example/admin_api/Exit_Api/API1/api.php";
    String apiUrl2 = "http://apps.example/admin_api/Exit_Api/API2/api.php";
    String apiUrl3 = "http://apps.example/admin_api/Exit_Api/API3/api.php";
    String apiUrl4 = "http://apps.example/admin_api/Exit_Api/API4/api.php";
    String apiUrl5 = "http://apps.example/admin_api/Exit_Api/API5/api.php";
    String apiUrl6 = "http://apps.example/admin_api/Exit_Api/API6/api.php";
    String apiUrl7 = "http://apps.example/admin_api/Exit_Api/API7/api.php";
    /**
     * JSON field names shared by all seven loaders. A missing field makes getString throw, which
     * ends that row's parse.
     */
    String postsKey = "posts";
    String idKey = "id";
    String messageKey = "message";
    String iconKey = "appicon";
    String linkKey = "applink";
    /**
     * Static, so it lives beyond this activity and is read by ListAppActivity; it holds the items
     * of whichever row was last opened through a "more" label.
     */
    public static ArrayList<AppItem> sharedAppList = new ArrayList<>();

    /**
     * Per-row lists only grow: each is appended to when its single request answers and is never
     * cleared.
     */
    ArrayList<AppItem> appList1 = new ArrayList<>();
    ArrayList<AppItem> appList2 = new ArrayList<>();
    ArrayList<AppItem> appList3 = new ArrayList<>();
    ArrayList<AppItem> appList4 = new ArrayList<>();
    ArrayList<AppItem> appList5 = new ArrayList<>();
    ArrayList<AppItem> appList6 = new ArrayList<>();
    ArrayList<AppItem> appList7 = new ArrayList<>();

    /**
     * Nine choices, four of them "5.0", so nextInt(9) yields "5.0" with probability 4/9 and "4.1"
     * with 1/9.
     */
    String[] ratings = {"5.0", "4.7", "4.5", "4.2", "5.0", "5.0", "4.2", "4.1", "5.0"};
    Random random = new Random();
    int selectedIndex = 0;
    /**
     * Field initializers run top to bottom, so ratings, random and selectedIndex are already set
     * when this calls pickRandomIndex, which also overwrites selectedIndex with the chosen index.
     * The value is fixed once per activity instance.
     */
    String selectedRating = ratings[pickRandomIndex()];


    /**
     * Parses one response for row 7 and, if any items result, attaches a horizontal adapter to
     * recyclerView7. Volley delivers the listener on the main thread, so touching the view here is
     * allowed. Any JSONException (body not JSON, no "posts", an entry missing a field) jumps to
     * the catch: entries parsed before the bad one stay in appList7 but no adapter is set. For
     * example, if the third of five entries lacks applink, the row shows nothing while its "more"
     * list holds two apps.
     */
    private void loadAppList7(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(postsKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem item = new AppItem();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // message becomes the shown name, applink the target link and appicon the image
                // address; all three are required per entry.
                item.setName(jsonObject1.getString(messageKey));
                item.setLink(jsonObject1.getString(linkKey));
                item.setImageUrl(jsonObject1.getString(iconKey));
                // The rating is not taken from the response; each item draws its own independently
                // from ratings.
                item.setRating(pickRandomRating());
                appList7.add(item);
            }

            // An empty "posts" array leaves the row without an adapter, so it renders blank.
            if (appList7.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                // The list is complete before the adapter is built, so the adapter starts with
                // every parsed item.
                PlayStoreAdapter storeAdapter = new PlayStoreAdapter(getApplicationContext(), appList7, imageLoader);
                recyclerView7.setLayoutManager(layoutManager);
                recyclerView7.setItemAnimator(new DefaultItemAnimator());
                recyclerView7.setAdapter(storeAdapter);
            }


        } catch (JSONException e) {
            // Parse errors are only printed; the user just sees an empty row.
            e.printStackTrace();
        }
    }


    /**
     * Same parse-and-bind steps as loadAppList7, for row 6: appList6 into recyclerView6.
     */
    private void loadAppList6(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(postsKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem item = new AppItem();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                item.setName(jsonObject1.getString(messageKey));
                item.setLink(jsonObject1.getString(linkKey));
                item.setImageUrl(jsonObject1.getString(iconKey));
                item.setRating(pickRandomRating());
                appList6.add(item);
            }

            if (appList6.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                PlayStoreAdapter storeAdapter = new PlayStoreAdapter(getApplicationContext(), appList6, imageLoader);
                recyclerView6.setLayoutManager(layoutManager);
                recyclerView6.setItemAnimator(new DefaultItemAnimator());
                recyclerView6.setAdapter(storeAdapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse-and-bind steps as loadAppList7, for row 5: appList5 into recyclerView5.
     */
    private void loadAppList5(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(postsKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem item = new AppItem();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                item.setName(jsonObject1.getString(messageKey));
                item.setLink(jsonObject1.getString(linkKey));
                item.setImageUrl(jsonObject1.getString(iconKey));
                item.setRating(pickRandomRating());
                appList5.add(item);
            }

            if (appList5.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                PlayStoreAdapter storeAdapter = new PlayStoreAdapter(getApplicationContext(), appList5, imageLoader);
                recyclerView5.setLayoutManager(layoutManager);
                recyclerView5.setItemAnimator(new DefaultItemAnimator());
                recyclerView5.setAdapter(storeAdapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse-and-bind steps as loadAppList7, for row 4: appList4 into recyclerView4.
     */
    private void loadAppList4(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(postsKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem item = new AppItem();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                item.setName(jsonObject1.getString(messageKey));
                item.setLink(jsonObject1.getString(linkKey));
                item.setImageUrl(jsonObject1.getString(iconKey));
                item.setRating(pickRandomRating());
                appList4.add(item);
            }

            if (appList4.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                PlayStoreAdapter storeAdapter = new PlayStoreAdapter(getApplicationContext(), appList4, imageLoader);
                recyclerView4.setLayoutManager(layoutManager);
                recyclerView4.setItemAnimator(new DefaultItemAnimator());
                recyclerView4.setAdapter(storeAdapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse-and-bind steps as loadAppList7, for row 3: appList3 into recyclerView3.
     */
    private void loadAppList3(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(postsKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem item = new AppItem();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                item.setName(jsonObject1.getString(messageKey));
                item.setLink(jsonObject1.getString(linkKey));
                item.setImageUrl(jsonObject1.getString(iconKey));
                item.setRating(pickRandomRating());
                appList3.add(item);
            }

            if (appList3.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                PlayStoreAdapter storeAdapter = new PlayStoreAdapter(getApplicationContext(), appList3, imageLoader);
                recyclerView3.setLayoutManager(layoutManager);
                recyclerView3.setItemAnimator(new DefaultItemAnimator());
                recyclerView3.setAdapter(storeAdapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse-and-bind steps as loadAppList7, for row 2: appList2 into recyclerView2.
     */
    private void loadAppList2(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(postsKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem item = new AppItem();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                item.setName(jsonObject1.getString(messageKey));
                item.setLink(jsonObject1.getString(linkKey));
                item.setImageUrl(jsonObject1.getString(iconKey));
                item.setRating(pickRandomRating());
                appList2.add(item);
            }

            if (appList2.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                PlayStoreAdapter storeAdapter = new PlayStoreAdapter(getApplicationContext(), appList2, imageLoader);
                recyclerView2.setLayoutManager(layoutManager);
                recyclerView2.setItemAnimator(new DefaultItemAnimator());
                recyclerView2.setAdapter(storeAdapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse-and-bind steps as loadAppList7, for row 1: appList1 into recyclerView1.
     */
    private void loadAppList1(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray(postsKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                AppItem item = new AppItem();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                item.setName(jsonObject1.getString(messageKey));
                item.setLink(jsonObject1.getString(linkKey));
                item.setImageUrl(jsonObject1.getString(iconKey));
                item.setRating(pickRandomRating());
                appList1.add(item);
            }

            if (appList1.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                PlayStoreAdapter storeAdapter = new PlayStoreAdapter(getApplicationContext(), appList1, imageLoader);
                recyclerView1.setLayoutManager(layoutManager);
                recyclerView1.setItemAnimator(new DefaultItemAnimator());
                recyclerView1.setAdapter(storeAdapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because each findViewById here searches the inflated exit
     * layout. A missing id returns null, and the setOnClickListener calls below would then throw.
     */
    private void setupViews() {
        // The image loader is set up before any request is sent, so it exists by the time a
        // response builds an adapter.
        initImageLoader();
        recyclerView1 = (RecyclerView) findViewById(R.id.recyler_view_1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyler_view_2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyler_view_3);
        recyclerView4 = (RecyclerView) findViewById(R.id.recyler_view_4);
        recyclerView5 = (RecyclerView) findViewById(R.id.recyler_view_5);
        recyclerView6 = (RecyclerView) findViewById(R.id.recyler_view_6);
        recyclerView7 = (RecyclerView) findViewById(R.id.recyler_view_7);

        moreText1 = (TextView) findViewById(R.id.txt_more);
        moreText2 = (TextView) findViewById(R.id.txt_more_2);
        moreText3 = (TextView) findViewById(R.id.txt_more_3);
        moreText4 = (TextView) findViewById(R.id.txt_more_4);
        moreText5 = (TextView) findViewById(R.id.txt_more_5);
        moreText6 = (TextView) findViewById(R.id.txt_more_6);
        moreText7 = (TextView) findViewById(R.id.txt_more_7);


        // If tapped before row 1's response arrives, appList1 is still empty and ListAppActivity
        // opens with nothing to show.
        moreText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the previously opened row's items from mixing in. addAll
                // copies references into sharedAppList, so it stays a separate list object from
                // appList1.
                sharedAppList.clear();
                sharedAppList.addAll(appList1);
                // ListAppActivity reads sharedAppList during its onCreate, so the list must be
                // filled before this start.
                startActivity(new Intent(ExitGoogleActivity.this, ListAppActivity.class));
            }
        });
        // Labels 2 to 7 repeat the same copy-then-open steps, each with its own row list.
        moreText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedAppList.clear();
                sharedAppList.addAll(appList2);
                startActivity(new Intent(ExitGoogleActivity.this, ListAppActivity.class));
            }
        });
        moreText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedAppList.clear();
                sharedAppList.addAll(appList3);
                startActivity(new Intent(ExitGoogleActivity.this, ListAppActivity.class));
            }
        });
        moreText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedAppList.clear();
                sharedAppList.addAll(appList4);
                startActivity(new Intent(ExitGoogleActivity.this, ListAppActivity.class));
            }
        });
        moreText5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedAppList.clear();
                sharedAppList.addAll(appList5);
                startActivity(new Intent(ExitGoogleActivity.this, ListAppActivity.class));
            }
        });
        moreText6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedAppList.clear();
                sharedAppList.addAll(appList6);
                startActivity(new Intent(ExitGoogleActivity.this, ListAppActivity.class));
            }
        });
        moreText7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedAppList.clear();
                sharedAppList.addAll(appList7);
                startActivity(new Intent(ExitGoogleActivity.this, ListAppActivity.class));
            }
        });
        // Rows are fetched only when AdUtils reports ads enabled. Otherwise all seven rows stay
        // empty, and every "more" label opens an empty list.
        boolean isAdEnabled = AdUtils.isAdEnabled(getApplicationContext());
        if (isAdEnabled) {
            // Requests go out in order 1 to 7 but may answer in any order. Order does not matter
            // because each loader touches only its own list and view.
            requestQueue = Volley.newRequestQueue(this);
            requestAppList1();
            requestAppList2();
            requestAppList3();
            requestAppList4();
            requestAppList5();
            requestAppList6();
            requestAppList7();
        }
    }

    /**
     * Configures the singleton with the library's default settings for this context. Any exception
     * is logged and setup carries on.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * A StringRequest built from only a URL issues a GET. The body goes straight to loadAppList7,
     * and the error listener does nothing, so a failed fetch leaves row 7 empty with no message.
     */
    private void requestAppList7() {
        StringRequest stringRequest = new StringRequest(apiUrl7, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadAppList7(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // All seven requests share the screen's one queue, which is stopped when it is destroyed.
        requestQueue.add(stringRequest);
    }

    /**
     * Same as requestAppList7, using endpoint 6 and loadAppList6.
     */
    private void requestAppList6() {
        StringRequest stringRequest = new StringRequest(apiUrl6, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadAppList6(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Same as requestAppList7, using endpoint 5 and loadAppList5.
     */
    private void requestAppList5() {
        StringRequest stringRequest = new StringRequest(apiUrl5, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadAppList5(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Same as requestAppList7, using endpoint 4 and loadAppList4.
     */
    private void requestAppList4() {
        StringRequest stringRequest = new StringRequest(apiUrl4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadAppList4(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Same as requestAppList7, using endpoint 3 and loadAppList3.
     */
    private void requestAppList3() {
        StringRequest stringRequest = new StringRequest(apiUrl3, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadAppList3(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Same as requestAppList7, using endpoint 2 and loadAppList2.
     */
    private void requestAppList2() {
        StringRequest stringRequest = new StringRequest(apiUrl2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadAppList2(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Same as requestAppList7, using endpoint 1 and loadAppList1.
     */
    private void requestAppList1() {
        StringRequest stringRequest = new StringRequest(apiUrl1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadAppList1(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new title-less dialog from back_dialog_layout on each back press, with a leave
     * action and a rate action.
     */
    private void showBackDialog() {


        final Dialog dialog = new Dialog(ExitGoogleActivity.this);

        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.back_dialog_layout);

        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_no_thanks);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dashboard.activity is a static reference held elsewhere; finishing it when set,
                // then this activity, closes both screens in one tap.
                if (com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui.Dashboard.activity != null) {
                    com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui.Dashboard.activity.finish();
                }
                ExitGoogleActivity.this.finish();
            }
        });


        // The dialog is dismissed before leaving for the store, so it is not left showing when
        // this screen comes back.
        RelativeLayout rateLayout = (RelativeLayout) dialog.findViewById(R.id.rl_yes);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Targets this app's own package through the market scheme. If no installed app
                // handles that scheme, startActivity throws ActivityNotFoundException and a toast
                // is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitGoogleActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }

            }
        });


        dialog.show();
    }


    /**
     * Stores the drawn index, from 0 to 8, in selectedIndex and returns it; called by the
     * selectedRating initializer.
     */
    public int pickRandomIndex() {
        selectedIndex = random.nextInt(ratings.length);
        return selectedIndex;
    }

    /**
     * Unlike pickRandomIndex, this leaves selectedIndex untouched; the loaders call it once per
     * parsed item.
     */
    public String pickRandomRating() {
        return ratings[random.nextInt(ratings.length)];
    }


    /**
     * super is not called, so back never closes this screen directly; only the dialog's "no
     * thanks" action finishes it.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21. The window must draw system bar backgrounds, and
        // must not be translucent, for the color to appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.play_status_bar_color));
        }
        // The layout must be inflated before setupViews looks up its views.
        setContentView(R.layout.exit_layout);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Null when ads were disabled, because the queue is created only in that branch.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }


}
