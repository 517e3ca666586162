// Stand-in for Material Components' NavigationView (not served here): a scrolling vertical list that
// shows the header layout and the rows of the menu named by its XML attributes; a tap on a row calls
// the listener with that menu item. Rows get no view ids, as the app reuses menu ids for views.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import friend.max.com.dating.R;

public class NavigationView extends ScrollView {
    private final List<View> headers = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int header = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        a.recycle();
        if (header != 0) {
            View view = LayoutInflater.from(context).inflate(header, list, false);
            headers.add(view);
            list.addView(view);
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                TextView row = new TextView(context);
                row.setText(item.getTitle());
                row.setTextSize(16);
                row.setPadding(32, 24, 32, 24);
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onNavigationItemSelected(item);
                    }
                });
                list.addView(row);
            }
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }
}
