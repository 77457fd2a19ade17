/*
 * Lists the selectable languages in a ListView and marks with a check icon the one whose code
 * equals App.instance.language. The list is built once in onCreate, in display order. The inner
 * adapter inflates item_settings rows and reuses them through a ViewHolder, and row taps go to a
 * LanguageClickListener given this activity. Taps on the back view are routed through onClick to
 * onBackPressed.
 */
package clean.boost.app.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.base.BaseActivity;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

import app.listener.LanguageClickListener;
import app.listener.LanguageItem;
import app.listener.LanguageItemFactory;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingActivity extends BaseActivity {
    public ListView listView;
    public List<LanguageItem> languages;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity_layout);

        // Registers the activity itself as the click listener, so taps reach the onClick override
        // below.
        findViewById(R.id.view_back).setOnClickListener(this);
        listView = findViewById(R.id.lv_list);

        languages = new ArrayList<>();
        languages.add(new LanguageItem("English"));
        LanguageItemFactory.addItem("Deutsch",languages) ;
        LanguageItemFactory.addItem("Español",languages) ;
        LanguageItemFactory.addItem("Français",languages) ;
        LanguageItemFactory.addItem("Italiano",languages) ;
        LanguageItemFactory.addItem("日本語",languages) ;
        LanguageItemFactory.addItem("한국어",languages) ;
        LanguageItemFactory.addItem("Português",languages) ;
        LanguageItemFactory.addItem("P\u0443\u0441\u0441\u043a\u0438\u0439",languages) ;
        LanguageItemFactory.addItem("ไทย",languages) ;
        LanguageItemFactory.addItem("Türkçe",languages) ;
        LanguageItemFactory.addItem("简体中文",languages) ;
        LanguageItemFactory.addItem("繁體中文",languages) ;
        // Selection compares languageCode, which is also the row label, to the stored language;
        // every match is marked, and if none match no row shows a check.
        final String language= App.instance.language ;
        for(LanguageItem item: languages ){
            if(item.languageCode.equals(language)){
                item.selected=true ;
            }
        }
        listView.setAdapter(new LanguageAdapter());
        listView.setOnItemClickListener(new LanguageClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the back view is handled here.
        super.onClick(v);
        if(v.getId()==R.id.view_back)
            onBackPressed();
    }
    public class LanguageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return languages.size();
        }


        @Override
        public Object getItem(int position) {
            return languages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LanguageItem languageItem = (LanguageItem) getItem(position);
            ViewHolder holder = null;
            // With no recycled row, inflate one and cache its two child views in a ViewHolder tag;
            // otherwise reuse the cached holder instead of looking the views up again.
            if (convertView == null) {
                convertView = View.inflate(LanguageSettingActivity.this, R.layout.item_settings, null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.name);
                holder.checkView = convertView.findViewById(R.id.img_choose);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(languageItem.languageCode);
            // Both fields are set on every call because a recycled row still shows the previous
            // item's text and icon.
            holder.checkView.setImageResource(languageItem.selected? R.drawable.ico_choose: R.drawable.ico_unchoose);
            return convertView;
        }

        public class ViewHolder {

            public TextView nameView;
            public ImageView checkView;
        }
    }

}
