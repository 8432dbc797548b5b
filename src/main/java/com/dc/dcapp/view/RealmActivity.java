/*
 * Shows saved favourites in a RecyclerView whose adapter reads the activity's products field at
 * each bind. onResume replaces that field with a fresh list from Realm and notifies the adapter. A
 * tap sends the whole current list, as JSON, to DetailActivity along with the tapped index.
 */
package com.dc.dcapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dc.dcapp.view.Model.Article;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites: the articles DetailActivity saved in Realm "sample.realm". A tapped one opens in
 * DetailActivity with "realm", so it does not page. The list is read again each time the screen
 * shows, so an article removed there is gone on return.
 */
public class RealmActivity extends AppCompatActivity {
    /**
     * Empty until the first onResume, so the adapter set in onCreate shows no rows before then.
     */
    List<Article> products = new ArrayList<>();
    Realm realm;
    RecyclerView rvnotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Favourites");
        // The file name picks which Realm file is opened; it is the same name the favourites are
        // read back from on every resume.
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .name("sample.realm")
                .schemaVersion(1)
                .build());
        rvnotification = findViewById(R.id.rvnotification);
        rvnotification.setAdapter(new FavAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigns a new list rather than editing the old one. The adapter has no copy of its own,
        // so notifyDataSetChanged alone makes it rebind from this list.
        products = new ArrayList<>(realm.where(Article.class).findAll());
        rvnotification.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key, and the result still comes from the
        // superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    class FavAdapter extends RecyclerView.Adapter<FavAdapter.VH> {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.inflate_notication, parent, false));
        }

        @Override
        public void onBindViewHolder(final VH holder, int position) {
            Article article = products.get(position);
            holder.tvtitle.setText(article.getHeadline());
            // The date view is filled from getTit(), the same value that is sent as "title" when
            // the row is tapped.
            holder.tvdate.setText(article.getTit());
            Glide.with(holder.ivimage).load(article.getImage_thumb_path()).fitCenter().into(holder.ivimage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read with getAdapterPosition at tap time, not taken from the
                    // bound position, so it matches the list as it is now. For example, tapping
                    // the second of three favourites sends size 1 and count 3, plus all three
                    // articles in "array".
                    Intent intent = new Intent(RealmActivity.this, DetailActivity.class);
                    intent.putExtra("realm", true);
                    intent.putExtra("title", products.get(holder.getAdapterPosition()).getTit());
                    intent.putExtra("size", holder.getAdapterPosition());
                    intent.putExtra("count", products.size());
                    intent.putExtra("array", new Gson().toJson(products));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        /**
         * Caches the row's three views so that binding does no lookups.
         */
        class VH extends RecyclerView.ViewHolder {
            AppCompatTextView tvtitle;
            AppCompatTextView tvdate;
            AppCompatImageView ivimage;

            VH(View view) {
                super(view);
                tvtitle = view.findViewById(R.id.tvtitle);
                tvdate = view.findViewById(R.id.tvdate);
                ivimage = view.findViewById(R.id.ivimage);
            }
        }
    }
}
