/*
 * Lists the questions of one topic, numbered from 1, and opens the answer page for a tapped
 * question. onCreate reads TopicID from the intent, loads QuestionID and Question from
 * tblQuestion, builds display labels and a parallel list of ids, then closes the database before
 * showing the list. The click listener relies on list position i matching QID index i, and
 * forwards that id with the topic title to ActAnswer.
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

import java.util.ArrayList;

public class ActQuestion extends Activity
{
	String[] QuestionID;
	/**
	 * Question ids in cursor order, the same order as the displayed labels.
	 */
	ArrayList<String> QID;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.actquestion);
        
        //Open or create the Database
        SQLiteDatabase db = this.openOrCreateDatabase("entekhab", Context.MODE_PRIVATE, null);
        int TopicID=this.getIntent().getExtras().getInt("TopicID");
        // TopicID is an int, so concatenating it into the SQL adds only digits.
        Cursor cQuestion = db.rawQuery("SELECT QuestionID,Question FROM tblQuestion WHERE TopicID="+Integer.toString(TopicID),null);
        String[] Questions = new String[cQuestion.getCount()];
        QuestionID = new String[cQuestion.getCount()];
        QID=new ArrayList<String>(cQuestion.getCount());
        while (cQuestion.moveToNext())
        {
        	// The row at cursor position 0 becomes "1) " followed by its text; the whole label,
        	// number included, goes through Global.ChangeToUnicode.
        	Questions[cQuestion.getPosition()] = Global.ChangeToUnicode(Integer.toString(cQuestion.getPosition()+1)+") "+cQuestion.getString(cQuestion.getColumnIndex("Question")));
        	QID.add(cQuestion.getString(cQuestion.getColumnIndex("QuestionID")));
        }
     	
        //Close Database
     	cQuestion.close();
        db.close();
        
        ListView lvQuestion = this.findViewById(R.id.lstQuestion);
        lvQuestion.setAdapter(new MyListAdapter(ActQuestion.this,android.R.layout.simple_list_item_1, R.id.txtQuestion, Questions));
        lvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	// No TopicID is sent, so ActAnswer reads 0 and looks the row up by QuestionID.
        	Intent i =new Intent(ActQuestion.this,ActAnswer.class);
        	i.putExtra("QuestionID", QID.get(position));
        	i.putExtra("TitleTopic", ActQuestion.this.getIntent().getExtras().getString("TitleTopic"));
        	startActivity(i);
        }
        });

        TextView txtTitleTopic = findViewById(R.id.txtTitleTopic);
        // The title comes from the extra set by ActMain and is shown bold in the same font.
        txtTitleTopic.setText(this.getIntent().getExtras().getString("TitleTopic"));
    	Typeface tf = Typeface.createFromAsset(this.getBaseContext().getAssets(), "XB Zar.ttf");
		txtTitleTopic.setTypeface(tf, Typeface.BOLD);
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
         * Works like the topic adapter: a fresh actitemquestion row per call, font applied, then
         * ArrayAdapter writes the label into txtQuestion.
         */
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	LayoutInflater inflater =(LayoutInflater)ActQuestion.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            View cell=inflater.inflate(R.layout.actitemquestion,parent,false);
            TextView tvQuestion=cell.findViewById(R.id.txtQuestion);
        	Typeface tf = Typeface.createFromAsset(cell.getContext().getAssets(), "XB Zar.ttf");
        	tvQuestion.setTypeface(tf, Typeface.NORMAL);
            return super.getView(position, cell, parent);
        }
    }
}
