/*
 * Builds the launcher screen's list from three gallery title strings, and maps a tapped row's
 * position into GALLERIES to open that gallery through ActivityLauncher. As the root screen it
 * reports no parent and shows no Up arrow, and it uses the app name as its analytics title. It
 * inflates R.layout.home, which must hold both R.id.list and R.id.toolbar.
 */
package com.ixlerel.dev918888.app1031239;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the galleries by title, and a tap opens that gallery's index screen.
 * Every gallery screen's Up leads here (R.array.activity_000_classes).
 */
public class HomeActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    /**
     * Row order here must match the title order in onCreate, because a tap's position indexes this
     * array directly.
     */
    private static final Class<?>[] GALLERIES = {Photogallery_1605987817_6567f862ea.class,
            Photogallery_1605987818_4f608ed2d3.class, Photogallery_1605987819_331d3769f2.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.Photogallery_1605987817_6567f862ea_activity_title),
                getString(R.string.Photogallery_1605987818_4f608ed2d3_activity_title),
                getString(R.string.Photogallery_1605987819_331d3769f2_activity_title)}));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, tapping row 1 starts Photogallery_1605987818_4f608ed2d3.
        ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The array is empty and isParentReachable is false, so the base class shows no Up arrow
        // here.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home);
    }
}
