/*
 * Shows the favourites that NewsDetailActivity stores in a grid with an empty-state view. A tapped
 * item opens in NewsDetailActivity with its aid, title and picture.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.lorvaria.battlegrounds.adapter.collectionAdapter;
import cn.lorvaria.battlegrounds.data.NewsRaiders;

import java.util.List;

/** The stored favourites in a grid; a tap opens the article. */
public class CollectListPage extends Activity {
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list_page);
        grid = (GridView) findViewById(R.id.gv_collect);
        // Shown instead of the grid whenever the adapter has no items, such as before anything has
        // been saved.
        grid.setEmptyView(findViewById(R.id.tv_collect_empty));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, not once in onCreate, so an item removed on the detail
        // screen is gone when the user comes back; a missing store gives an empty list.
        final List<NewsRaiders> list = NewsDetailActivity.loadCollects(this);
        grid.setAdapter(new collectionAdapter(this, list));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener holds this resume's list, so positions match the adapter set just
                // above.
                NewsRaiders item = list.get(position);
                startActivity(new Intent(CollectListPage.this, NewsDetailActivity.class)
                        .putExtra("aid", item.getAid()).putExtra("title", item.getTitle())
                        .putExtra("litpic", item.getLitpic()));
            }
        });
    }
}
