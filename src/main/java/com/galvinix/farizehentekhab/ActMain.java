/*
 * Builds the start screen: a list of topic titles read from tblTopic in TopicID order, followed by
 * an exit entry, each drawn in the bundled XB Zar font. Tapping a row maps its list position to a
 * TopicID of position+1 and opens either the question list (ActQuestion) or a single answer page
 * (ActAnswer), while the last row closes the activity. The database is opened and closed inside
 * onCreate, so only the Topics array outlives it.
 */
package com.galvinix.farizehentekhab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ActMain extends Activity 
{
	/**
	 * Holds the row labels; the click listener reads titles from it by position.
	 */
	String[] Topics;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.actmain);
        
        //Open or create the Database
        SQLiteDatabase db = this.openOrCreateDatabase("entekhab", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT Title FROM tblTopic ORDER BY TopicID",null);
        // One extra slot beyond the row count for the exit label.
        Topics = new String[c.getCount()+1];
        while (c.moveToNext())
        	Topics[c.getPosition()] = c.getString(c.getColumnIndex("Title"));
     	// After the loop the cursor sits one past the last row, so getPosition() equals the row
     	// count; with 12 topics the titles fill slots 0 to 11 and the exit label goes to 12.
     	Topics[c.getPosition()] = "خروج";
     	
        //Close Database
        c.close();
        db.close();
        ListView lvTopic = this.findViewById(R.id.lstTopic);
        lvTopic.setAdapter(new MyListAdapter(ActMain.this,android.R.layout.simple_list_item_1, R.id.txtTopic, Topics));
        lvTopic.setDivider(null);
        lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
            {
            	// Positions 0 to 7 (TopicID 1 to 8) have question lists; 8 to 11 (TopicID 9 to 12)
            	// open their answer page directly; any other position, such as the exit row with
            	// 12 topics, finishes.
            	if (position>=0 && position<=7)
            	{
	            	Intent i =new Intent(ActMain.this,ActQuestion.class);
	            	i.putExtra("TopicID", position+1);
	            	i.putExtra("TitleTopic", Topics[position]);
	            	startActivity(i);
            	}
            	else if (position>=8 && position<=11)
            	{
	            	Intent i =new Intent(ActMain.this,ActAnswer.class);
	            	i.putExtra("TopicID", position+1);
	            	i.putExtra("TitleTopic", Topics[position]);
	            	startActivity(i);
            	}
            	else
            		finish();
            }
        });
	}
	
	private class MyListAdapter extends ArrayAdapter<String>
	{
    	String[] lst;
        public MyListAdapter(Context context, int resource,int txtViewResourceId, String[] c_list)
        {
            super(context, resource,txtViewResourceId, c_list);
            lst=c_list;
        }
        /**
         * Inflates a fresh row on each call instead of reusing convertView, sets the font, then
         * hands the row to ArrayAdapter as convertView so it fills txtTopic with the string at
         * this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	LayoutInflater inflater =(LayoutInflater)ActMain.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            View cell=inflater.inflate(R.layout.actitemtopic,parent,false);
            TextView tvTopic=cell.findViewById(R.id.txtTopic);
        	Typeface tf = Typeface.createFromAsset(cell.getContext().getAssets(), "XB Zar.ttf");
        	tvTopic.setTypeface(tf, Typeface.NORMAL);
            return super.getView(position, cell, parent);
        }
    }


}
