/*
 * Lists every saved record in id order, each row labelled by EzData.toString. A tap starts
 * MainActivity with the whole list and the tapped index, so the receiver can pick that record out
 * of the list.
 */
package com.eldanor.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldanor.Sql.DatabaseHandler;
import com.eldanor.Sql.EzData;

import java.util.ArrayList;

/**
 * The saved records. Choosing one opens MainActivity with the whole list as "MyClass" and the
 * chosen index as "position".
 */
public class RetriveActivity extends ListActivity {

    private ArrayList<EzData> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        records = new DatabaseHandler(this).getAllEzData();
        setListAdapter(new ArrayAdapter<EzData>(this, android.R.layout.simple_list_item_1, records));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, MainActivity.class);
        // The whole list goes as one Serializable extra; position is an index into it.
        intent.putExtra("MyClass", records);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
