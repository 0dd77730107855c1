/*
 * Loads the products of one category for the stored city and shows them in a two-column grid, or
 * an empty-list text when there are none. onCreate sets the toolbar and grid once and then loads.
 * onNewIntent swaps in the new intent and loads again. apiRequest reads the category id from the
 * current intent each time and keeps it in categoryId, which onItemClick forwards to the detail
 * screen. Each load shows the shared progress dialog, and both callbacks hide it.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.beldevik.R;
import com.beldevik.adapter.HomamAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.ProductService;
import com.beldevik.model.HomamItem;
import com.beldevik.util.GridSpacingItemDecoration;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Products of one category (the int extra "Type", the category id) for the stored city, in the
 * home screen's two-column grid, titled with the stored category title. An item opens
 * HomamDetailActivity, which comes back here with CLEAR_TOP / SINGLE_TOP, so a new intent reloads
 * the list.
 */
public class HomamActivity extends AppCompatActivity implements HomamAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private TextView mEmptyProduct;
    /**
     * Rewritten by every apiRequest from the current intent; it is 0 when the intent has no "Type"
     * extra.
     */
    int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homam);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homam_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is read once here, so an intent delivered later through onNewIntent does
            // not change it.
            getSupportActionBar().setTitle(PriestSharedPreference.getInstance().getCategory());
        }
        mEmptyProduct = (TextView) findViewById(R.id.homam_list_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.homam_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The two columns here must match the span count of 2 given to the spacing decoration on
        // the next line.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        apiRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // apiRequest reads getIntent(), so without this the reload would use the old intent's
        // category instead of the one just delivered.
        setIntent(intent);
        apiRequest();
    }

    private void apiRequest() {
        // Read here rather than in onCreate so that a new intent's category is picked up; for
        // example, "Type" = 7 is sent as "7", and a missing extra is sent as "0".
        categoryId = getIntent().getIntExtra("Type", 0);
        PriestProgress.getInstance().show(this, "Loading");
        PriestRestAdapter.basicService(ProductService.class, this)
                .getProductList("test123", PriestSharedPreference.getInstance().getCityId(), String.valueOf(categoryId))
                .enqueue(new Callback<APIResponse<HomamItem>>() {
                    @Override
                    public void onResponse(Call<APIResponse<HomamItem>> call, Response<APIResponse<HomamItem>> response) {
                        PriestProgress.getInstance().hide(HomamActivity.this);
                        // On a non-2xx status or a null body only the dialog is hidden; whatever
                        // the views showed before stays as it was.
                        if (response.isSuccessful() && response.body() != null) {
                            List<HomamItem> homamList = response.body().getEntitylist();
                            // A null list and an empty list are treated alike: the empty text is
                            // shown and the grid is hidden.
                            boolean empty = homamList == null || homamList.isEmpty();
                            mEmptyProduct.setVisibility(empty ? View.VISIBLE : View.GONE);
                            mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                            if (!empty) {
                                // A new adapter is built on each successful load and replaces the
                                // previous one, so a reload never mixes old and new items.
                                HomamAdapter homamAdapter = new HomamAdapter(homamList, HomamActivity.this);
                                homamAdapter.setOnItemClickListener(HomamActivity.this);
                                mRecyclerView.setAdapter(homamAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<HomamItem>> call, Throwable t) {
                        PriestProgress.getInstance().hide(HomamActivity.this);
                        // A failed request leaves the current list or empty text on screen and
                        // only reports the error.
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The item goes to the detail screen as JSON in "HomamObject", with the category id in "Type"
     * so the detail screen can come back to this list.
     */
    @Override
    public void onItemClick(HomamAdapter.ItemHolder holder, int position, List<HomamItem> finalHomamList) {
        Intent intent = new Intent(this, HomamDetailActivity.class);
        // position indexes the list the adapter hands back, which is the list given to it in
        // apiRequest.
        intent.putExtra("HomamObject", new Gson().toJson(finalHomamList.get(position)));
        // The category id from the last load goes along so the detail screen can reopen this same
        // category.
        intent.putExtra("Type", categoryId);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen instead of starting the parent again.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
